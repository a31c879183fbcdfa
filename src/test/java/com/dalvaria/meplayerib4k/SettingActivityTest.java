/*
 * Robolectric tests for SettingActivity's list of settings entries, where each click on an entry
 * puts a new page into settings_frame_container. The tests check what each page writes to
 * SharedPreferences, to AppConstants or to started intents, and how later screens such as
 * HomeActivity, the movies screen and the boot broadcast react to it. JUnit runs WithStandIns'
 * @Before ahead of start(), so the local servers and the server addresses in preferences are
 * already in place when the activity is built. The helpers page(), select() and choose() let a
 * test click an entry and then a row of the page it opens.
 */
package com.dalvaria.meplayerib4k;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.LiveTvChannelDb;
import app.fragments.AllSettingsFragment;
import app.fragments.AppConstants;
import app.fragments.AppInfoFragment;
import app.fragments.BackgroundFragment;
import app.fragments.ChangeMainScreenFragment;
import app.fragments.ChoiceFragment;
import app.fragments.ClearCacheFragment;
import app.fragments.DeviceUtils;
import app.fragments.FavouriteState;
import app.fragments.HideCategoriesFragment;
import app.fragments.LivePlayerFragment;
import app.fragments.ParentalControlFragment;
import app.fragments.UpdateCheckFragment;
import app.fragments.VodPlayerFragment;
import app.fragments.WifiStatusFragment;
import app.fragments.options.AutoBootFragment;
import app.fragments.options.ContentStrategyFragment;
import app.fragments.options.LanguageOptionsFragment;
import app.fragments.options.LiveScreenOptionsFragment;
import app.fragments.options.LiveTvTypeFragment;
import app.fragments.models.Movie;
import app.tv.player.model.Channel;

import com.rgvip.ibo4k.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends WithStandIns {

    /**
     * Rebuilt by start() for each test; the language test replaces it partway through with a
     * second SettingActivity.
     */
    private SettingActivity activity;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, and idling the main looper
        // then runs the work it posted, such as putting in the first page.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The storage permission that SettingActivity asks at start.
        assertEquals(4123, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Empties the application's queue of started activities, so that later checks of that
        // queue only see what the test itself causes; the boot test, for one, expects it to be
        // empty.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * The page now in the frame container, or null when there is none.
     */
    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container);
    }

    /**
     * Clicks list position p with a null view and id p, then idles so that a fragment commit still
     * waiting on the looper is done before page() reads the container.
     */
    private Fragment select(int position) {
        activity.settingsList.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return page();
    }

    /**
     * No idle follows this click, so the assertions after choose() expect the choice to be stored
     * during the click itself.
     */
    private static void choose(ChoiceFragment choice, int row) {
        choice.choiceList.performItemClick(null, row, row);
    }

    @Test
    public void theNetworkPageShowsFirstAndEachEntryReplacesThePage() {
        // Sixteen entries, one for each class in the pages array below.
        assertEquals(16, activity.settingsList.getAdapter().getCount());
        assertTrue(page() instanceof WifiStatusFragment);
        assertEquals("Network", activity.currentOptionView.getText().toString());

        // The pages in list order, so the class at index i is the one that position i must show.
        Class<?>[] pages = {WifiStatusFragment.class, ParentalControlFragment.class, UpdateCheckFragment.class,
                ChangeMainScreenFragment.class, LiveScreenOptionsFragment.class, LanguageOptionsFragment.class,
                AppInfoFragment.class, ClearCacheFragment.class, HideCategoriesFragment.class, LivePlayerFragment.class,
                VodPlayerFragment.class, BackgroundFragment.class, ContentStrategyFragment.class, LiveTvTypeFragment.class,
                AutoBootFragment.class, AllSettingsFragment.class};
        Fragment previous = page();
        for (int i = 0; i < pages.length; i++) {
            Fragment shown = select(i);
            assertEquals(pages[i], shown.getClass());
            // The page shown before is no longer added, so each entry replaces it rather than
            // stacking on it.
            assertFalse(previous.isAdded());
            previous = shown;
            // The heading shows the same text as the entry just clicked.
            assertEquals(activity.settingsList.getAdapter().getItem(i), activity.currentOptionView.getText().toString());
        }
    }

    @Test
    public void theNetworkPageShowsTheConnectionState() {
        WifiStatusFragment wifi = (WifiStatusFragment) page();
        // Either text passes, since the test does not fix the host's network state.
        assertTrue(wifi.statusText.getText().toString().equals("Connected")
                || wifi.statusText.getText().toString().equals("Not connected"));
    }

    @Test
    public void theVodPlayerChoiceIsWhatEpisodesOpenIn() {
        SharedPreferences prefs = activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE);
        ChoiceFragment vod = (ChoiceFragment) select(10);
        // Nothing is stored yet, so row 0 starts checked.
        assertEquals(0, vod.choiceList.getCheckedItemPosition());

        // Row 2 stores vodvlcplayer and row 1 stores vodijkplayer; the default passed to getString
        // only matters when nothing was written.
        choose(vod, 2);
        assertEquals("vodvlcplayer", prefs.getString("appplayer", "vodexoplayer"));
        choose(vod, 1);
        assertEquals("vodijkplayer", prefs.getString("appplayer", "vodexoplayer"));
        // Opening the page again reads the stored value back, which checks row 1.
        assertEquals(1, ((ChoiceFragment) select(10)).choiceList.getCheckedItemPosition());
    }

    @Test
    public void theChosenLanguageChangesTheTextsOfTheScreensAndTheChoicePages() {
        // Entry 5 is the language page, and its row 1 stores "fr".
        choose((ChoiceFragment) select(5), 1);
        assertEquals("fr", activity.getSharedPreferences("stblanguagepref", Context.MODE_PRIVATE).getString("stbLanguage", ""));

        // A HomeActivity built after the choice already shows French labels.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Films", home.moviesButton.getText().toString());
        // The settings labels are checked on a new SettingActivity, built after the choice.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Langue", activity.settingsList.getAdapter().getItem(5));
        // Entry 14 is the auto-boot page; the label of its row 1 is checked in French as well.
        assertEquals("Activé", ((ChoiceFragment) select(14)).choiceList.getAdapter().getItem(1));
    }

    @Test
    public void theItalicMainScreenStyleSetsTheHomeEntriesAndTitleInItalic() {
        HomeActivity grid = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Masks the ITALIC bit of the style, which is 0 before the italic box is ticked.
        assertEquals(0, grid.moviesButton.getTypeface().getStyle() & Typeface.ITALIC);

        ((CheckBox) select(3).getView().findViewById(R.id.italic_checkbox)).performClick();
        // A new HomeActivity, built after the click, is what shows the stored style.
        HomeActivity italic = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Typeface.ITALIC, italic.moviesButton.getTypeface().getStyle() & Typeface.ITALIC);
        assertEquals(Typeface.ITALIC, italic.deviceButton.getTypeface().getStyle() & Typeface.ITALIC);
        assertEquals(Typeface.ITALIC, ((TextView) italic.findViewById(R.id.myapps1)).getTypeface().getStyle() & Typeface.ITALIC);
    }

    @Test
    public void theContentOrderIsTheOrderOfTheMoviesOnTheMoviesScreen() throws Exception {
        // Entry 12 is the content-order page; row 2 gives the order Speed, then Heat, on the
        // movies screen.
        choose((ChoiceFragment) select(12), 2);
        MoviesOneActivity movies = MoviesOneActivityTest.openFromHome();
        assertEquals(Arrays.asList("Speed", "Heat"), MoviesOneActivityTest.shown(movies));

        choose((ChoiceFragment) select(12), 1);
        // The returned screen is not used; opening it fills FavouriteState.allMovies, which is
        // checked here in place of the shown rows.
        MoviesOneActivityTest.openFromHome();
        List<String> names = new ArrayList<>();
        for (Movie movie : FavouriteState.allMovies) {
            names.add(movie.name);
        }
        // Row 1 stores "sortname", which the per-file test below confirms, so the list comes out
        // alphabetical.
        assertEquals(Arrays.asList("Airplane", "Groundhog Day", "Heat", "Late Night", "Speed"), names);
    }

    @Test
    public void theHomeScreenOpensAfterBootOnlyWithAutoStartOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any auto-boot choice, a boot broadcast starts no activity.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Row 1 of entry 14 stores "autobooton", after which the same broadcast starts
        // HomeActivity.
        choose((ChoiceFragment) select(14), 1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachOtherChoicePageStoresInItsOwnFile() {
        // List positions of the five other choice pages, in step with the rows of stored.
        int[] entries = {9, 4, 12, 13, 14};
        // Each row holds the preference file, the key and the value that row 1 of that page
        // writes.
        String[][] stored = {{"liveplayerPreferences1", "liveplayer", "liveijkplayer"},
                {"LiveScreenPreferences", "livescreen", "livescreengallery"},
                {"sortContentPreferences", "sortcontent", "sortname"},
                {"livetvPreferences", "livetvtype", "livetvbox"},
                {"StbHwPreferences", "autoboot", "autobooton"}};
        for (int i = 0; i < entries.length; i++) {
            choose((ChoiceFragment) select(entries[i]), 1);
            // The "" default makes a missing key fail the comparison rather than match.
            assertEquals(stored[i][2], activity.getSharedPreferences(stored[i][0], Context.MODE_PRIVATE).getString(stored[i][1], ""));
        }
    }

    @Test
    public void theParentalPinChangesOnlyWithTheOldPin() {
        // The PIN starts as "0000", and it only changes when the old PIN matches and the new one
        // is not empty.
        ParentalControlFragment parental = (ParentalControlFragment) select(1);
        // A wrong old PIN leaves "0000" in place.
        parental.oldPin.setText("1234");
        parental.newPin.setText("4321");
        parental.saveButton.performClick();
        assertEquals("0000", AppConstants.parentalPin);

        parental.oldPin.setText("0000");
        // The right old PIN with an empty new one is refused too.
        parental.newPin.setText("");
        parental.saveButton.performClick();
        assertEquals("0000", AppConstants.parentalPin);

        parental.oldPin.setText("0000");
        parental.newPin.setText("4321");
        parental.saveButton.performClick();
        assertEquals("4321", AppConstants.parentalPin);

        // Blanking the static field and reloading it from storage shows that the new PIN was
        // written, not just kept in memory.
        AppConstants.parentalPin = "";
        AppConstants.load(activity);
        assertEquals("4321", AppConstants.parentalPin);
    }

    @Test
    public void theAppInfoPageShowsTheVersionAndTheDeviceId() {
        Fragment info = select(6);
        assertEquals("Version: 1.0", ((TextView) info.getView().findViewById(R.id.app_version)).getText().toString());
        // The device id shown is the first of the addresses that DeviceUtils finds.
        String[] macs = DeviceUtils.getMacAddresses(activity);
        assertTrue(macs.length > 0);
        assertEquals("Device ID: " + macs[0], ((TextView) info.getView().findViewById(R.id.device_id_text)).getText().toString());
    }

    @Test
    public void aNewerVersionIsDownloadedAndItsInstallAskedWithCode79() throws Exception {
        UpdateCheckFragment update = (UpdateCheckFragment) select(2);
        update.checkButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(79, started.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started.intent.getAction());
        // The app is saved in the external storage download folder.
        assertEquals(Environment.getExternalStorageDirectory() + "/download/", activity.downloadPath);
        assertArrayEquals(Files.readAllBytes(StandIns.folder.resolve("app.apk")),
                Files.readAllBytes(new File(activity.downloadPath + "app.apk").toPath()));

        // Declined: asked once more, and a second refusal ends it.
        activity.onActivityResult(79, Activity.RESULT_CANCELED, null);
        // The first refusal gives one more request to allow installs from unknown sources.
        ShadowActivity.IntentForResult again = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, again.intent.getAction());
        // Answers with whatever request code that second request used.
        activity.onActivityResult(again.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void anUnreachableUpdateAddressSaysTheUpdateFailed() throws Exception {
        // Stopping the servers before the click makes the update request fail.
        standIns.stop();
        UpdateCheckFragment update = (UpdateCheckFragment) select(2);
        update.checkButton.performClick();
        // Waits until the status text is no longer empty, which is when the failure is reported.
        Waits.until(() -> update.statusText.getText().length() > 0);

        assertEquals("Update failed", update.statusText.getText().toString());
        // A failed update asks for no install permission.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void clearCacheWipesPreferencesDatabasesAndFiles() throws Exception {
        // Fills two preference files, a channel database, a file and a cache file, so the test can
        // check that each one is wiped.
        activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).edit().putString("appplayer", "vodijkplayer").commit();
        activity.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE).edit().putString("username", "x").commit();
        new LiveTvChannelDb(activity).addChannel(new Channel("1", "One", "1", "", "", "", "", "", "", "1"), "favourites");
        File kept = new File(activity.getFilesDir(), "some.sqlite");
        Files.write(kept.toPath(), new byte[]{1});
        File cached = new File(activity.getCacheDir(), "image.bin");
        Files.write(cached.toPath(), new byte[]{1});

        ClearCacheFragment clear = (ClearCacheFragment) select(7);
        clear.clearButton.performClick();
        // Moves the real clock and the looper on by 3.2 s, so that delayed tasks of the clearing
        // run as well.
        Waits.idleFor(3200);

        assertTrue(activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(activity.getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(kept.exists());
        assertFalse(cached.exists());
        // The channel database written above is deleted too.
        assertFalse(activity.getDatabasePath("LiveTvChannelsDB11").exists());
    }

    @Test
    public void leavingThePageWhileTheCacheIsClearedClosesTheDialog() throws Exception {
        ((ClearCacheFragment) select(7)).clearButton.performClick();
        // Switching to the network page while the clearing is still running.
        select(0);
        Waits.idleFor(3200);
        // The dialog that the clearing opened is closed, not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWallpaperAndMainScreenPagesStoreTheChoice() {
        BackgroundFragment background = (BackgroundFragment) select(11);
        // The third image stores "back113".
        background.bgImage3.performClick();
        assertEquals("back113", activity.getSharedPreferences("backgroundPref", Context.MODE_PRIVATE).getString("newbackgroundis", ""));

        Fragment main = select(3);
        CheckBox grid = main.getView().findViewById(R.id.grid_checkbox);
        CheckBox italic = main.getView().findViewById(R.id.italic_checkbox);
        // The grid style is ticked by default, and ticking italic unticks it, so the two boxes
        // exclude each other.
        assertTrue(grid.isChecked());
        italic.performClick();
        assertFalse(grid.isChecked());
        assertEquals("stbmainscreenitalic", activity.getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE).getString("stbmainscreen", ""));
    }

    @Test
    public void allSettingsOpensTheSystemSettings() {
        ((AllSettingsFragment) select(15)).openButton.performClick();
        // The button opens the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void manageCategoriesOpensThePhoneScreenOffATv() {
        ((HideCategoriesFragment) select(8)).manageButton.performClick();
        // On the default mode type, which is not TV, the phone screen for categories opens.
        assertEquals(HideMobileCatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manageCategoriesOpensTheTvScreenOnATv() {
        // Switching the mode type to television makes the same button open HideCatActivity.
        shadowOf((UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        ((HideCategoriesFragment) select(8)).manageButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HideCatActivity.class.getName(), started.getComponent().getClassName());
    }
}
