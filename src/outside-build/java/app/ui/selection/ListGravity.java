package app.ui.selection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.View;

public enum ListGravity {
    /**
     * Content is aligned with the container's start edge.
     */
    START,
    /**
     * Content is aligned with the container's horizontal center.
     */
    CENTER,
    /**
     * Content is aligned with the container's end edge.
     */
    END;

    /**
     * `START` and `END` map to relative gravities, which flip under right-to-left layout.
     */
    @SuppressLint("RtlHardcoded")
    public int toGravity() {
        switch (this) {
            case START:
                return Gravity.START;
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
        }
        // Reached only if a constant is added without a case above.
        throw new IllegalStateException("Invalid gravity constant");
    }

    @TargetApi(17)
    public int toTextAlignment() {
        switch (this) {
            case START:
                return View.TEXT_ALIGNMENT_VIEW_START;
            case CENTER:
                return View.TEXT_ALIGNMENT_CENTER;
            case END:
                return View.TEXT_ALIGNMENT_VIEW_END;
        }
        // Unlike `toGravity()`, an unmatched constant falls back to start alignment instead of
        // throwing.
        return View.TEXT_ALIGNMENT_VIEW_START;
    }
}
