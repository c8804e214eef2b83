/*
 * A popup that onCreate places a fixed 180dp above its anchor's top edge in window coordinates;
 * all other behaviour is inherited.
 */
package app.popup;

import util.ActivityUtils;

public class PopupNotificationImpl extends ActionCallback {

    public PopupNotificationImpl(PopupBuilder builder) {
        super(builder);
    }

    @Override
    protected void onCreate() {
        // Place the bubble above the anchor
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // For example, an anchor whose top sits at window y 900, with 180dp converting to 360px,
        // puts the bubble at y 540.
        popupLayout.setY(loc[1] - ActivityUtils.dpToPx(anchor.getContext(), 180));
    }
}
