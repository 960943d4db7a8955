/*
 * Keeps the chosen language code in SharedPreferences. From attachBaseContext it wraps a context
 * in a configuration whose locale is that code. updateLanguage writes the code and getLanguageType
 * reads it through the singleton's application context. attachBaseContext is static and reads the
 * same key from whatever context it is given.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.torviza.seeyou.SensorApplication;

import java.util.Locale;

/**
 * The language the user chose (the server's language code, kept as "save_language"); every
 * activity's context is made with it.
 */
public class LaguageUtil {

    private static final String SAVE_LANGUAGE = "save_language";
    private static LaguageUtil instance;
    private final Context context;

    private LaguageUtil(Context context) {
        this.context = context;
    }

    public static LaguageUtil getInstance() {
        // Rebuilt whenever the application instance differs from the one held.
        if (instance == null || instance.context != SensorApplication.getInstance()) {
            instance = new LaguageUtil(SensorApplication.getInstance());
        }
        return instance;
    }

    public void updateLanguage(String languageCode) {
        // Only stores the code. Contexts that already exist keep their locale until
        // attachBaseContext runs again for them.
        SharedPreferencesUtils.setParam(context, SAVE_LANGUAGE, languageCode);
    }

    /** The chosen code, "en" when none was chosen. */
    public String getLanguageType() {
        // The cast relies on the key holding a String, which is what updateLanguage writes.
        return (String) SharedPreferencesUtils.getParam(context, SAVE_LANGUAGE,
                "en");
    }

    public static Context attachBaseContext(Context context) {
        String code = (String) SharedPreferencesUtils.getParam(context, SAVE_LANGUAGE, "");
        // With no saved code the system locale is left as it is, while getLanguageType reports
        // "en" in that same case.
        if (code.isEmpty()) {
            return context;
        }
        // Copies the current configuration so that only the locale changes.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(code));
        // Returns a new context; the one passed in keeps its configuration.
        return context.createConfigurationContext(configuration);
    }
}
