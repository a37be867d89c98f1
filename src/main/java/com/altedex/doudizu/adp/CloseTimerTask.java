/*
 * Ends a shown interstitial when its close timeout fires: it stops the adapter's close timer
 * first, then reports the close with false.
 */
package com.altedex.doudizu.adp;

import com.altedex.doudizu.util.L;

import java.util.TimerTask;

final class CloseTimerTask  extends TimerTask
{
  private DoudizuInterstitialCustomEventPlatformAdapter adapter;
	
	CloseTimerTask(DoudizuInterstitialCustomEventPlatformAdapter _adapter) {
		adapter = _adapter;
	}
  public final void run()
  {
	L.d("AdsMOGO SDK", "DoudizuInterstitialCustomEventPlatform colseedTimeOut");
	adapter.stopCloseTimer();
	adapter.sendInterstitialCloseed(false);
  }
}
