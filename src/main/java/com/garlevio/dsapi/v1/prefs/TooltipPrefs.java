/*
 * Hands the tooltip check, with its context and key, to AuthHelper.AccountStore; this class keeps
 * no state of its own.
 */
package com.garlevio.dsapi.v1.prefs;

import android.content.Context;

import com.garlevio.dsapi.v1.AuthHelper;

/**
 * Tips shown once; kept by AuthHelper.AccountStore.
 */
public class TooltipPrefs {
	public static boolean shouldShowTooltip(Context context, String key) {
		return AuthHelper.AccountStore.shouldShowTooltip(context, key);
	}
}
