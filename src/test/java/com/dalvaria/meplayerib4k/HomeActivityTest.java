/*
 * Drives HomeActivity, whose weather panel reads the address in the "weather_url" preference and
 * fills its texts from the reply. The panel stays INVISIBLE when the place is unknown or the reply
 * is too short. The tests also check the AppListFragment grid of launcher apps: a tap starts the
 * chosen app for result, and a tile whose app has since been removed starts nothing. The remaining
 * tests cover the wallpaper named in "backgroundPref" and the settings and device buttons.
 */
package com.dalvaria.meplayerib4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.fragments.AppConstants;
import app.fragments.AppListFragment;

import com.rgvip.ibo4k.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends WithStandIns {

    @Before
    public void prepare() {
        RunApp.launcherIcons();
    }

    /**
     * Points the weather address at standIns.weather with the place as its query. commit() writes
     * synchronously, so the preference is in place before the activity is built and reads it.
     */
    private HomeActivity startFor(String place) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.addressPreferences, Context.MODE_PRIVATE)
                .edit().putString("weather_url", standIns.weather.address() + "/weather?q=" + place).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void showsTheWeatherOfThePlaceAsked() throws Exception {
        HomeActivity home = startFor("Cairo");
        // Waits for the panel to become visible, which happens only after a usable reply.
        Waits.until(() -> home.weatherLayout.getVisibility() == View.VISIBLE);

        assertEquals("Cairo, EG", home.locationText.getText().toString());
        assertEquals("Clear", home.weatherText.getText().toString());
        // The reply's temperatures appear as "30 ℃" for the current value and with a bare degree
        // sign for the minimum and maximum.
        assertEquals("30 ℃", home.temperatureText.getText().toString());
        assertEquals("28°", home.minTemperatureText.getText().toString());
        assertEquals("32°", home.maxTemperatureText.getText().toString());
    }

    @Test
    public void aPlaceTheServerDoesNotKnowLeavesTheWeatherHidden() throws Exception {
        HomeActivity home = startFor("Atlantis");
        // A fixed idle is used because on failure nothing changes to wait on; the panel stays
        // INVISIBLE and the location text stays empty.
        Waits.idleFor(1500);
        assertEquals(View.INVISIBLE, home.weatherLayout.getVisibility());
        assertEquals("", home.locationText.getText().toString());
    }

    @Test
    public void aTooShortReplyLeavesTheWeatherHidden() throws Exception {
        HomeActivity home = startFor("Nowhere");
        Waits.idleFor(1500);
        assertEquals(View.INVISIBLE, home.weatherLayout.getVisibility());
    }

    @Test
    public void listsTheInstalledAppsUnderTheirTitleAndATapStartsOne() throws Exception {
        HomeActivity home = startFor("London");
        Waits.idleFor(300);
        // The app grid lives in a fragment that is found by its container id.
        AppListFragment apps = (AppListFragment) home.getSupportFragmentManager().findFragmentById(R.id.apps_container);

        assertEquals("My apps", ((TextView) home.findViewById(R.id.myapps1)).getText().toString());
        assertTrue(apps.launcherApps.size() > 0);
        GridView grid = apps.appGrid;
        int own = -1;
        // Grid children are only the tiles laid out, so the loop finds the app's own "ME Player"
        // tile among them by its label.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("ME Player".equals(((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString())) {
                own = i;
            }
        }
        assertTrue(own >= 0);

        grid.performItemClick(grid.getChildAt(own), own, own);
        // The mask compares only the low 16 bits, since a start made through a fragment can carry
        // extra bits above them.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9800, started.requestCode & 0xffff);
        // The app's own tile resolves to HomeActivity.
        assertEquals(HomeActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void theTileOfAnAppRemovedAfterTheListWasBuiltDoesNothing() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName other = new ComponentName("tv.other", "tv.other.Main");
        // Registers a second launcher activity before the list is built so it gets a tile, then
        // removes it once the list exists.
        shadowOf(pm).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(other, launcher);
        HomeActivity home = startFor("London");
        Waits.idleFor(300);
        AppListFragment apps = (AppListFragment) home.getSupportFragmentManager().findFragmentById(R.id.apps_container);
        int tile = -1;
        for (int i = 0; i < apps.launcherApps.size(); i++) {
            if (apps.launcherApps.get(i).activityInfo.packageName.equals("tv.other")) {
                tile = i;
            }
        }
        shadowOf(pm).removeActivity(other);

        // The click is made with a null view at that tile's position; since the app is gone, no
        // activity may start.
        apps.appGrid.performItemClick(null, tile, tile);
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void theWallpaperChosenInTheSettingsIsTheBackground() {
        RuntimeEnvironment.getApplication().getSharedPreferences("backgroundPref", Context.MODE_PRIVATE)
                .edit().putString("newbackgroundis", "back115").commit();
        HomeActivity home = startFor("London");
        assertEquals(R.drawable.back115, shadowOf(home.findViewById(R.id.top_relative_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theEntriesOpenSettingsAndTheDeviceScreen() {
        HomeActivity home = startFor("London");
        home.settingsButton.performClick();
        // Each button click starts one activity, read off in order: SettingActivity first, then
        // InstructionsActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.deviceButton.performClick();
        assertEquals(InstructionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
