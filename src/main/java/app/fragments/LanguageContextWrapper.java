package app.fragments;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in settings ("stbLanguage" in "stblanguagepref") to a base context.
 * With no language stored, the base context is returned unchanged.
 */
public class LanguageContextWrapper {

    public static Context wrap(Context base) {
        String language = base.getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE)
                .getString("stbLanguage", "");
        if (language.isEmpty()) {
            return base;
        }
        Locale locale = new Locale(language);
        // Also sets the process-wide default locale, which changes formatting everywhere else in
        // the app.
        Locale.setDefault(locale);
        // Works on a copy, so the base context's configuration is left unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
