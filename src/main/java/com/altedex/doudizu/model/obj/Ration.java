package com.altedex.doudizu.model.obj;

/**
 * One ad platform of a config: its type (platform id), name, key, request timeout in ms and
 * stale-dated minutes.
 */
public class Ration {
	public String name;
	public String key;
	public int type;
	public int timeOut;
	public int ate;
}
