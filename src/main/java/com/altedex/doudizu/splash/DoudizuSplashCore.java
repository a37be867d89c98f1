/*
 * Empty class with no members.
 */
package com.altedex.doudizu.splash;

public class DoudizuSplashCore {
}
