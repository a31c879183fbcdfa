/*
 * When an episode row is tapped, notifies the detail activity and builds a stream URL from the
 * server URL, the account name and password, and the episode's id and extension. It then launches
 * one of three player activities, picked from the "appplayer" preference. All three launches carry
 * the same extras and request code 99; only the target class differs. All episode data comes from
 * the activity reached through the DetailLoader, whose episodes list must hold an entry at the
 * clicked position.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dalvaria.meplayerib4k.ExoMoviesMobilePlayerActivity;
import com.dalvaria.meplayerib4k.IjkSeriesMobilePlayerActivity;
import com.dalvaria.meplayerib4k.TvSeriesMobileDetailActivity;
import com.dalvaria.meplayerib4k.VlcPlayer.VlcMobileTvSeriesPlayerActivity;

public class EpisodeClickListener implements AdapterView.OnItemClickListener {
    /**
     * The loader is used only to reach its activity field, which holds the series state read
     * below.
     */
    public final TvSeriesMobileDetailActivity.DetailLoader episodeAdapter;
    public EpisodeClickListener(TvSeriesMobileDetailActivity.DetailLoader episodeAdapter){
        this.episodeAdapter=episodeAdapter;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A failure in onEpisodeClicked is printed, and the launch still goes ahead.
        try {
            TvSeriesMobileDetailActivity.onEpisodeClicked(episodeAdapter.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: serverUrl "S", user "u", password "p", id 12 and extension "mkv" give
        // "S/series/u/p/12.mkv". The position indexes episodes directly, so the list must match
        // what the adapter shows, or get() throws.
        String streamUrl =AppConstants.serverUrl + "/series/" + episodeAdapter.activity.userName + "/" + episodeAdapter.activity.password + "/" + episodeAdapter.activity.episodes.get(position).id + "." + episodeAdapter.activity.episodes.get(position).extension;
        episodeAdapter.activity.episodeTitle = episodeAdapter.activity.episodes.get(position).title;
        // Parts are joined with no separators: series "Show", season 2 and title "Pilot" give
        // "Show2Pilot", which is sent as the "name" extra.
        String episodeName = episodeAdapter.activity.seriesName + episodeAdapter.activity.seasonNumber + episodeAdapter.activity.episodeTitle;

        Log.d("EpisodeClickListener", "onItemClick: " + episodeName);

        // Start the player chosen in the player preferences
        SharedPreferences options = episodeAdapter.activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE);
        // Defaults to "vodexoplayer" when the key is unset. Any value other than the two checked
        // below falls through to the VLC player.
        String player = options.getString("appplayer", "vodexoplayer");

        // In every branch, seasonNo and seasonNameNumberIs both carry seasonNumber, epPos carries
        // the clicked index, and isM3uSeries is true.
        if (player.equals("vodijkplayer")) {
            Intent intent = new Intent(episodeAdapter.activity, IjkSeriesMobilePlayerActivity.class);
            intent.putExtra("url", streamUrl);
            intent.putExtra("description", "");
            intent.putExtra("logo", episodeAdapter.activity.logo);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", episodeAdapter.activity.seriesName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("seasonNo", episodeAdapter.activity.seasonNumber);
            intent.putExtra("seasonNameNumberIs", episodeAdapter.activity.seasonNumber);
            intent.putExtra("epPos", position);
            intent.putExtra("sFocus", "natural");
            intent.putExtra("mYear", episodeAdapter.activity.year);
            intent.putExtra("mGenre", "");
            intent.putExtra("series_stream_id", episodeAdapter.activity.seriesStreamId);
            // All three branches use request code 99, so a result cannot be traced to a particular
            // player by its code alone.
            episodeAdapter.activity.startActivityForResult(intent, 99);

        } else if (player.equals("vodexoplayer")) {

            Intent intent = new Intent(episodeAdapter.activity, ExoMoviesMobilePlayerActivity.class);
            intent.putExtra("url", streamUrl);
            intent.putExtra("description", "");
            intent.putExtra("logo", episodeAdapter.activity.logo);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", episodeAdapter.activity.seriesName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("seasonNo", episodeAdapter.activity.seasonNumber);
            intent.putExtra("seasonNameNumberIs", episodeAdapter.activity.seasonNumber);
            intent.putExtra("epPos", position);
            intent.putExtra("sFocus", "natural");
            intent.putExtra("mYear", episodeAdapter.activity.year);
            intent.putExtra("mGenre", "");
            intent.putExtra("series_stream_id", episodeAdapter.activity.seriesStreamId);
            episodeAdapter.activity.startActivityForResult(intent, 99);

        } else {

            Intent intent = new Intent(episodeAdapter.activity, VlcMobileTvSeriesPlayerActivity.class);
            intent.putExtra("url", streamUrl);
            intent.putExtra("description", "");
            intent.putExtra("logo", episodeAdapter.activity.logo);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", episodeAdapter.activity.seriesName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("seasonNo", episodeAdapter.activity.seasonNumber);
            intent.putExtra("seasonNameNumberIs", episodeAdapter.activity.seasonNumber);
            intent.putExtra("epPos", position);
            intent.putExtra("sFocus", "natural");
            intent.putExtra("mYear", episodeAdapter.activity.year);
            intent.putExtra("mGenre", "");
            intent.putExtra("series_stream_id", episodeAdapter.activity.seriesStreamId);
            episodeAdapter.activity.startActivityForResult(intent, 99);
        }
    }


}
