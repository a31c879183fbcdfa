/*
 * Runs the launcher screen: it applies the stored wallpaper, hosts the app list fragment, wires
 * the three entry buttons and, when a weather url is stored, fills the weather panel through
 * WeatherTask's callbacks. The movies button starts two chained panel POST requests, categories
 * then streams, and fillCatalogue turns their results into the shared FavouriteState lists and
 * Movie.byId before MoviesOneActivity opens. SharedPreferences choose the wallpaper, the italic
 * style, which VOD categories are hidden and the movie order. The static helpers for TV detection
 * and immersive mode are also called by other screens.
 */
package com.dalvaria.meplayerib4k;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.db.CategoryDb;
import app.fragments.AppConstants;
import app.fragments.AppListFragment;
import app.fragments.FavouriteState;
import app.fragments.LanguageContextWrapper;
import app.fragments.WeatherTask;
import app.fragments.models.Category;
import app.fragments.models.Movie;

import com.rgvip.ibo4k.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The launcher screen: the weather, the installed apps and the entries to the app's screens.
 */
public class HomeActivity extends AppCompatActivity implements WeatherTask.WeatherCallback {

    public View weatherLayout;
    public TextView locationText, weatherText, temperatureText, minTemperatureText, maxTemperatureText;
    public Button moviesButton, settingsButton, deviceButton;
    /**
     * Created by panelRequest on its first use and then reused for every later request.
     */
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The stored value is a drawable resource name that is looked up at run time. A name with
        // no matching drawable gives id 0, which leaves the layout with no background.
        String wallpaper = getSharedPreferences("backgroundPref", Context.MODE_PRIVATE).getString("newbackgroundis", "back111");
        findViewById(R.id.top_relative_layout).setBackgroundResource(getResources().getIdentifier(wallpaper, "drawable", getPackageName()));

        weatherLayout = findViewById(R.id.weather_layout);
        locationText = findViewById(R.id.weather_location);
        weatherText = findViewById(R.id.weather_main);
        temperatureText = findViewById(R.id.weather_temp);
        minTemperatureText = findViewById(R.id.weather_min);
        maxTemperatureText = findViewById(R.id.weather_max);
        moviesButton = findViewById(R.id.movies_btn);
        settingsButton = findViewById(R.id.settings_btn);
        deviceButton = findViewById(R.id.device_btn);

        moviesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMovies();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }
        });
        deviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, InstructionsActivity.class));
            }
        });

        // Only on a fresh start. After a recreation the fragment manager restores the existing
        // AppListFragment, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.apps_container, new AppListFragment()).commit();
        }

        String weatherUrl = getSharedPreferences(AppConstants.addressPreferences, Context.MODE_PRIVATE).getString("weather_url", "");
        // An empty or missing url means no weather is requested at all.
        if (!weatherUrl.isEmpty()) {
            WeatherTask weatherTask = new WeatherTask();
            // The callback is set before execute so the task has this activity to report to from
            // its first step.
            weatherTask.callback = this;
            weatherTask.execute(weatherUrl);
        }
    }

    /**
     * The main screen style of the settings: italic sets the entries and the apps title, whose
     * font the apps list has set by now, in italic type.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The default "stbmainscreengrid" leaves the type as it is; only the exact value
        // "stbmainscreenitalic" applies italic.
        if (getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE).getString("stbmainscreen", "stbmainscreengrid")
                .equals("stbmainscreenitalic")) {
            for (TextView text : new TextView[]{moviesButton, settingsButton, deviceButton, findViewById(R.id.myapps1)}) {
                // Passing the current typeface keeps each view's font family and adds only italic,
                // so the font set earlier stays.
                text.setTypeface(text.getTypeface(), Typeface.ITALIC);
            }
        }
    }

    @Override
    public void onWeatherLoading() {
        // INVISIBLE rather than GONE, so the panel keeps its space while the weather loads.
        weatherLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the reduced weather of WeatherTask; a missing or unreadable result leaves it hidden.
     */
    @Override
    public void onWeatherLoaded(String result) {
        // A missing key, bad JSON or a null result throws before setVisibility, so the panel stays
        // invisible, as onWeatherLoading left it.
        try {
            JSONObject weather = new JSONObject(result);
            locationText.setText(weather.getString("location"));
            weatherText.setText(weather.getString("weather"));
            temperatureText.setText(weather.getString("current_temp"));
            minTemperatureText.setText(weather.getString("min_temp"));
            maxTemperatureText.setText(weather.getString("max_temp"));
            weatherLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the VOD categories, then the movies, from the panel into FavouriteState and
     * Movie.byId, then opens the movies screen.
     */
    public void loadMovies() {
        // The streams request is sent only from inside the categories response, so both arrays are
        // at hand together. categories is final so that the inner listener can read it.
        panelRequest("get_vod_categories", new Response.Listener<String>() {
            @Override
            public void onResponse(final String categories) {
                panelRequest("get_vod_streams", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String streams) {
                        try {
                            // A parse failure is caught and only logged, and the movies screen
                            // then does not open. A failed request only reaches the log in
                            // panelRequest, so in both cases the button shows nothing.
                            fillCatalogue(new JSONArray(categories), new JSONArray(streams));
                            startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * action is final because the anonymous request reads it later, in getParams, when Volley
     * builds the POST body.
     */
    public final void panelRequest(final String action, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, AppConstants.serverUrl + AppConstants.playerApiPath,
                listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("HomeActivity", "Volley error : " + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppConstants.username);
                params.put("password", AppConstants.password);
                params.put("action", action);
                return params;
            }
        };
        request.setShouldCache(false);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    /**
     * Files each movie under its category, in the content order of the settings; categories
     * locked in the category screens are left out with their movies.
     */
    public final void fillCatalogue(JSONArray categories, JSONArray streams) throws JSONException {
        // The shared lists and the id map are emptied first, so each load replaces the previous
        // catalogue instead of adding to it.
        FavouriteState.categories.clear();
        FavouriteState.allMovies.clear();
        Movie.byId.clear();
        // Locked VOD category names as HideCatActivity stores them, with
        // AppConstants.categoryPrefix in front.
        Vector<String> locked = new CategoryDb(this).getCategories("movieptable");
        Map<String, Category> byId = new HashMap<>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject json = categories.getJSONObject(i);
            Category category = new Category();
            category.name = json.getString("category_name");
            // A locked category is never put into byId, so its movies find no category below and
            // are skipped as well.
            if (!locked.contains(AppConstants.categoryPrefix + category.name)) {
                byId.put(json.getString("category_id"), category);
                FavouriteState.categories.add(category);
            }
        }
        for (int i = 0; i < streams.length(); i++) {
            JSONObject json = streams.getJSONObject(i);
            // optString gives "" when category_id is missing. A stream whose id has no entry in
            // byId, because it is unknown, locked or missing, is dropped.
            Category category = byId.get(json.optString("category_id"));
            if (category == null) {
                continue;
            }
            Movie movie = new Movie();
            movie.name = json.getString("name");
            movie.streamId = json.getString("stream_id");
            movie.added = json.optString("added");
            movie.rating = json.optString("rating");
            category.movies.add(movie);
            FavouriteState.allMovies.add(movie);
            // If a stream_id repeats, byId keeps only the last movie, while both movies stay in
            // the lists.
            Movie.byId.put(movie.streamId, movie);
        }
        String order = getSharedPreferences("sortContentPreferences", Context.MODE_PRIVATE).getString("sortcontent", "sortdefault");
        // "sortdefault" keeps the panel's order, "sortname" sorts by name, and any other value
        // sorts newest first.
        if (!order.equals("sortdefault")) {
            final Map<Movie, Long> addedTimes = new HashMap<>();
            // Dates are parsed only for the date sort; the name sort does not need them.
            if (!order.equals("sortname")) {
                // Each movie's date is read once, not again at every comparison of the sort.
                for (Movie movie : FavouriteState.allMovies) {
                    addedTimes.put(movie, addedTime(movie));
                }
            }
            Comparator<Movie> comparator = order.equals("sortname") ? new Comparator<Movie>() {
                @Override
                public int compare(Movie a, Movie b) {
                    // The comparison ignores case, so "alien" sorts before "Batman".
                    return a.name.compareToIgnoreCase(b.name);
                }
            } : new Comparator<Movie>() {
                @Override
                public int compare(Movie a, Movie b) {
                    // Comparing b with a reverses the order: a movie added at 2000 ms comes before
                    // one added at 1000 ms. Unreadable dates count as 0 and so sink to the end.
                    return Long.compare(addedTimes.get(b), addedTimes.get(a));
                }
            };
            // Every category and the all-movies list use the same comparator. Collections.sort is
            // stable, so equal names or times keep the panel's order.
            for (Category category : FavouriteState.categories) {
                Collections.sort(category.movies, comparator);
            }
            Collections.sort(FavouriteState.allMovies, comparator);
        }
    }

    /** When the panel added the movie ("MM-dd-yyyy HH:mm:ss"), 0 when that can't be read. */
    public static long addedTime(Movie movie) {
        try {
            // The US locale keeps parsing the same whatever the device language is. A null or
            // malformed added string throws, and the movie then gets 0.
            return new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.US).parse(movie.added).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    /**
     * True when the device runs in television UI mode; every screen picks its TV layout with it.
     */
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDpi) {
        // Only the UI mode decides, and a null manager counts as not a TV.
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Immersive full screen: hides the status and navigation bars until the user swipes.
     */
    public static void hideSystemUi(Activity activity) {
        // With the sticky flag, a swipe shows the bars only for a while before they hide again.
        // The LAYOUT flags lay the content out as if the bars were already hidden, so it does not
        // jump when they come or go.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
