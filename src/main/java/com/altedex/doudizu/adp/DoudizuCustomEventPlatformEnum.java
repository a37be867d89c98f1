/*
 * Declares three constant slots for custom event platforms, numbered one to three.
 */
package com.altedex.doudizu.adp;

public enum DoudizuCustomEventPlatformEnum {
	DoudizuCustomEventPlatform_1, 
	DoudizuCustomEventPlatform_2,
	DoudizuCustomEventPlatform_3,
}
