/*
 * Watches a list of purchased SKUs and shows a long thank-you toast when any of them is a key of
 * the screen's item map.
 */
package observers;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.donate.DonateActivity;
import com.evrelix.telreno.app.ui.widgets.DonateItem;

import java.util.List;
import java.util.Map;

/** Thanks the user once a donation among the screen's items has been consumed. */
public final class PurchaseObserver implements Observer<List<String>> {
    public final Map<String, DonateItem> items;
    public final DonateActivity activity;

    public PurchaseObserver(Map<String, DonateItem> items, DonateActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onChanged(List<String> skus) {
        for (String sku : skus) {
            if (items.containsKey(sku)) {
                Toast.makeText(activity, R.string.donate_thank_you, Toast.LENGTH_LONG).show();
                // Returning at the first match gives one toast per change, even when several of
                // the screen's SKUs are listed. SKUs absent from the map are ignored.
                return;
            }
        }
    }
}
