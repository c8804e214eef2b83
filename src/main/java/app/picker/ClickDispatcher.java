package app.picker;

import android.view.View;

import com.evrelix.telreno.app.ui.donate.DonateActivity;

import viewmodels.DonateViewModel;

/**
 * Click listener shared by several lists; {@code type} selects the action and
 * {@code target} and {@code data} hold what that action works on.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    // Types 0-3, 5 and 6 (app list, activity list, expandable parent, settings, icon and folder
    // clicks) come back from the first commit with their classes.
    @Override
    public final void onClick(View view) {
        switch (type) {
            // Type values come only from the constructors below; each case casts target and data
            // to the types its constructor took.
            case 4:
                {
                    DonateActivity activity = (DonateActivity) target;
                    String sku = (String) data;
                    DonateViewModel viewModel = activity.viewModel;
                    viewModel.repository.launchPurchase(activity, sku);
                    return;
                }
        }
    }

    public ClickDispatcher(DonateActivity target, String data) {
        type = 4;
        this.target = target;
        this.data = data;
    }
}
