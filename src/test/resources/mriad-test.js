var mogo = 1;
