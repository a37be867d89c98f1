package com.altedex.doudizu.controller.adsmogoconfigsource;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config of one ad view: its app id, ad type and country, and the configs fetched for it.
 */
public class DoudizuConfigCenter {
	/** Configs already loaded in this process, by app id + ad type + country code. */
	public static Map<String, DoudizuConfigData> ramConfigs = new ConcurrentHashMap<String, DoudizuConfigData>();
	public DoudizuConfigDataList adsMogoConfigDataList = new DoudizuConfigDataList();
	private final String appid;
	private final int adType;

	public DoudizuConfigCenter(String appid, int adType) {
		this.appid = appid;
		this.adType = adType;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return Locale.getDefault().getCountry();
	}
}
