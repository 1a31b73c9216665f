/*
 * update clamps each reading into range, getLevel returns the last clamped value, and reset drops
 * it to 0.
 */
package model;

/**
 * Turns the recogniser's RMS dB, fed once a tick, into a level from 0 to 10 for the volume wave.
 */
public class AudioLevelMeter {
    private float level;

    public void update(float rmsdB) {
        // Example: 12.5 gives 10, -2 gives 0, and 4.5 stays 4.5.
        level = Math.max(0, Math.min(10, rmsdB));
    }

    public float getLevel() {
        return level;
    }

    public void reset() {
        level = 0;
    }
}
