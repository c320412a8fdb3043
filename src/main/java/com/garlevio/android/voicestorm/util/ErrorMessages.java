/*
 * Turns API errors into user-facing text. For each error, resolveErrorMessage() first tries a
 * custom message carried in the error's data. It then tries a string resource keyed by the data's
 * "Reason", and last one keyed by the error code. Resource names are "em_", an optional prefix and
 * the key in lower case. getErrorMessages() joins the resolved texts and falls back to the
 * caller's message, or to a network or default text when no error objects are present. There are
 * also code predicates and replaceCode(), which changes an error's code in place.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.uipath.hq.garlevio.R;

import java.util.Locale;

public class ErrorMessages {

  private final static String LOG_TAG = "com.garlevio.android.voicestorm.m1.i";

  public static String getErrorMessage(Context ctx, @StringRes int errorTag, DsApiError... errors) {
    // With no context, getStringOrFallback() returns its hard-coded text.
    if (ctx == null)
      return getStringOrDefault(null, 0);
    if (errorTag == 0)
      return getErrorMessageOrDefault(ctx, null, errors);
    else {
      String defaultMessage = ctx.getString(errorTag);
      return getErrorMessageOrDefault(ctx, defaultMessage, errors);
    }
  }

  private static String lookupReasonMessage(Context ctx, DsApiError error, String overridePrefix) {
    if (error == null)
      return null;
    String reason = getReason(error.data);
    if (!isBlank(reason)) {
      int resId = findResourceId(ctx, reason, overridePrefix);
      if (resId != 0) {
        return getStringOrDefault(ctx, resId);
      }
    }
    return null;
  }

  private static String resolveErrorMessage(Context ctx, DsApiError error, String overridePrefix) {
    if (error == null)
      return null;
    String message = getCustomMessages(error);
    if (!isBlank(message)) {
      return message;
    }
    message = lookupReasonMessage(ctx, error, overridePrefix);
    if (!isBlank(message)) {
      return message;
    }
    message = getCodeMessage(ctx, error, overridePrefix);
    if (!isBlank(message)) {
      return message;
    }
    return null;
  }

  public static boolean isUnauthorized(DsApiError e) {
    return (e != null) && Utilities.equalsNullSafe(e.code, "unauthorized");
  }

  public static boolean isUsageComplianceRequired(DsApiError e) {
    return (e != null) && Utilities.equalsNullSafe(e.code, "usage_compliance_required");
  }

  @Nullable
  public static String getErrorMessages(Context ctx, @Nullable String newVersionMessage, @Nullable String overridePrefix, DsApiError... errors) {
    String result = null;

    if (Utilities.allNull((Object[]) errors)) {
      // A null context is treated as having a network, and a non-null active network info counts
      // as connected.
      final boolean isNetworkAvailable = ctx == null || ActivityTagProvider.getActiveNetworkInfo(ctx) != null;
      // With a network, id 0 is passed and getString(0) throws NotFoundException, so the result
      // becomes newVersionMessage, or error_default when that is blank.
      result = getStringOrFallback(ctx, isNetworkAvailable ? 0 : R.string.error_no_internet, newVersionMessage);
    } else {
      StringBuilder builder = new StringBuilder();
      // Blank results are skipped and a newline goes only between found texts; e.g. a custom "X",
      // an unresolved error and a code text "Y" give "X\nY".
      for (DsApiError error : errors) {
        String message = resolveErrorMessage(ctx, error, overridePrefix);
        if (!isBlank(message)) {
          if (builder.length() > 0) {
            builder.append("\n");
          }
          builder.append(message);
        }
      }
      if (builder.length() > 0) {
        result = builder.toString();
      } else {
        // we couldn't find a message from the errors
        result = newVersionMessage;
      }
    }
    return result;
  }
  private static String getStringOrFallback(Context ctx, @StringRes int id, @Nullable String newVersionMessage) {
    if (ctx != null) {
      try {
        return ctx.getString(id);
      } catch (Resources.NotFoundException nfe) {
        return isBlank(newVersionMessage) ? ctx.getString(R.string.error_default) : newVersionMessage;
      }
    } else {
      return newVersionMessage != null ? newVersionMessage : "We're sorry. Something went wrong.";
    }
  }

  public static boolean isSharingCapped(DsApiError e)
  {
    String reason = getReason(e.data);
    // True only when the code is exactly "invalid_request" and the data's Reason is
    // "sharing_capped".
    return "invalid_request".equals(e.code) && "sharing_capped".equals(reason);
  }

  public static String getErrorMessageOrDefault(Context ctx,
                                                @Nullable String newVersionMessage,
                                                DsApiError... errors) {
    return getErrorMessages(ctx, newVersionMessage, null, errors);
  }

  public static String getStringOrDefault(Context ctx, @StringRes int id) {
    return getStringOrFallback(ctx, id, null);
  }

  @StringRes
  private static int findResourceId(Context ctx, String message, String overridePrefix) {
    if (isBlank(message)) {
      return 0;
    }
    if (TextUtils.isEmpty(overridePrefix)) {
      // Lower-casing with Locale.US keeps resource names independent of the device locale; e.g.
      // code "Login_Failed" with prefix "post" gives "em_post_login_failed".
      return Utilities.getResourceId(ctx, "em_" + message.toLowerCase(Locale.US), "string");
    } else {
      return Utilities.getResourceId(ctx, "em_" + overridePrefix + "_" + message.toLowerCase(Locale.US), "string");
    }
  }

  private static String getCustomMessages(DsApiError error) {
    if (error != null) {
      return getJsonString(error.data, "CustomMessages");
    } else {
      return null;
    }
  }

  private static String getCodeMessage(Context ctx, DsApiError error, String prefix) {
    if (error != null && !isBlank(error.code)) {
      // special case cases
      if ("login_failed".equalsIgnoreCase(error.code) && DsApiSettings.getInstance().getAppSettings().enableSso
          && DsApiSettings.getInstance().getAppSettings().enableEmailSignOn) {
        return ctx.getString(R.string.em_login_failed_sso_mixed_mode);
      }
      int resId = findResourceId(ctx, error.code, prefix);
      if (resId != 0) {
        return getStringOrDefault(ctx, resId);
      }
    }
    return null;
  }

  public static String getReason(com.google.gson.JsonObject data) {
    return getJsonString(data, "Reason");
  }

  public static String getJsonString(com.google.gson.JsonObject data, String key) {
    if (data != null && data.isJsonObject()) {
      try {
        if (data.has(key)) {
          com.google.gson.JsonElement elem = data.get(key);
          // Objects and JSON nulls give null; Gson's getAsString on an array works only for a
          // single element and otherwise throws, which is caught here and yields null.
          if (elem != null && (elem.isJsonPrimitive() || elem.isJsonArray())) {
            return elem.getAsString();
          }
        }
      } catch (Exception e) {
        Log.e(LOG_TAG, "caught Exception from JsonElement", e);
      }
    }
    return null;
  }

  private static boolean isBlank(@Nullable String prefix) {
    // Only null and empty count as blank; a string of spaces does not.
    return (prefix == null || prefix.length() == 0);
  }

  public static void replaceCode(@Nullable DsApiError error, @NonNull String matchingCode, @NonNull String newCode) {
    // Only an exact, case-sensitive code match is replaced, and the error object itself is
    // changed.
    if (error != null && matchingCode.equals(error.code)) {
      error.code = newCode;
    }
  }
}
