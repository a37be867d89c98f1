/*
 * Base class for one ad network's adapter. It holds that network's Ration, weak references to the
 * config interface and to the banner, splash or interstitial core, and listeners that hear a
 * request's outcome once. Result methods stop both Timers, report through the matching listener
 * and then drop it. A successful interstitial result may start a second Timer that marks the
 * loaded ad stale after some minutes. The timeouts, the stale delay and the adapter list are
 * static, so values taken from one adapter's ration carry over to every later adapter.
 */
package com.altedex.doudizu.adp;

import android.text.TextUtils;

import com.altedex.doudizu.controller.DoudizuCore;
import com.altedex.doudizu.controller.count.AdsCount;
import com.altedex.doudizu.controller.listener.DoudizuCoreListener;
import com.altedex.doudizu.itl.DoudizuConfigInterface;
import com.altedex.doudizu.itl.DoudizuInterstitialCloseedListener;
import com.altedex.doudizu.itl.DoudizuInterstitialCore;
import com.altedex.doudizu.itl.DoudizuInterstitialCount;
import com.altedex.doudizu.itl.DoudizuInterstitialShowListener;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.splash.DoudizuSplashCore;
import com.altedex.doudizu.splash.DoudizuSplashListener;
import com.altedex.doudizu.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class DoudizuAdapter {
    /** 动态广告请求超时时间 */
    public static int TIMEOUT_TIME = 15000;
    /**
     * Delay in minutes before a loaded interstitial counts as stale; while it is zero or below,
     * startStaleDatedTimer schedules nothing. It takes the ate of the last ration where ate was
     * positive, and this class never lowers it again.
     */
    protected static int STALE_DATED = -1;

    public static final int NETWORK_TYPE_ADMOB = 1;
    public static final int NETWORK_TYPE_MIX = 88;
    public static final int NETWORK_TYPE_S2S = 20000;
    public static final int NETWORK_TYPE_ADWALKER = 114;
    public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;
    public static final int NETWORK_TYPE_MILLENNIAL = 6;
    public static final int NETWORK_TYPE_GREYSTRIP = 7;
    public static final int NETWORK_TYPE_QUATTRO = 8;
    public static final int NETWORK_TYPE_ADMORE = 39;
    public static final int NETWORK_TYPE_WIYUN = 22;
    public static final int NETWORK_TYPE_LMMOB = 46;
    public static final int NETWORK_TYPE_YOUMI = 24;
    public static final int NETWORK_TYPE_OTOMOD = 104;
    public static final int NETWORK_TYPE_IISENSE = 106;
    public static final int NETWORK_TYPE_LSENSE = 34;
    public static final int NETWORK_TYPE_ADWO = 33;
    public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
    public static final int NETWORK_TYPE_ADMOGO = 10;
    public static final int NETWORK_TYPE_CUSTOM = 9;
    public static final int NETWORK_TYPE_MOBWIN = 53;
    public static final int NETWORK_TYPE_RECOMMENDAD = 54;
    public static final int NETWORK_TYPE_ALIMAMA = 55;
    public static final int NETWORK_TYPE_ADUU = 60;
    public static final int NETWORK_TYPE_WWWUMENG = 62;
    public static final int NETWORK_TYPE_Midi = 63;
    public static final int NETWORK_TYPE_API = 66;
    public static final int NETWORK_TYPE_JUDIAN = 67;
    public static final int NETWORK_TYPE_MOGO = 27;
    public static final int NETWORK_TYPE_SMART = 26;
    public static final int NETWORK_TYPE_VUNGLE = 92;
    public static final int NETWORK_TYPE_MOBISAGE = 31;
    public static final int NETWORK_TYPE_VPON = 30;
    public static final int NETWORK_TYPE_RENREN = 110;
    public static final int NETWORK_TYPE_4THSCREEN = 13;
    public static final int NETWORK_TYPE_MDOTM = 12;
    public static final int NETWORK_TYPE_MEDIALETS = 4;
    public static final int NETWORK_TYPE_ADCHINA = 21;
    public static final int NETWORK_TYPE_YJF = 77;
    public static final int NETWORK_TYPE_ZESTADZ = 20;
    public static final int NETWORK_TYPE_AIRAD = 32;
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
    public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
    public static final int NETWORK_TYPE_DYD = 166;
    public static final int NETWORK_TYPE_MOBGI = 168;
    public static final int NETWORK_TYPE_4399YUANCHUANG = 135;
	public static final int NETWORK_TYPE_HAOBAI = 95;
    public static final int NETWORK_TYPE_DOUBLECLICK = 15;
    public static final int NETWORK_TYPE_MOMARK = 69;
    public static final int NETWORK_TYPE_OWBO = 23;
    public static final int NETWORK_TYPE_PUNCHBOX = 79;
    public static final int NETWORK_TYPE_PINGCOO = 80;
    public static final int NETWORK_TYPE_FRACTAL = 50;
    public static final int NETWORK_TYPE_LOMARK = 85;
    public static final int NETWORK_TYPE_LIVERAIL = 5;
    public static final int NETWORK_TYPE_WINSMEDIA = 52;
    public static final int NETWORK_TYPE_DOMOB = 29;
    public static final int NETWORK_TYPE_INMOBI = 18;
    public static final int NETWORK_TYPE_SMAATO = 35;
    public static final int NETWORK_TYPE_ADTOUCH = 28;
    public static final int NETWORK_TYPE_ADFONIC = 70;
    public static final int NETWORK_TYPE_ADER = 57;
    public static final int NETWORK_TYPE_ZHIDIAN = 47;
    public static final int NETWORK_TYPE_IZP = 40;
    public static final int NETWORK_TYPE_EVENT = 17; // Custom event ad
    public static final int NETWORK_TYPE_GENERIC = 16; // Generic, non-event ad (image only)
    public static final int NETWORK_TYPE_ZMEDIA = 145;
    public static final int NETWORK_TYPE_ADSENSE = 14;
    public static final int NETWORK_TYPE_CHARBOOST = 74;
    public static final int NETWORK_TYPE_LEADBOLT = 89;
    public static final int NETWORK_TYPE_MOBFOX = 90;
    public static final int NETWORK_TYPE_MOJIVA = 91;
    public static final int NETWORK_TYPE_GUOMENG = 75;
    public static final int NETWORK_TYPE_ADSAME = 108;
    public static final int NETWORK_TYPE_ADARRIVE = 99;
    public static final int NETWORK_TYPE_ALLYES = 59;
    public static final int NETWORK_TYPE_APPMEDIA = 36;
    public static final int NETWORK_TYPE_BAIDU = 44;
    public static final int NETWORK_TYPE_EXCHANGE = 45;
    public static final int NETWORK_TYPE_JUMPTAP = 2;
    public static final int NETWORK_TYPE_MOBCLIX = 11;
    public static final int NETWORK_TYPE_PREMIUMAD = 48;
    public static final int NETWORK_TYPE_VIDEOEGG = 3;
    public static final int NETWORK_TYPE_WEIQIAN = 56;
    public static final int MOGO_TYPE_BANNER = 1;
    public static final int MOGO_TYPE_ICON = 2;
    public static final int CUSTOM_TYPE_BANNER = 1;
    public static final int CUSTOM_TYPE_ICON = 2;
    public static final int CUSTOM_TYPE_FULL = 3;
    public static final int CUSTOM_TYPE_HTML = 6;
    public static final int CUSTOM_TYPE_GIF = 7;
    /**
     * Weak references do not keep the cores or the config interface alive, so every get() may
     * return null and callers must check it.
     */
    public WeakReference adsMogoCoreReference;
    public final WeakReference adsMogoConfigInterfaceReference;
    private Ration ration = null;
    /**
     * Set when an interstitial ends, fails or is shown; while it is true,
     * sendInterstitialShowSucceed does not notify the core again.
     */
    private boolean interstitialEnded = false;
    protected DoudizuCoreListener adsMogoCorePlayEndListener;
    protected DoudizuCoreListener adsMogoCoreListener;
    protected DoudizuInterstitialCloseedListener adsMogoInterstitialCloseedListener;
    /**
     * Each constructed adapter adds itself here and stays strongly reachable until clearCache
     * removes it.
     */
    public static ArrayList mogoAdapterList = new ArrayList();
    private boolean requestSucceed = false;
    /**
     * Static millisecond timeouts for full-screen, normal and splash requests; the first two are
     * replaced by any non-zero ration timeOut and keep that value for later adapters.
     */
    private static int fullTimeOut = 15000;
    private static int timeOut = 8000;
    private static int splashTimeOut = 3000;
    protected DoudizuSplashListener adsMogoSplashListener;
    protected DoudizuInterstitialShowListener adsMogoInterstitialShowListener;
    protected WeakReference adsMogoInterstitialCoreReference;
    protected WeakReference adsmogosplashCoreReference;
    private Timer timeoutTimer;
    protected DoudizuInterstitialCount RIBInterstitialCount;
    protected AdsCount RIBAdcount;
    private Timer staleDatedTimer;
    /**
     * Set by onStaleDatedTimeOut; while it is true, startStaleDatedTimer runs only if
     * requestSucceed is also true.
     */
    private boolean staleDated = false;
    private boolean s2s = false;
    /**
     * When false, startStaleDatedTimer never schedules a timer.
     */
    private boolean supportLoad = true;

    /**
     * The ration must be non-null, because its fields are read right after it is stored.
     */
    public DoudizuAdapter(DoudizuConfigInterface adsMogoConfigInterface, Ration ration) {
        adsMogoConfigInterfaceReference = new WeakReference(adsMogoConfigInterface);
        this.ration = ration;
        if (mogoAdapterList != null) {
            mogoAdapterList.add(this);
        }
        // 如果广告平台上有request time out， 使用动态的广告请求超时时间
        if(ration.timeOut != 0){
            TIMEOUT_TIME = ration.timeOut;
        }
        if(ration.ate > 0){
            STALE_DATED = ration.ate;
        }
    }

    /**
     * Marks the adapter stale and tells the interstitial core which network's ad went stale.
     */
    protected void onStaleDatedTimeOut(){
        L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
        setStaleDated(true);
        // Expects setDoudizuInterstitialCore to have been called first; if it was not, the
        // reference field is still null.
        DoudizuInterstitialCore coreObject = (DoudizuInterstitialCore) adsMogoInterstitialCoreReference.get();
        if(coreObject != null){
            // If the ration's name is empty, a fixed fallback label is sent instead.
            coreObject.notifyStaleDated(TextUtils.isEmpty(getRation().name)? "补余":getRation().name);
        }
    }


    public void setRIBInterstitialCount(DoudizuInterstitialCount RIBInterstitialCount) {
        this.RIBInterstitialCount = RIBInterstitialCount;
    }

    public void setAdCount(AdsCount adcount){
        this.RIBAdcount = adcount;
    }

    public DoudizuInterstitialCloseedListener getDoudizuInterstitialCloseedListener() {
        return adsMogoInterstitialCloseedListener;
    }

    public DoudizuInterstitialShowListener getDoudizuInterstitialShowListener() {
        return adsMogoInterstitialShowListener;
    }

    public void setDoudizuInterstitialShowListener(DoudizuInterstitialShowListener adsMogoInterstitialShowListener) {
        this.adsMogoInterstitialShowListener = adsMogoInterstitialShowListener;
    }

    public void setDoudizuInterstitialCloseedListener(DoudizuInterstitialCloseedListener adsMogoInterstitialCloseedListener) {
        this.adsMogoInterstitialCloseedListener = adsMogoInterstitialCloseedListener;
    }

    public DoudizuCoreListener getDoudizuCoreListener() {
        return adsMogoCoreListener;
    }

    public void setDoudizuCoreListener(DoudizuCoreListener adsMogoCoreListener) {
        this.adsMogoCoreListener = adsMogoCoreListener;
    }

    public DoudizuCoreListener getDoudizuCorePlayEndListener() {
        return adsMogoCorePlayEndListener;
    }

    public void setDoudizuCorePlayEndListener(DoudizuCoreListener adsMogoCoreListener) {
        this.adsMogoCorePlayEndListener = adsMogoCoreListener;
    }

    public void setRation(Ration ration) {
        this.ration = ration;
    }

    public Ration getRation() {
        return ration;
    }

    public WeakReference getDoudizuSplashCore() {
        return adsmogosplashCoreReference;
    }

    public WeakReference getDoudizuCore() {
        return adsMogoCoreReference;
    }

    public WeakReference getDoudizuInterstitialCore() {
        return adsMogoInterstitialCoreReference;
    }

    /**
     * A null argument is ignored, so the earlier reference, if any, stays in place; the same holds
     * for the two setters below.
     */
    public void setDoudizuSplashCore(DoudizuSplashCore adsmogosplashcore) {
        if (adsmogosplashcore != null) {
            adsmogosplashCoreReference = new WeakReference(adsmogosplashcore);
        }
    }

    public void setDoudizuCore(DoudizuCore adsMogoCore) {
        if (adsMogoCore != null) {
            adsMogoCoreReference = new WeakReference(adsMogoCore);
        }
    }

    public void setDoudizuInterstitialCore(DoudizuInterstitialCore adsMogoInterstitialCore) {
        if (adsMogoInterstitialCore != null) {
            adsMogoInterstitialCoreReference = new WeakReference(adsMogoInterstitialCore);
        }
    }

    /**
     * rir广告播放结束回调方法
     */
    public void coreSendInterstitialEnd() {
        // Stops both timers before calling the listener, so no timeout or stale task for this
        // request can fire afterwards.
        interstitialEnded = true;
        setRequestSucceed(false);
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        if (adsMogoInterstitialCloseedListener != null) {
            adsMogoInterstitialCloseedListener.onInterstitialEnd();
        }
        // The listener is cleared after one call, so a second end event reaches no one.
        adsMogoInterstitialCloseedListener = null;
    }

    public void coreSendInterstitialFailure() {
        sendInterstitialRequestResult(false);
    }

    /**
     * 从适配器列表中移除
     */
    public void clearCache() {
        if (mogoAdapterList != null) {
            mogoAdapterList.remove(this);
        }
    }

    @Override
    protected void finalize() {
        // Runs on the garbage collector's finalizer thread and only reads the ration's type.
        L.v("AdsMOGO SDK", "DoudizuAdapter finalize,type:" + getRation().type);
    }

    public boolean isRequestSucceed() {
        return requestSucceed;
    }

    public void setRequestSucceed(boolean requestSucceed) {
        this.requestSucceed = requestSucceed;
    }

    @Override
    public Object clone() {
        DoudizuAdapter o = null;
        try {
            // Object.clone makes a shallow copy, so the copy shares the Ration, listeners, Timers
            // and core references. If the runtime class does not implement Cloneable, the
            // exception is caught and null is returned.
            o = (DoudizuAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public void showInterstitialAd() {
        // Showing uses up the loaded ad, so isRequestSucceed reports false from here on;
        // startVideo does the same.
        setRequestSucceed(false);
    }

    public void startVideo() {
        setRequestSucceed(false);
    }

    public void closeInterstitialAD() {}

    public void sendInterstitialClickCount() {
        L.d("AdsMOGO SDK","sendInterstitialClickCount");
        try {
            // The catch also covers a null reference field when no interstitial core was ever set.
            DoudizuInterstitialCore coreObject = (DoudizuInterstitialCore) adsMogoInterstitialCoreReference.get();
            if (coreObject != null) {
                coreObject.countClick(getRation());
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    public boolean onClickCloseButton() {
        DoudizuInterstitialCore coreObject = (DoudizuInterstitialCore) adsMogoInterstitialCoreReference.get();
        // Returns false when the core has already been collected.
        boolean re = false;
        if (coreObject != null) {
            re = coreObject.handleCloseButtonClick();
        }
        return re;
    }

    public void onInterstitialVideoEndSendResult() {}

    public boolean onInterstitialVideoSendClick() {
        return false;
    }

    public void onInterstitialVideoSendResult(boolean success) {}

    public void onInterstitialVideoSendCloseed() {}

    public void ResumeVideo() {}

    public void PauseVideo() {}

    public void changeCurrentActivity() {}

    public void requestTimeOut() {}

    /**
     * Each subclass releases its network's own resources here.
     */
    public abstract void finish();

    public void sendInterstitialCloseed(boolean continueLoading) {
    	// Same teardown as coreSendInterstitialEnd, but continueLoading picks which closed
    	// callback the listener receives.
    	interstitialEnded = true;
        setRequestSucceed(false);
        shoutdownStaleDatedTimer();
        shoutdownTimer();
        if (continueLoading) {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        } else {
            if (adsMogoInterstitialCloseedListener != null) {
                adsMogoInterstitialCloseedListener.onInterstitialCloseed();
            }
            adsMogoInterstitialCloseedListener = null;
        }
    }

    public void sendAdapterIswait(boolean iswait) {}

    public void sendAdapterCancel(){}

    public void sendInterstitialShowSucceed() {
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        setRequestSucceed(false);
        // Notifies the core only the first time; later calls find interstitialEnded already true.
        if (!interstitialEnded) {
        	interstitialEnded = true;
            DoudizuInterstitialCore coreObject = (DoudizuInterstitialCore) adsMogoInterstitialCoreReference.get();
            if (coreObject != null) {
                coreObject.notifyShowSucceed(getRation());
            }
        }
        interstitialEnded = true;
        try{
        // For the ration type named in this constant the flag is reset, so each later show
        // notifies the core again.
        if(getRation() != null && getRation().type == NETWORK_TYPE_GUANGDIANTONG){
        	interstitialEnded = false;
        	L.d("AdsMOGO SDK", "show type is gdt");
        }
        }catch(Exception e){
        	
        }
    }

    public void sendInterstitialRequestResult(boolean success) {
        // The flag is set before startStaleDatedTimer runs below, so a successful result can
        // restart the stale timer even when staleDated is already true.
        setRequestSucceed(success);
        shoutdownTimer();
        shoutdownStaleDatedTimer();
        // With a core listener, the outcome is reported once and the listener is then cleared.
        // Without one, only a failure has an effect, and it goes through coreSendInterstitialEnd.
        if (adsMogoCoreListener != null) {
            if (success == false) {
                interstitialEnded = true;
                adsMogoCoreListener.requestAdFail(null);
                // After a failure no closed or end callback is delivered for this request.
                adsMogoInterstitialCloseedListener = null;
            } else {
                adsMogoCoreListener.requestAdSuccess(null, getRation().type);
                startStaleDatedTimer();
            }
            adsMogoCoreListener = null;
        } else {
            if (!success) {
                coreSendInterstitialEnd();
            }
        }
    }

    public DoudizuInterstitialCount getRIBInterstitialCount() {
        return RIBInterstitialCount;
    }

    public AdsCount getRIBAdcount() {
        return RIBAdcount;
    }

	public boolean isS2s() {
		return s2s;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}

	public void mogoBrowserFinish() {}

	public void openMogoBrowser() {}

	public void mogoBrowserJump() {}

	public void mogoBrowserClose() {}

	public void onPageComplete(){};

	public boolean isStaleDated() {
		return staleDated;
	}

	protected void startStaleDatedTimer() {
		// Example: after a stale timeout, staleDated is true, so the timer restarts only once a
		// new successful result has set requestSucceed.
		if (!staleDated || requestSucceed) {
			if (supportLoad) {
				if(STALE_DATED > 0){
					L.d("AdsMOGO SDK", "startStaleDatedTimer");
					shoutdownStaleDatedTimer();
					staleDatedTimer = new Timer();
					// STALE_DATED is in minutes: an ate of 5 schedules the task after 5*1000*60 =
					// 300000 ms. java.util.Timer runs the task on its own background thread.
					staleDatedTimer.schedule(new StaleDatedTimeOutTask(this),
							STALE_DATED*1000*60);
				}
			}
		}
	}

	protected void shoutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}

	public void startFullTimer() {
		// A non-zero ration timeOut replaces the shared fullTimeOut for this adapter and for every
		// later one; startTimer() does the same with timeOut.
		if(getRation().timeOut != 0){
            fullTimeOut = getRation().timeOut;
        }
		startTimer(fullTimeOut);
	}

	public void startTimer() {
		if(getRation().timeOut != 0){
            timeOut = getRation().timeOut;
        }
		startTimer(timeOut);
	}

	public void startSplashTimer() {
		startTimer(splashTimeOut);
	}
	
	public void startTimer(int time) {
		L.i("AdsMOGO SDK", "startTimer time:"+time);
		// A negative delay is refused because Timer.schedule would throw for it; a delay of 0 runs
		// the task at once.
		if(time < 0){
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// Starting a new timer cancels any pending one, so only the latest request can time out.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new RequestTimeOutTask(this), time);
	}

	/**
	 * Safe to call repeatedly: when no timer is pending it does nothing beyond the call to L.
	 */
	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	public boolean isSupportLoad() {
		return supportLoad;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}

	public abstract Ration click();

	public abstract void handle();
}
