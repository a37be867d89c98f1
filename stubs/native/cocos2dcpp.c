/*
 * Stand-in for the cocos2d-x engine's native game library (libcocos2dcpp.so), which the game
 * activity loads before it creates its GL view. The real library holds the game and the engine;
 * this one is empty, so that System.loadLibrary("cocos2dcpp") finds and loads a library.
 */
