package z7;

import android.widget.Button;

import androidx.lifecycle.Observer;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.premium.PurchasePremiumActivity;

/**
 * Updates the purchase button of the premium screen; index 0 takes the live price, 1 and 2 the
 * owned state (premium, tiles unlocked), which disables the button and shows it as purchased.
 */
public final class PremiumObserver implements Observer<Object> {
    public final PurchasePremiumActivity activity;
    public final int index;

    public PremiumObserver(PurchasePremiumActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onChanged(Object value) {
        Button button = activity.mPurchaseButton;
        // value is a String for index 0 and a Boolean otherwise. Any other type throws
        // ClassCastException.
        if (index == 0) {
            // An owned product keeps its "purchased" label.
            if (button.isEnabled()) {
                button.setText((String) value);
            }
        } else if ((Boolean) value) {
            button.setText(R.string.purchased);
            button.setEnabled(false);
        }
    }
}
