/*
 * Drives the live TV player activities through intents that carry a channel's name, stream id,
 * number and category. Tapping the player view shows or hides the favourite controls, and the
 * favourite button adds or removes the channel. The Exo and Ijk players keep favourites as a
 * "favourites" list in LiveTvChannelDb, while the VLC player keeps AppConstants.favouritesPrefix
 * plus the name in FavouriteDb. Inside the favourites category a removal also rebuilds the
 * player's channel list. The M3U Exo player is checked against a stream that answers and one that
 * does not, which must show the error view and schedule a single retry.
 */
package com.dalvaria.meplayerib4k.LiveTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.db.FavouriteDb;
import app.db.LiveTvChannelDb;
import app.fragments.AppConstants;
import app.fragments.FavouriteState;
import app.tv.player.model.Channel;

import com.dalvaria.meplayerib4k.Waits;
import com.dalvaria.meplayerib4k.WithStandIns;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
public class LivePlayersTest extends WithStandIns {


    /**
     * Builds the launch intent; "number" is fixed at "1", and the category decides whether the
     * player treats the channel as part of the favourites list.
     */
    private static Intent channel(Class<?> player, String name, String streamId, String category) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("name", name)
                .putExtra("stream_id", streamId).putExtra("number", "1").putExtra("category", category);
    }

    @Test
    public void eachLivePlayerShowsAndHidesItsControlsAndTogglesTheChannelInTheFavouritesList() {
        // The three player types share LiveTvPlayerActivity's fields, so one loop runs the same
        // steps on each.
        for (Class<? extends LiveTvPlayerActivity> type : Arrays.asList(TvBoxExoNormalTvPlayerActivity.class,
                TvBoxExoTvPlayerActivity.class, TvBoxIjkNormalTvPlayerActivity.class)) {
            LiveTvPlayerActivity player = Robolectric.buildActivity(type, channel(type, "CNN", "s1", "News")).setup().get();
            LiveTvChannelDb db = new LiveTvChannelDb(player);
            // The controls start hidden until the player view is tapped.
            assertEquals(View.INVISIBLE, player.favouriteButton.getVisibility());

            player.playerView.performClick();
            // Idling lets posted visibility changes run before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, player.favouriteButton.getVisibility());
            assertEquals(View.VISIBLE, player.favouriteIcon.getVisibility());

            player.favouriteButton.performClick();
            assertEquals(Arrays.asList("CNN"), db.getChannelNames("favourites"));
            assertEquals("Remove from favourites", player.favouriteButton.getText().toString());
            // favouritesChanged becomes "yes" when the favourites list is changed from a category
            // other than favourites.
            assertEquals("yes", player.favouritesChanged);

            player.favouriteButton.performClick();
            assertTrue(db.getChannelNames("favourites").isEmpty());
            assertEquals("Add to favourites", player.favouriteButton.getText().toString());

            player.playerView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, player.favouriteButton.getVisibility());
            assertEquals(View.INVISIBLE, player.favouriteIcon.getVisibility());
        }
    }

    @Test
    public void insideTheFavouritesListAClickRemovesTheChannelAndRefreshesTheList() {
        LiveTvChannelDb db = new LiveTvChannelDb(RuntimeEnvironment.getApplication());
        // Two favourites are stored in order, CNN then BBC, and the player opens on CNN inside the
        // favourites category.
        db.addChannel(new Channel("1", "CNN", "s1", "", "", "0", "0", "", "", "0"), "favourites");
        db.addChannel(new Channel("2", "BBC", "s2", "", "", "0", "0", "", "", "1"), "favourites");
        LiveTvPlayerActivity player = Robolectric.buildActivity(TvBoxExoTvPlayerActivity.class,
                channel(TvBoxExoTvPlayerActivity.class, "CNN", "s1", "favourites")).setup().get();
        assertTrue(player.isFavouritesCategory);
        assertEquals(Arrays.asList("CNN", "BBC"), player.channelNames);

        // Removing the current channel here drops it both from the stored list and from the
        // player's own channelNames, while favouritesChanged stays "no".
        player.favouriteButton.performClick();
        assertEquals(Arrays.asList("BBC"), player.channelNames);
        assertEquals(Arrays.asList("BBC"), db.getChannelNames("favourites"));
        assertEquals("no", player.favouritesChanged);
    }

    @Test
    public void theM3uPlayerShowsTheResolutionAndTheDetailsWhenTheStreamAnswers() throws Exception {
        Intent intent = channel(M3uTvBoxExoNormalTvPlayerActivity.class, "Sky HEVC", "s9", "News")
                .putExtra("url", standIns.stream.address() + "/live.m3u8");
        M3uTvBoxExoNormalTvPlayerActivity player = Robolectric.buildActivity(M3uTvBoxExoNormalTvPlayerActivity.class, intent).setup().get();
        // The resolution is filled only once the stream answers, so it signals that playback got
        // going.
        Waits.until(() -> player.resolution.length() > 0);

        // The text joins the width and height with " x ".
        assertEquals("1920 x 1080", player.resolutionText.getText().toString());
        assertEquals(View.GONE, player.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, player.detailsText.getVisibility());
        assertEquals("Sky HEVC", player.detailsText.getText().toString());
        assertEquals(View.GONE, player.errorView.getVisibility());
    }

    @Test
    public void theM3uPlayerShowsItsErrorViewAndPlaysAgainWhenTheStreamDoesNotAnswer() throws Exception {
        // Binding port 0 and then closing the socket gives a port where nothing listens, so the
        // stream request fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Intent intent = channel(M3uTvBoxExoNormalTvPlayerActivity.class, "CNN", "s1", "News")
                .putExtra("url", "http://127.0.0.1:" + closedPort + "/live.m3u8");
        M3uTvBoxExoNormalTvPlayerActivity player = Robolectric.buildActivity(M3uTvBoxExoNormalTvPlayerActivity.class, intent).setup().get();
        SimpleExoPlayer first = player.player;
        Waits.until(() -> player.errorView.getVisibility() == View.VISIBLE);

        assertEquals("", player.resolution);
        // The retry replaces the player with a new SimpleExoPlayer rather than reusing the old
        // one.
        Waits.until(() -> player.player != first);
        assertNotSame(first, player.player);

        // The stream fails again: still one retry waits, not one per error.
        Waits.until(() -> player.errorView.getVisibility() == View.VISIBLE);
        int retries = 0;
        // Walks the main looper's pending messages through the private mMessages head of
        // MessageQueue and each Message's next link, counting those whose callback is
        // retryRunnable.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
             m = ReflectionHelpers.getField(m, "next")) {
            retries += m.getCallback() == player.retryRunnable ? 1 : 0;
        }
        assertEquals(1, retries);
    }

    @Test
    public void theVlcPlayerTogglesFavouritesUnderThePrefix() {
        FavouriteDb db = new FavouriteDb(RuntimeEnvironment.getApplication());
        M3uTvBoxVlcTvPlayerActivity player = Robolectric.buildActivity(M3uTvBoxVlcTvPlayerActivity.class,
                channel(M3uTvBoxVlcTvPlayerActivity.class, "CNN", "s1", "News")).setup().get();

        // The VLC player stores AppConstants.favouritesPrefix plus the channel name in FavouriteDb
        // instead of adding it to a LiveTvChannelDb list.
        player.favouriteButton.performClick();
        assertEquals(Arrays.asList(AppConstants.favouritesPrefix + "CNN"), db.getFavourites());
        assertEquals("Remove from favourites", player.favouriteButton.getText().toString());
        player.favouriteButton.performClick();
        assertTrue(db.getFavourites().isEmpty());
        assertEquals("yes", player.favouritesChanged);
    }

    @Test
    public void insideTheVlcFavouritesAClickRebuildsTheListFromTheDatabase() {
        FavouriteDb db = new FavouriteDb(RuntimeEnvironment.getApplication());
        db.addFavourite(AppConstants.favouritesPrefix + "CNN");
        db.addFavourite(AppConstants.favouritesPrefix + "BBC");
        db.addFavourite(AppConstants.favouritesPrefix + "Unknown");
        // A row without the prefix is not a VLC favourite and must survive the removal below.
        db.addFavourite("CNN");
        Intent intent = channel(M3uTvBoxVlcTvPlayerActivity.class, "CNN", "s1", "favourites")
                .putStringArrayListExtra("channels", new ArrayList<>(Arrays.asList("CNN", "BBC")));
        M3uTvBoxVlcTvPlayerActivity player = Robolectric.buildActivity(M3uTvBoxVlcTvPlayerActivity.class, intent).setup().get();
        // The adapter holds two rows, CNN and BBC: the prefixed "Unknown", which is absent from
        // the "channels" extra, and the bare "CNN" add none.
        assertEquals(2, player.channelsAdapter.getCount());

        player.favouriteButton.performClick();
        assertEquals(1, player.channelsAdapter.getCount());
        // After CNN is removed, the list is rebuilt from FavouriteDb, leaving BBC in the adapter,
        // in favouriteChannels and in FavouriteState.favouriteChannelNames.
        assertEquals("BBC", player.favouriteChannels.get(0).name);
        assertEquals(Arrays.asList("BBC"), FavouriteState.favouriteChannelNames);
        assertFalse(db.getFavourites().contains(AppConstants.favouritesPrefix + "CNN"));
        assertTrue(db.getFavourites().contains("CNN"));
    }
}
