package com.altedex.doudizu.adp;

import android.app.Activity;

import com.altedex.doudizu.controller.adsmogoconfigsource.ConfigCallService;
import com.altedex.doudizu.controller.adsmogoconfigsource.DoudizuConfigData;
import com.altedex.doudizu.util.DoudizuUtilTool;
import com.altedex.doudizu.util.L;

import java.io.InputStream;

/**
 * The config bundled in the app's assets as "<appId>_<adType>.json".
 */
public class RomConfigLoader {
	/** Null when the app bundles no such config. */
	public static DoudizuConfigData load(Activity activity, String appId, String adType, String countryCode) {
		InputStream in = DoudizuUtilTool.openAssetStream(activity, appId + "_" + adType + ".json");
		if (in == null) {
			return null;
		}
		try {
			return DoudizuConfigData.parse(ConfigCallService.read(in));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "rom config error:" + e.getMessage());
			return null;
		}
	}
}
