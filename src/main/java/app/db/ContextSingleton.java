package app.db;

import android.content.Context;

/**
 * Holds a shared instance in a static field; the given context is not kept.
 */
public class ContextSingleton {

    /**
     * Nothing shown assigns this field, so it stays null until code outside this class sets it.
     */
    public static ContextSingleton instance;

    public ContextSingleton(Context context) {
    }

}
