/*
 * On a season tap, reads the season number from the tapped row's season_number text and stores it
 * on the detail activity. It then refills the activity's episodes list from SeriesCache.seasons
 * for that number and refreshes the episode list view.
 */
package app.fragments;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.fragments.models.Season;

import com.dalvaria.meplayerib4k.TvSeriesMobileDetailActivity;
import com.rgvip.ibo4k.R;

public class SeasonClickListener implements AdapterView.OnItemClickListener {
    public final TvSeriesMobileDetailActivity.DetailLoader seasonsAdapter;
    public SeasonClickListener(TvSeriesMobileDetailActivity.DetailLoader seasonsAdapter){
        this.seasonsAdapter=seasonsAdapter;

    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try{
            Log.d("MoviesVivaDramaDetailAc", "onItemSelected: called...");
            // The number comes from the row's visible text, not from the position. A non-numeric
            // label throws here, before seasonNumber or episodes change.
            int seriesNumber = Integer.parseInt(((TextView) view.findViewById(R.id.season_number)).getText().toString().trim());
            seasonsAdapter.activity.seasonNumber = seriesNumber;
            seasonsAdapter.activity.episodes.clear();

            // If get returns null, the loop throws after the clear, so the episodes list stays
            // empty and the view is not refreshed.
            Season seasonDetail = SeriesCache.seasons.get(seasonsAdapter.activity.seasonNumber);
            for (int i = 0; i < seasonDetail.episodes.size(); i++) {
                seasonsAdapter.activity.episodes.add(seasonDetail.episodes.get(i));
            }

            seasonsAdapter.activity.episodeListAdapter.notifyDataSetChanged();
            seasonsAdapter.activity.episodeList.invalidate();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
