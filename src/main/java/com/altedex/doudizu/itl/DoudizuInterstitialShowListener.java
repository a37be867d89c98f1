/*
 * Interface with no methods declared.
 */
package com.altedex.doudizu.itl;

public interface DoudizuInterstitialShowListener {
}
