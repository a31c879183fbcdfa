package app.fragments.options;

import app.fragments.ChoiceFragment;

import com.rgvip.ibo4k.R;

/**
 * Settings page: the app language, which LanguageContextWrapper applies to every screen.
 */
public class LanguageOptionsFragment extends ChoiceFragment {
    public LanguageOptionsFragment() {
        // Codes and labels pair by index, so both arrays must keep the same order and length.
        super("stblanguagepref", "stbLanguage",
                new String[]{"en", "fr", "de", "es"},
                new int[]{R.string.language_en, R.string.language_fr, R.string.language_de, R.string.language_es});
    }
}
