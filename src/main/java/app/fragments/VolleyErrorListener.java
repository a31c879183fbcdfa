package app.fragments;

import android.util.Log;

import com.dalvaria.meplayerib4k.HideMobileCatActivity;

/**
 * Volley error listener that only logs the error; the activity argument is ignored.
 */
public class VolleyErrorListener implements b.b.b.q.a {

    public VolleyErrorListener(HideMobileCatActivity activity)
    {

    }
    @Override
    public void a(b.b.b.u error) {
        Log.i("mylog", "Volley error : " + error);
    }

}
