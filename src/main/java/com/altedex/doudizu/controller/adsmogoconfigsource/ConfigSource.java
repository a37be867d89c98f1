package com.altedex.doudizu.controller.adsmogoconfigsource;

import com.altedex.doudizu.itl.DoudizuConfigInterface;

/**
 * One link of a config chain: refresh() looks for a config and hands on to nextSource when it
 * has none.
 */
public abstract class ConfigSource {
	protected DoudizuConfigInterface configInterface;
	public ConfigSource nextSource;

	public ConfigSource(DoudizuConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	public abstract void refresh();
}
