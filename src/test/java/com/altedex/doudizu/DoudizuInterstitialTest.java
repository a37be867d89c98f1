package com.altedex.doudizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.altedex.doudizu.adp.DoudizuAdapter;
import com.altedex.doudizu.adp.DoudizuInterstitialCoreTest.Ad;
import com.altedex.doudizu.adp.DoudizuInterstitialCoreTest.Rec;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigCenter;
import com.altedex.doudizu.itl.DoudizuInterstitialCore;
import com.altedex.doudizu.itl.DoudizuInterstitialListener;
import com.altedex.doudizu.itl.DoudizuInterstitialManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.AdNetworkServer;

@RunWith(RobolectricTestRunner.class)
public class DoudizuInterstitialTest {
	private AdNetworkServer server;

	@Before
	public void setUp() throws Exception {
		DoudizuConfigCenter.ramConfigs.clear();
		Ad.made.clear();
		server = AdNetworkServer.start();
		Robolectric.buildActivity(Doudizu.class).setup();
	}

	@After
	public void tearDown() {
		Ad.stopTimers();
		server.stop();
	}

	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("AdsMOGO SDK").toString().contains(text);
	}

	@Test
	public void rationsWithAbsentAdaptersShowNothing() throws Exception {
		server.putConfig("itlDa", 8, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":[{\"type\":1},{\"type\":66}]}");
		int adapters = DoudizuAdapter.mogoAdapterList.size();
		Doudizu.initMogoInterstitial("itlDa");
		Waits.until("init", new Callable<Boolean>() {
			public Boolean call() { return logged("onInterstitialInitFinish"); }
		});
		Doudizu.showMogoInterstitialAdJNI();
		assertEquals(adapters, DoudizuAdapter.mogoAdapterList.size());
		assertFalse(logged("onShowInterstitialScreen"));
	}

	/** An app's custom adapter, with Doudizu's listener answering behind the recorder. */
	@Test
	public void customAdapterShowsClicksClosesAndGoesStale() throws Exception {
		server.putConfig("itlDc", 8, "{\"extra\":{\"timestamp\":\"1\"},\"rations\":[{\"type\":81,\"name\":\"c\",\"key\":\"ok\",\"timeout\":60000}]}");
		Doudizu.initMogoInterstitial("itlDc");
		DoudizuInterstitialCore core = DoudizuInterstitialManager.shareInstance().defaultInterstitial();
		Field field = DoudizuInterstitialCore.class.getDeclaredField("listener");
		field.setAccessible(true);
		Rec rec = new Rec((DoudizuInterstitialListener) field.get(core));
		core.setDoudizuInterstitialListener(rec);

		Doudizu.showMogoInterstitialAdJNI();
		rec.await("screen:c", 1);
		Ad.made.get(0).tap();
		rec.await("click:c", 1);
		Ad.made.get(0).closed();
		rec.await("close:false", 1);
		Ad.await(2);

		Doudizu.showMogoInterstitialAdJNI();
		rec.await("screen:c", 2);
		Ad.made.get(1).closeTimer();
		rec.await("close:false", 2);
		Ad.await(3);

		Doudizu.showMogoInterstitialAdJNI();
		rec.await("screen:c", 3);
		assertTrue(Ad.made.get(2).onClickCloseButton());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rec.await("close:false", 3);
		assertTrue(Ad.made.get(2).log.contains("closeAD"));
		Ad.await(4);

		Ad.made.get(3).stale();
		rec.await("stale:c", 1);
		Ad.await(5);
		assertEquals("init", rec.log.get(0));
		assertTrue(rec.log.contains("button"));
	}
}
