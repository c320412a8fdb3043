package com.garlevio.android.voicestorm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiLanguage;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Null until updateLanguage runs. Each call recomputes it from scratch.
     */
    private static Locale currentLocale;

    /**
     * A code must appear both here and in the API language list to count as supported. The Chinese
     * entries are the dialect codes produced by toSupportedCode.
     */
    private static final String[] SUPPORTED_LANGUAGES = new String[]{
            "ar", "de", "en", "es", "fr",
            "he", "it", "ja", "ko", "nl",
            "pl", "pt", "ro", "ru", "sv",
            "tr", "zh-cn", "zh-tw"
    };

    /**
     * Updates the language override for the interface (display) locale and hands it to
     * DateTimes.  The chosen locale is the user's primary language, else the default locale,
     * else the sphere default interface language, else English.
     */
    public static void updateLanguage(@NonNull Context context, @Nullable DsApiUser user) {
        Locale defaultLocale = Locale.getDefault();
        String sphereLang = DsApiSettings.getInstance().getSphere().defaultInterfaceLanguage;
        Log.v("LanguageUtils", "updateLanguage: user: " + (user != null ? user.primaryLanguage : "null") +
                ", sphere: " + (!TextUtils.isEmpty(sphereLang) ? sphereLang : "null") +
                ", default locale: " + defaultLocale + ", currentLocale: " + context.getResources().getConfiguration().locale);

        // Cleared first so a locale from an earlier call cannot survive when the user's language
        // is no longer supported.
        currentLocale = null;

        /**
         * start with the user primary language
         */
        if (user != null) {
            if (!TextUtils.isEmpty(user.primaryLanguage) && LanguageUtils.isSupportedLanguage(user.primaryLanguage)) {
                // The default locale supplies the country when the code has none. For example,
                // "fr" on an en_US device tries fr_US first and then any fr locale.
                currentLocale = parseLocale(user.primaryLanguage, defaultLocale);
            }
        }

        if (currentLocale == null) {
            /**
             * try Locale.getDefault(), which may be the device language
             */
            String code = getSupportedCode(defaultLocale);
            if (!TextUtils.isEmpty(code)) {
                // The full default locale is kept, including its country and script.
                currentLocale = defaultLocale;
            } else {
                /**
                 * use the sphere default interface language
                 */
                if (!TextUtils.isEmpty(sphereLang)) {
                    currentLocale = parseLocale(sphereLang, defaultLocale);
                }

                if (currentLocale == null) {
                    /**
                     * finally default to 'en'
                     */
                    if ("en".equals(defaultLocale.getLanguage())) {
                        currentLocale = defaultLocale;
                    } else {
                        // Prefers English with the device's country, e.g. en_CH on a de_CH device,
                        // and uses Locale.ENGLISH if no such locale exists.
                        currentLocale = findLocaleWithFallback("en", defaultLocale.getCountry());
                        if (currentLocale == null) {
                            currentLocale = Locale.ENGLISH;
                        }
                    }
                }
            }
        }

        Log.v("LanguageUtils", "updateLanguage: found override locale: " + currentLocale);
        DateTimes.setLocale(currentLocale);
    }

    // No-op
    public static void resetLanguage() {
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Apply the current locale to the provided context resource configuration.
     */
    private static void applyLocaleToResources(@NonNull Context context) {
        // Falls back to the default locale when updateLanguage has not run yet.
        Locale activeLocale = currentLocale != null ? currentLocale : Locale.getDefault();

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        // Only the supported language code is compared, so a country-only change such as en_US to
        // en_GB leaves the configuration untouched.
        if (!toSupportedCode(config.locale).equals(toSupportedCode(activeLocale))) {
            final Configuration newConfig = new Configuration(config);
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT) {
                newConfig.setLocale(activeLocale);
            } else {
                newConfig.locale = activeLocale;
            }
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
    }

    /**
     * Updates the application resource configuration locale to the current language.
     */
    public static void refreshLocale(@NonNull Context context) {
        applyLocaleToResources(context);
    }

    /**
     * Find the proper java.util.Locale for the provided API iso code and optional country.
     *
     * @param isoCode API language code (ISO-639-1 equivalent).
     * @param country Optional ISO 3166 country code.
     * @return java.util.Locale for the provided code + country pair or null.
     */
    private static Locale findLocale(@NonNull String isoCode, @NonNull String country) {
        if ("he".equals(isoCode)) {
            isoCode = "iw"; // the API uses he but the JDK uses iw
        }

        // With an empty country, the first available locale with the language wins.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getLanguage().equals(isoCode) && (country.isEmpty() || locale.getCountry().equals(country))) {
                return locale;
            }
        }
        return null;
    }

    /**
     * Get the supported language code.  If using an existing supported code (en, de, etc.), will
     * simply copy the language code.  If using a chinese dialect, will perform language
     * code conversion to the supported dialect (zh-cn or zh-tw).
     *
     * @param locale java.util.Locale to use.
     * @return Supported language code.
     */
    @SuppressLint("NewApi")
    private static String toSupportedCode(@NonNull Locale locale) {
        String language = locale.getLanguage();

        if ("zh".equals(language)) {
            String country = locale.getCountry();

            // Country is checked before script. For example, zh_TW gives zh-tw, zh_CN gives zh-cn,
            // and zh with Hant script and another country gives zh-tw.
            if ("tw".equalsIgnoreCase(country)) {
                return "zh-tw";
            }

            if ("cn".equalsIgnoreCase(country)) {
                return "zh-cn";
            }

            String scriptTag = locale.getScript();
            if ("hant".equalsIgnoreCase(scriptTag)) {
                return "zh-tw";
            }

            if ("hans".equalsIgnoreCase(scriptTag)) {
                return "zh-cn";
            }
        } else if ("iw".equals(language)) {
            language = "he";
        }

        // A bare "zh" with no matching country or script comes back as "zh". That code is not in
        // SUPPORTED_LANGUAGES, so getSupportedCode returns null for it.
        return language;
    }

    /**
     * Determine if the provided language code is one of the languages listed by the API settings.
     *
     * @param code ISO-639-1 language code
     * @return whether the provided language is supported
     */
    public static boolean isSupportedLanguage(@NonNull String code) {
        for (DsApiLanguage language : DsApiSettings.getInstance().getLanguages()) {
            // The match is exact and case-sensitive against the API iso codes, so "zh-tw" does not
            // match "zh-TW".
            if (code.equals(language.isoCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parse the provided language code/dialect into a java.util.Locale.
     *
     * @param language     A non empty lower language code (ISO-639-1) and optional country code (ISO 3166) seperated by a dash.
     * @param backupLocale Backup locale for derived country.
     * @return java.util.Locale for the provided ISO-639-1[-ISO 3166] pair or null.
     */
    private static Locale parseLocale(@NonNull String language, @Nullable Locale backupLocale) {
        Locale locale = null;

        if (!TextUtils.isEmpty(language)) {
            String[] part = language.split("-");
            // A string made only of dashes splits to an empty array, and it is logged and yields
            // null.
            if (part.length != 0 && !TextUtils.isEmpty(part[0])) {
                String isoCode = part[0];

                // For example, "zh-tw" gives iso "zh" and country "TW", which looks up zh_TW.
                String country = 1 < part.length ? part[1] : "";

                String lowerIsoCode = isoCode.toLowerCase(Locale.US);
                String upperCountry = country.toUpperCase(Locale.US);

                if (upperCountry.isEmpty() && backupLocale != null) {
                    upperCountry = backupLocale.getCountry();
                }

                locale = findLocale(lowerIsoCode, upperCountry);
                if (locale == null && !upperCountry.isEmpty()) {
                    // Fallback to a locale of that language with any country
                    locale = findLocale(lowerIsoCode, "");
                }
            } else {
                Log.e("MainActivity", "bad VS language: " + language);
            }
        }

        return locale;
    }

    /**
     * Find java.util.Locale, creating a zh locale before Android 5.0 when none is available.
     *
     * @param isoCode API language code (ISO-639-1 equivalent).
     * @param country Optional ISO 3166 country code.
     * @return java.util.Locale for the provided ISO-639-1[-ISO 3166] pair or null.
     */
    private static Locale findLocaleWithFallback(@NonNull String isoCode, @NonNull String country) {
        Locale locale = findLocale(isoCode, country);
        if (locale != null) {
            return locale;
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if ("zh".equals(isoCode)) {
                return new Locale(isoCode, country, "");
            }
        }

        return null;
    }

    /**
     * Determine the supported language code for the provided locale.
     *
     * @param locale The locale to query.  Primarily Locale.getDefault() or a locale set via LanguageUtils
     * @return The supported language code for the provided locale or null.
     */
    public static String getSupportedCode(@NonNull Locale locale) {
        String code = LanguageUtils.toSupportedCode(locale);
        // Both lists must contain the code. A code only in the local list or only in the API list
        // yields null.
        if (Utilities.arrayContains(SUPPORTED_LANGUAGES, code)) {
            return LanguageUtils.isSupportedLanguage(code) ? code : null;
        }
        return null;
    }

    // No-op
    public static void initLanguage(Context context) {
    }
}
