/*
 * Renders millisecond durations as zero-padded hours, minutes and seconds.
 */
package com.limelight.videosdk;

import java.util.Locale;

public class TimeUtil {

    /**
     * Formats a duration in milliseconds as zero-padded hours:minutes:seconds.
     */
    public static String format(int millis) {
        // Sub-second remainder is dropped, so 3723000 ms gives 3723 s and 01:02:03.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600,
                seconds / 60 % 60, seconds % 60);
    }
}
