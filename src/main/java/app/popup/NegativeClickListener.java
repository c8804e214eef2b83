/*
 * Handles taps on the negative button: it runs the negative action's callback when both the action
 * and the callback exist, then always dismisses the popup.
 */
package app.popup;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {

    public final ActionCallback popup;

    public NegativeClickListener(ActionCallback popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.negativeAction != null && popup.negativeAction.callback != null) {
            popup.negativeAction.callback.run();
        }
        popup.dismiss();
    }
}
