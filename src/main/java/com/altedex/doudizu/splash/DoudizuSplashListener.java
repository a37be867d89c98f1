/*
 * Interface with no methods declared.
 */
package com.altedex.doudizu.splash;

public interface DoudizuSplashListener {
}
