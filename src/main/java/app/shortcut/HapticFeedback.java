package app.shortcut;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibration on a tap; one shared instance, created on first use.
 */
public final class HapticFeedback {

    /**
     * Null until something assigns it.
     */
    public static HapticFeedback instance;

    private final Vibrator vibrator;

    public HapticFeedback(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** A null duration gives the default short vibration. */
    public void vibrate(Long millis) {
        // Without a vibrator service nothing happens. A null duration means 50 ms.
        if (vibrator != null) vibrator.vibrate(millis != null ? millis : 50L);
    }
}
