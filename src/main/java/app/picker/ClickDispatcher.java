package app.picker;

import android.view.View;

import com.evrelix.telreno.app.ui.donate.DonateActivity;

import iconlist.PresetIcon;
import iconlist.PresetIconAdapter;
import viewmodels.DonateViewModel;

/**
 * Click listener shared by several lists; {@code type} selects the action and
 * {@code target} and {@code data} hold what that action works on.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    // Types 0-3 and 6 (app list, activity list, expandable parent, settings and folder clicks) come
    // back from the first commit with their classes.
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
            case 5:
                {
                    PresetIconAdapter iconAdapter = (PresetIconAdapter) target;
                    PresetIcon iconData = (PresetIcon) data;
                    PresetIconAdapter.OnIconClickListener iconClickListener = iconAdapter.iconClickListener;
                    iconClickListener.onIconClick(iconData);
                    return;
                }
        }
    }

    /**
     * Dispatches to the adapter's current iconClickListener at click time, not the one present at
     * construction.
     */
    public ClickDispatcher(PresetIconAdapter target, PresetIcon data) {
        type = 5;
        this.target = target;
        this.data = data;
    }

    public ClickDispatcher(DonateActivity target, String data) {
        type = 4;
        this.target = target;
        this.data = data;
    }
}
