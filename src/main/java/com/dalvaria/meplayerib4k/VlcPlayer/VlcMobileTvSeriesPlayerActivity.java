package com.dalvaria.meplayerib4k.VlcPlayer;

import com.dalvaria.meplayerib4k.SeriesPlayerActivity;

/**
 * The series player for the VLC choice; no VLC library is called, so it only shows the episode.
 */
public class VlcMobileTvSeriesPlayerActivity extends SeriesPlayerActivity {
}
