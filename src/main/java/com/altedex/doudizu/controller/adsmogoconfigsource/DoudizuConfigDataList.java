package com.altedex.doudizu.controller.adsmogoconfigsource;

import java.util.ArrayList;

/**
 * The configs of one ad view: the one in use first, then newer ones appended for a later
 * refresh.
 */
public class DoudizuConfigDataList {
	private final ArrayList<DoudizuConfigData> configs = new ArrayList<DoudizuConfigData>();

	public synchronized void addConfig(DoudizuConfigData data) {
		configs.add(data);
	}

	public synchronized void updateConfig(DoudizuConfigData data) {
		configs.clear();
		configs.add(data);
	}

	/** With next set, first moves on to the newest config appended. */
	public synchronized DoudizuConfigData getConfig(boolean next) {
		while (next && configs.size() > 1) {
			configs.remove(0);
		}
		return getCurConfigData();
	}

	public synchronized int size() {
		return configs.size();
	}

	public synchronized DoudizuConfigData getCurConfigData() {
		return configs.isEmpty() ? null : configs.get(0);
	}
}
