package com.jaltalix.hunchelaila.merchant.marry;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
