package com.altedex.doudizu.controller;

import com.altedex.doudizu.adp.DoudizuAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the adapters whose in-app browser is open, by the key that the browser is given.
 */
public class SendClickSingleton {
	private static final SendClickSingleton instance = new SendClickSingleton();
	private static final Map<String, DoudizuAdapter> adapterMap = new ConcurrentHashMap<String, DoudizuAdapter>();

	public static SendClickSingleton getInstance() {
		return instance;
	}

	public static Map<String, DoudizuAdapter> getAdapterMap() {
		return adapterMap;
	}
}
