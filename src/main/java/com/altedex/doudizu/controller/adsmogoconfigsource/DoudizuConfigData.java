package com.altedex.doudizu.controller.adsmogoconfigsource;

import com.altedex.doudizu.model.obj.Extra;
import com.altedex.doudizu.model.obj.Ration;
import com.altedex.doudizu.util.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One config: its extra and its rations in order, parsed from the JSON that the bundled file and
 * the config service share.
 */
public class DoudizuConfigData {
	private final Extra extra = new Extra();
	private final ArrayList<Ration> rations = new ArrayList<Ration>();

	/** Returns null when the text is not such a config. */
	public static DoudizuConfigData parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			DoudizuConfigData data = new DoudizuConfigData();
			JSONObject extra = object.optJSONObject("extra");
			if (extra != null) {
				data.extra.timestamp = extra.optString("timestamp");
				data.extra.downloadIsShowDialog = extra.optBoolean("downloadIsShowDialog");
			}
			JSONArray rations = object.getJSONArray("rations");
			for (int i = 0; i < rations.length(); i++) {
				JSONObject r = rations.getJSONObject(i);
				Ration ration = new Ration();
				ration.type = r.getInt("type");
				ration.name = r.optString("name");
				ration.key = r.optString("key");
				ration.timeOut = r.optInt("timeout");
				ration.ate = r.optInt("ate");
				data.rations.add(ration);
			}
			return data;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "config parse error:" + e.getMessage());
			return null;
		}
	}

	public Extra getExtra() {
		return extra;
	}

	public ArrayList<Ration> getRations() {
		return rations;
	}
}
