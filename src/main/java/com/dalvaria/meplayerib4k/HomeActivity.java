package com.dalvaria.meplayerib4k;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.AppConstants;
import app.fragments.AppListFragment;
import app.fragments.LanguageContextWrapper;
import app.fragments.WeatherTask;

import com.rgvip.ibo4k.R;

import org.json.JSONObject;

/**
 * The launcher screen: the weather, the installed apps and the entries to the app's screens.
 */
public class HomeActivity extends AppCompatActivity implements WeatherTask.WeatherCallback {

    public View weatherLayout;
    public TextView locationText, weatherText, temperatureText, minTemperatureText, maxTemperatureText;
    public Button moviesButton, settingsButton, deviceButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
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

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.apps_container, new AppListFragment()).commit();
        }

        String weatherUrl = getSharedPreferences(AppConstants.addressPreferences, Context.MODE_PRIVATE).getString("weather_url", "");
        if (!weatherUrl.isEmpty()) {
            WeatherTask weatherTask = new WeatherTask();
            weatherTask.callback = this;
            weatherTask.execute(weatherUrl);
        }
    }

    @Override
    public void onWeatherLoading() {
        weatherLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the reduced weather of WeatherTask; a missing or unreadable result leaves it hidden.
     */
    @Override
    public void onWeatherLoaded(String result) {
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

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase));
    }

    /**
     * True when the device runs in television UI mode; every screen picks its TV layout with it.
     */
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDpi) {
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Immersive full screen: hides the status and navigation bars until the user swipes.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
