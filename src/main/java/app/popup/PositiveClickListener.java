/*
 * Handles taps on the positive button: it runs the positive action's callback when both the action
 * and the callback exist, then always dismisses the popup.
 */
package app.popup;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener {

    public final ActionCallback popup;

    public PositiveClickListener(ActionCallback popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.positiveAction != null && popup.positiveAction.callback != null) {
            popup.positiveAction.callback.run();
        }
        popup.dismiss();
    }
}
