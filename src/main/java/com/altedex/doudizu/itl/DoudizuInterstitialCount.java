/*
 * Empty class with no members.
 */
package com.altedex.doudizu.itl;

public class DoudizuInterstitialCount {
}
