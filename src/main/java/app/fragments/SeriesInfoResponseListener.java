/*
 * Takes a series-info JSON reply and copies fields of its "info" object onto TvSeriesOneActivity.
 * It then fills the detail texts, cover image, rating bar and "continue watching" row from that
 * activity state. Each stage has its own try, so a failure in one is printed and later stages
 * still run with whatever the activity holds. A reply that is not JSON returns before any view is
 * touched.
 */
package app.fragments;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.dalvaria.meplayerib4k.TvSeriesOneActivity;
import com.rgvip.ibo4k.R;

import org.json.JSONObject;

public class SeriesInfoResponseListener implements Response.Listener<String> {
    public final TvSeriesOneActivity activity;
    public SeriesInfoResponseListener(TvSeriesOneActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        boolean ifNameExists;
        JSONObject json = null;

        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // If "info" is missing, none of the fields below are set, and the views show the
            // activity's earlier values.
            JSONObject info = json.getJSONObject("info");
            ifNameExists = info.has("name");
            try {
                // Each missing key becomes the text "n/a" rather than null. If a getString throws
                // partway, the fields after it keep their earlier values.
                if (ifNameExists) {
                    activity.seriesName = info.getString("name");
                } else {
                    activity.seriesName = "n/a";
                }
                if(info.has("cover")) {
                    activity.coverUrl = info.getString("cover");
                } else {
                    activity.coverUrl = "n/a";
                }

                if(info.has("genre")) {
                    activity.genre = info.getString("genre");
                } else  {
                    activity.genre = "n/a";
                }

                if(info.has("plot")) {
                    activity.plot = info.getString("plot");
                } else {
                    activity.plot = "n/a";
                }

                if(info.has("cast")) {
                    activity.cast = info.getString("cast");
                } else {
                    activity.cast = "n/a";
                }

                if(info.has("rating")) {
                    activity.rating = info.getString("rating");
                }else {
                    activity.rating = "n/a";
                }

                if(info.has("director")) {
                    activity.director = info.getString("director");
                } else {
                    activity.director = "n/a";
                }

                if(info.has("releaseDate")) {
                    activity.releaseDate = info.getString("releaseDate");
                } else {
                    activity.releaseDate = "n/a";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                // Only a null or empty cover loads the placeholder directly. A missing cover
                // becomes "n/a", which is not empty, so it goes to Glide as a URL with the
                // placeholder set for that load.
                if(activity.coverUrl != null && !activity.coverUrl.isEmpty())
                    Glide.with(activity).load(activity.coverUrl).placeholder(R.drawable.placeholderblue1).into(activity.coverImage);
                else
                    Glide.with(activity).load(R.drawable.placeholderblue1).into(activity.coverImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.nameText.setText(activity.seriesName);
            activity.detailText.setText("");
            activity.genreText.setText(activity.genre);
            activity.releaseDateText.setText(activity.releaseDate);
            activity.extraText.setText("");
            // Joining with "" turns a null director or cast into the text "null" instead of
            // passing null to setText.
            activity.directorText.setText(""+activity.director);
            activity.castText.setText(""+activity.cast);
            activity.plotText.setText(activity.plot);

            try {
                Log.d("TvSeriesOneActivity", "onCreateView: "+activity.rating);
                // The rating is halved for the bar: "7.4" gives 3.7. Null, "null", empty and "n/a"
                // in any case give 0. Any other non-number throws in parseFloat and leaves the bar
                // unchanged.
                if(activity.rating != null && !activity.rating.equals("null") && !activity.rating.isEmpty()) {
                    if(!activity.rating.equalsIgnoreCase("N/A")) {
                        float ratingStar = (Float.parseFloat(activity.rating))/2;
                        Log.d("TvSeriesOneActivity", "onCreateView: "+ratingStar);
                        activity.ratingBar.setRating(ratingStar);
                    } else {
                        activity.ratingBar.setRating(0);
                    }
                } else {
                    activity.ratingBar.setRating(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The row is hidden and its progress reset before the lookup, so nothing from an
                // earlier state remains when no history is found.
                activity.continueLayout.setVisibility(View.GONE);
                activity.continueProgress.setPadding(0,0,0,0);
                activity.continueProgress.setProgress(0);
                String seasonNu, episodeNu;
                seasonNu = activity.lastWatched.getSeason(activity.seriesName);
                episodeNu = activity.lastWatched.getEpisode(activity.seriesName);

                if (seasonNu == null || seasonNu.isEmpty() || episodeNu == null || episodeNu.isEmpty()) {
                } else {
                    activity.continueLayout.setVisibility(View.VISIBLE);

                    try {
                        String s = "";
                        String e = "";

                        // Numbers below 10 get a leading zero: season 2 and episode 11 give
                        // "S02E11". A non-numeric value throws and leaves the label unchanged
                        // while the row stays visible.
                        if (Integer.parseInt(seasonNu) < 10) {
                            s = "0";
                        }

                        if (Integer.parseInt(episodeNu) < 10) {
                            e = "0";
                        }

                        s = s + seasonNu;
                        e = e + episodeNu;
                        activity.continueEpisodeText.setText("S" + s + "E" + e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The key joins series name, season and episode with no separators, e.g.
                        // "Show", "2", "5" give "Show25". It must match how progressStore saved
                        // the entry.
                        String matchForProgress = activity.seriesName + seasonNu + episodeNu;
                        Log.d("TvSeriesOneActivity", "getView: " + matchForProgress);
                        if (activity.progressStore != null) {
                            if (activity.progressStore.getRecentNames().contains(matchForProgress)) {
                                // Stored times are strings parsed as longs and turned into a bar
                                // value by percentage(total, current). A null progressStore leaves
                                // the bar at the 0 set above.
                                long total = Long.parseLong(activity.progressStore.getTotalTime(matchForProgress));
                                long current = Long.parseLong(activity.progressStore.getTime(matchForProgress));
                                int progress = activity.progressHelper.percentage(total, current);
                                activity.continueProgress.setProgress(progress);
                            } else {
                                activity.continueProgress.setProgress(0);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
