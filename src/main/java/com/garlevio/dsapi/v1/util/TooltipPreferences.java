/*
 * A static pass-through with no state of its own: the answer for a key comes straight from
 * AuthHelper.AccountStore.shouldShowTooltip.
 */
package com.garlevio.dsapi.v1.util;

import android.content.Context;

import com.garlevio.dsapi.v1.AuthHelper;

/**
 * Tips shown once; kept by AuthHelper.AccountStore.
 */
public class TooltipPreferences {
	public static boolean shouldShowTooltip(Context context, String key) {
		return AuthHelper.AccountStore.shouldShowTooltip(context, key);
	}
}
