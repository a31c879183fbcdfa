package app.db;

import android.content.Context;

/**
 * Holds a shared instance in a static field, like {@link ContextSingleton}; the given context is not kept.
 */
public class SecondaryContextSingleton {

    /**
     * Nothing shown assigns this field, so it stays null until code outside this class sets it.
     */
    public static SecondaryContextSingleton instance;

    public SecondaryContextSingleton(Context context) {
    }

}
