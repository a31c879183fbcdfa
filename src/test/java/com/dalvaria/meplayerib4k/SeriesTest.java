/*
 * Robolectric tests of the series screens: the series info page, the mobile detail page with its
 * season and episode lists, and the player's exit dialog and focus indicator. Pages are started
 * with a "series_id" extra and polled until their text or adapter appears. The continue row takes
 * the last episode from SeriesEpisodeDb and its progress from RecentDb. RecentDb is keyed by
 * series name followed by season and episode numbers. watch is shared with the movies tests and
 * plays a stream for five minutes of the looper clock before leaving the player.
 */
package com.dalvaria.meplayerib4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.db.HistoryDatabase;
import app.db.RecentDb;
import app.db.SeriesEpisodeDb;
import app.fragments.AppConstants;

import com.dalvaria.meplayerib4k.VlcPlayer.VlcMobileTvSeriesPlayerActivity;
import com.rgvip.ibo4k.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class SeriesTest extends WithStandIns {


    /**
     * Builds an explicit intent carrying the series id and takes the activity through setup to
     * resumed.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, String seriesId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("series_id", seriesId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static TvSeriesOneActivity seriesPage(String seriesId) throws Exception {
        TvSeriesOneActivity page = start(TvSeriesOneActivity.class, seriesId);
        // The details arrive after setup, so the test polls until the name is filled in.
        Waits.until(() -> page.nameText.getText().length() > 0);
        return page;
    }

    @Test
    public void showsTheSeriesDetailsWithTheRatingAsStarsAndNoContinueRowUnwatched() throws Exception {
        TvSeriesOneActivity page = seriesPage("201");

        assertEquals("Dark Waters", page.nameText.getText().toString());
        assertEquals("Drama, Mystery", page.genreText.getText().toString());
        assertEquals("2017-12-01", page.releaseDateText.getText().toString());
        assertEquals("Lena Vogt", page.directorText.getText().toString());
        assertEquals("Anna Berg, Jonas Kahn", page.castText.getText().toString());
        assertEquals("A small town hides a secret under its lake.", page.plotText.getText().toString());
        assertEquals(4.3f, page.ratingBar.getRating(), 0.01f);
        // The continue row stays hidden when no episode has been recorded for the series.
        assertEquals(View.GONE, page.continueLayout.getVisibility());
    }

    @Test
    public void missingFieldsShowNotAvailableAndNoStars() throws Exception {
        // Series 202 lacks a director and a plot, so both show "n/a" and the bar shows no stars.
        TvSeriesOneActivity page = seriesPage("202");
        assertEquals("n/a", page.directorText.getText().toString());
        assertEquals("n/a", page.plotText.getText().toString());
        assertEquals(0f, page.ratingBar.getRating(), 0.01f);
    }

    @Test
    public void theContinueRowShowsTheLastEpisodeAndItsProgress() throws Exception {
        new SeriesEpisodeDb(RuntimeEnvironment.getApplication()).addEpisode("Dark Waters", "1", "2");
        // The key "Dark Waters12" is the series name followed by season 1 and episode 2; 300 of
        // 1200 gives 25.
        new RecentDb(RuntimeEnvironment.getApplication()).insertRecent("Dark Waters12", "300", "1200");
        TvSeriesOneActivity page = seriesPage("201");

        assertEquals(View.VISIBLE, page.continueLayout.getVisibility());
        assertEquals("S01E02", page.continueEpisodeText.getText().toString());
        assertEquals(25, page.continueProgress.getProgress());
    }

    @Test
    public void twoDigitNumbersKeepTheirDigitsAndAnUnplayedEpisodeHasNoProgress() throws Exception {
        // Single digits are padded to two, as S01E02 shows, while "10" and "12" stay as they are;
        // with no RecentDb entry the progress is 0.
        new SeriesEpisodeDb(RuntimeEnvironment.getApplication()).addEpisode("Dark Waters", "10", "12");
        TvSeriesOneActivity page = seriesPage("201");

        assertEquals("S10E12", page.continueEpisodeText.getText().toString());
        assertEquals(0, page.continueProgress.getProgress());
    }

    private static TvSeriesMobileDetailActivity detail() throws Exception {
        TvSeriesMobileDetailActivity detail = start(TvSeriesMobileDetailActivity.class, "201");
        // Waits for the episode adapter, then idles so the lists' posted updates have run.
        Waits.until(() -> detail.episodeListAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void aSeasonSwitchesTheEpisodeList() throws Exception {
        TvSeriesMobileDetailActivity detail = detail();
        assertEquals(Arrays.asList("1", "2"), detail.seasonNumbers);
        assertEquals("[Secrets, Lies]", detail.episodes.toString());

        ListView seasons = detail.seasonList;
        // Item 1 of the season list is season 2, whose three episodes replace season 1's two.
        seasons.performItemClick(seasons.getChildAt(1), 1, 1);
        assertEquals(2, detail.seasonNumber);
        assertEquals("[Beginnings, Endings, Lost and Found]", detail.episodes.toString());
        assertEquals(3, detail.episodeList.getAdapter().getCount());
    }

    @Test
    public void anEpisodeOpensThePlayerChosenInTheSettings() throws Exception {
        // The null case leaves the preference unset and must come first: later commits persist
        // across loop rounds. The unset case opens the Exo player.
        String[] choices = {null, "vodijkplayer", "vodvlcplayer"};
        Class<?>[] players = {ExoMoviesMobilePlayerActivity.class, IjkSeriesMobilePlayerActivity.class,
                VlcMobileTvSeriesPlayerActivity.class};
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] != null) {
                RuntimeEnvironment.getApplication().getSharedPreferences("playerPreferences", Context.MODE_PRIVATE)
                        .edit().putString("appplayer", choices[i]).commit();
            }
            TvSeriesMobileDetailActivity detail = detail();
            // Item 1 of season 1 is "Lies". The name extra joins the series name, season number
            // and episode title, and epPos is the episode's list position.
            detail.episodeList.performItemClick(null, 1, 1);

            ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
            assertEquals(99, started.requestCode);
            assertEquals(players[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(AppConstants.serverUrl + "/series/demo/demo-pass/3002.mkv", started.intent.getStringExtra("url"));
            assertEquals("Dark Waters1Lies", started.intent.getStringExtra("name"));
            assertEquals(1, started.intent.getIntExtra("seasonNo", 0));
            assertEquals(1, started.intent.getIntExtra("epPos", 0));
            assertEquals("201", started.intent.getStringExtra("series_stream_id"));
        }
        // Three plays of the same series leave a single history entry.
        assertEquals(Arrays.asList("Dark Waters"), new HistoryDatabase(RuntimeEnvironment.getApplication()).getSeriesHistory());
    }

    /** Plays what the intent opens for five minutes of the app's clock, then leaves the player. */
    static void watch(Intent intent) throws Exception {
        // Only the Exo player is handled here; the caller must pass an intent that opens it.
        assertEquals(ExoMoviesMobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        ExoMoviesMobilePlayerActivity player = Robolectric.buildActivity(ExoMoviesMobilePlayerActivity.class, intent).setup().get();
        // Polls until the stream reports a duration, so the five minutes below run with the media
        // loaded.
        Waits.until(() -> player.player.getDuration() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        player.onBackPressed();
        // Back alone only opens the exit dialog; the player is left through its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
    }

    @Test
    public void aWatchedEpisodeShowsInTheContinueRowWithItsProgress() throws Exception {
        TvSeriesMobileDetailActivity detail = detail();
        detail.episodeList.performItemClick(null, 1, 1);
        watch(shadowOf(detail).getNextStartedActivityForResult().intent);

        TvSeriesOneActivity page = seriesPage("201");
        assertEquals(View.VISIBLE, page.continueLayout.getVisibility());
        assertEquals("S01E02", page.continueEpisodeText.getText().toString());
        // Five minutes of watching episode 2 leaves the continue row at 11.
        assertEquals(11, page.continueProgress.getProgress());
    }

    @Test
    public void theExitDialogEitherStaysOrReleasesThePlayerAndFinishes() {
        // Points the player at a live stream from the stream address that WithStandIns provides.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoMoviesMobilePlayerActivity.class)
                .putExtra("url", standIns.stream.address() + "/live.m3u8").putExtra("name", "Dark Waters1Lies");
        ExoMoviesMobilePlayerActivity player = Robolectric.buildActivity(ExoMoviesMobilePlayerActivity.class, intent).setup().get();
        assertEquals("Dark Waters1Lies", player.titleText.getText().toString());

        player.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes the dialog and keeps the player running; "yes" releases it, leaving the
        // field null, and finishes the screen.
        dialog.findViewById(R.id.exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(player.player);
        assertFalse(player.isFinishing());

        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        assertNull(player.player);
        assertTrue(player.isFinishing());
    }

    @Test
    public void theFocusIndicatorShowsOnlyWhileTheButtonHasFocus() {
        ExoTvSeriesPlayerActivity player = Robolectric.buildActivity(ExoTvSeriesPlayerActivity.class).setup().get();
        // Made unfocusable so the button cannot already hold focus; the indicator must be
        // invisible while it lacks focus.
        player.focusButton.setFocusable(false);
        assertFalse(player.focusButton.isFocused());
        assertEquals(View.INVISIBLE, player.focusIndicator.getVisibility());

        player.focusButton.setFocusable(true);
        player.focusButton.requestFocus();
        assertEquals(View.VISIBLE, player.focusIndicator.getVisibility());
    }
}
