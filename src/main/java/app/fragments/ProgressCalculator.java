package app.fragments;

/**
 * Playback progress as a whole percentage of the length.
 */
public class ProgressCalculator {

    /**
     * current as a percentage of total, from 0 to 100; 0 when the total is not positive.
     */
    public int percentage(long total, long current) {
        if (total <= 0) {
            return 0;
        }
        // Clamped to 0 to 100, so a current past the total gives 100; for example, 30 of 120 gives
        // 25.
        return (int) Math.max(0, Math.min(100, current * 100 / total));
    }
}
