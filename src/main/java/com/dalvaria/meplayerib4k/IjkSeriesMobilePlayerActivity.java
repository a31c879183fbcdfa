package com.dalvaria.meplayerib4k;

/**
 * The series player for the IJK choice; no IJK library is called, so it only shows the episode.
 */
public class IjkSeriesMobilePlayerActivity extends SeriesPlayerActivity {
}
