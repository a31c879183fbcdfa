/*
 * A Runnable that BackgroundFragment posts with a 500 ms delay. When run, it makes all twelve
 * wallpaper tiles focusable and clickable again, undoing disableFocus. It holds a direct reference
 * to the fragment and writes to its public image fields.
 */
package app.fragments;

public class FocusEnabler implements Runnable {
    public final BackgroundFragment postersFrag;

    public FocusEnabler(BackgroundFragment postersFrag) {
        this.postersFrag = postersFrag;
    }

    @Override
    public void run() {

// Needs onCreateView to have assigned all twelve fields first; a null field throws here, and
// nothing in run catches it.
postersFrag.bgImage1.setFocusable(true);
        postersFrag.bgImage1.setClickable(true);
        postersFrag.bgImage2.setFocusable(true);
        postersFrag.bgImage2.setClickable(true);
        postersFrag.bgImage3.setFocusable(true);
        postersFrag.bgImage3.setClickable(true);
        postersFrag.bgImage4.setFocusable(true);
        postersFrag.bgImage4.setClickable(true);
        postersFrag.bgImage5.setFocusable(true);
        postersFrag.bgImage5.setClickable(true);
        postersFrag.bgImage6.setFocusable(true);
        postersFrag.bgImage6.setClickable(true);
        postersFrag.bgImage7.setFocusable(true);
        postersFrag.bgImage7.setClickable(true);
        postersFrag.bgImage8.setFocusable(true);
        postersFrag.bgImage8.setClickable(true);
        postersFrag.bgImage9.setFocusable(true);
        postersFrag.bgImage9.setClickable(true);
        postersFrag.bgImage10.setFocusable(true);
        postersFrag.bgImage10.setClickable(true);
        postersFrag.bgImage11.setFocusable(true);
        postersFrag.bgImage11.setClickable(true);
        postersFrag.bgImage12.setFocusable(true);
        postersFrag.bgImage12.setClickable(true);

    }
}
