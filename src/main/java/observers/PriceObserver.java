package observers;

import androidx.lifecycle.Observer;

import com.evrelix.telreno.app.ui.widgets.DonateItem;

/** Shows each live price on its donate item. */
public final class PriceObserver implements Observer<String> {
    public final DonateItem item;

    public PriceObserver(DonateItem item) {
        this.item = item;
    }

    @Override
    public void onChanged(String price) {
        // LiveData calls this on the main thread, so the view is updated directly.
        item.setPrice(price);
    }
}
