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

/**
 * Opens the tapped episode in the player chosen in the preferences, with ExoPlayer as the default.
 * The three intents carry the same extras and request code 99.
 */
public class EpisodeClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesMobileDetailActivity.DetailLoader episodeAdapter;
    public EpisodeClickListener(TvSeriesMobileDetailActivity.DetailLoader episodeAdapter){
        this.episodeAdapter=episodeAdapter;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // Failures here are caught. The playback launch below still runs.
            TvSeriesMobileDetailActivity.onEpisodeClicked(episodeAdapter.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream URL has the form server/series/user/password/id.extension. For example, id 12
        // with extension mkv ends in "/12.mkv".
        String urr =AppConstants.serverUrl + "/series/" + episodeAdapter.activity.userName + "/" + episodeAdapter.activity.password + "/" + episodeAdapter.activity.episodes.get(position).id + "." + episodeAdapter.activity.episodes.get(position).extension;
        episodeAdapter.activity.episodeTitle = episodeAdapter.activity.episodes.get(position).title;
        // The name is built by plain joining with no separators. For example "Show" + 2 + "Pilot"
        // gives "Show2Pilot".
        String mMovieName1 = episodeAdapter.activity.seriesName + episodeAdapter.activity.seasonNumber + episodeAdapter.activity.episodeTitle;

        Log.d("MoviesVivaDramaDetailAc", "onItemClick: " + mMovieName1);

        // Start the player chosen in the player preferences
        SharedPreferences options2 = episodeAdapter.activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE);
        String player = options2.getString("appplayer", "vodexoplayer");

        // Any value other than "vodijkplayer" or "vodexoplayer" falls through to VLC.
        if (player.equals("vodijkplayer")) {
            Intent fgfg = new Intent(episodeAdapter.activity, IjkSeriesMobilePlayerActivity.class);
            fgfg.putExtra("url", urr);
            fgfg.putExtra("description", "");
            fgfg.putExtra("logo", episodeAdapter.activity.logo);
            fgfg.putExtra("name", mMovieName1);
            fgfg.putExtra("orgName", episodeAdapter.activity.seriesName);
            fgfg.putExtra("vodOrSeries", "series");
            fgfg.putExtra("isM3uSeries", true);
            fgfg.putExtra("seasonNo", episodeAdapter.activity.seasonNumber);
            fgfg.putExtra("seasonNameNumberIs", episodeAdapter.activity.seasonNumber);
            fgfg.putExtra("epPos", position);
            fgfg.putExtra("sFocus", "natural");
            fgfg.putExtra("mYear", episodeAdapter.activity.year);
            fgfg.putExtra("mGenre", "");
            fgfg.putExtra("series_stream_id", episodeAdapter.activity.seriesStreamId);
            episodeAdapter.activity.startActivityForResult(fgfg, 99);

        } else if (player.equals("vodexoplayer")) {

            Intent dddddd = new Intent(episodeAdapter.activity, ExoMoviesMobilePlayerActivity.class);
            dddddd.putExtra("url", urr);
            dddddd.putExtra("description", "");
            dddddd.putExtra("logo", episodeAdapter.activity.logo);
            dddddd.putExtra("name", mMovieName1);
            dddddd.putExtra("orgName", episodeAdapter.activity.seriesName);
            dddddd.putExtra("vodOrSeries", "series");
            dddddd.putExtra("isM3uSeries", true);
            dddddd.putExtra("seasonNo", episodeAdapter.activity.seasonNumber);
            dddddd.putExtra("seasonNameNumberIs", episodeAdapter.activity.seasonNumber);
            dddddd.putExtra("epPos", position);
            dddddd.putExtra("sFocus", "natural");
            dddddd.putExtra("mYear", episodeAdapter.activity.year);
            dddddd.putExtra("mGenre", "");
            dddddd.putExtra("series_stream_id", episodeAdapter.activity.seriesStreamId);
            episodeAdapter.activity.startActivityForResult(dddddd, 99);

        } else {

            Intent hggh = new Intent(episodeAdapter.activity, VlcMobileTvSeriesPlayerActivity.class);
            hggh.putExtra("url", urr);
            hggh.putExtra("description", "");
            hggh.putExtra("logo", episodeAdapter.activity.logo);
            hggh.putExtra("name", mMovieName1);
            hggh.putExtra("orgName", episodeAdapter.activity.seriesName);
            hggh.putExtra("vodOrSeries", "series");
            hggh.putExtra("isM3uSeries", true);
            hggh.putExtra("seasonNo", episodeAdapter.activity.seasonNumber);
            hggh.putExtra("seasonNameNumberIs", episodeAdapter.activity.seasonNumber);
            hggh.putExtra("epPos", position);
            hggh.putExtra("sFocus", "natural");
            hggh.putExtra("mYear", episodeAdapter.activity.year);
            hggh.putExtra("mGenre", "");
            hggh.putExtra("series_stream_id", episodeAdapter.activity.seriesStreamId);
            episodeAdapter.activity.startActivityForResult(hggh, 99);
        }
    }


}
