package app.fragments.options;

import app.fragments.ChoiceFragment;

/**
 * Settings page: the app language, which LanguageContextWrapper applies to every screen.
 */
public class LanguageOptionsFragment extends ChoiceFragment {
    public LanguageOptionsFragment() {
        super("stblanguagepref", "stbLanguage",
                new String[]{"en", "fr", "de", "es", "ar"},
                new String[]{"English", "Français", "Deutsch", "Español", "العربية"});
    }
}
