/*
 * A RecyclerView adapter for a selection list. Rows are inflated from itemLayoutRes with a list
 * selector background taken from the theme. Each ItemHolder sends clicks and long clicks to the
 * listener through performSelect, passing its own e() value and a long-press flag. For radio rows,
 * binding tints the control by checked and enabled state. getItemCount reports no rows.
 */
package app.ui.selection;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.telreno.R;

import dialogs.ThemeResolver;
import enums.EnumOrdinals;

public class SelectionAdapter extends RecyclerView.Adapter {

    /**
     * Holds the row's md_control button and acts as both click and long-click listener for the
     * whole row.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final CompoundButton control;
        public final SelectionAdapter adapter;

        public ItemHolder(View itemView, SelectionAdapter adapter) {
            super(itemView);

            control = itemView.findViewById(R.id.md_control);

            TextView title = itemView.findViewById(R.id.md_title);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * A plain click passes false as the long-press flag, and nothing happens while listener is
         * null.
         */
        @Override
        public void onClick(View v) {
            if (adapter.listener != null) {
                ((SelectionController) adapter.listener).performSelect(adapter.controller, v,
                        e(),
                        null, false);
            }
        }

        /**
         * The long press counts as consumed only when performSelect returns true; without a
         * listener it returns false so other handling can proceed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (adapter.listener != null) {
                return ((SelectionController) adapter.listener).performSelect(adapter.controller, v, e(),
                        null, true);
            }
            return false;
        }
    }

    public interface ListCallback {
    }

    public final SelectionController controller;
    public final int itemLayoutRes;
    public final ListGravity gravity;
    /**
     * It must hold a SelectionController at run time, because the holders cast it to one before
     * calling performSelect.
     */
    public ListCallback listener;

    public SelectionAdapter(SelectionController controller, int itemLayoutRes) {
        this.controller = controller;
        this.itemLayoutRes = itemLayoutRes;
        // Gravity is copied once here, so a later change to settings.gravity does not reach this
        // adapter.
        this.gravity = controller.settings.gravity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(itemLayoutRes, parent, false);
        // The selector is resolved from the settings context first; the controller's own context
        // is used only when that yields null.
        Drawable selector = ThemeResolver.resolveDrawable(controller.settings.context, R.attr.md_list_selector);
        if (selector == null)
            selector = ThemeResolver.resolveDrawable(controller.getContext(), R.attr.md_list_selector);
        v.setBackground(selector);
        return new ItemHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        switch (EnumOrdinals.ordinal(controller.mode)) {
            case 1: {
                RadioButton rb = (RadioButton) itemHolder.control;
                // A row is checked only when its position equals selectedIndex, so a selectedIndex
                // of -1 leaves every radio unchecked.
                boolean selected = controller.settings.selectedIndex == position;
                int color = controller.settings.widgetColor;
                final int fallback = ThemeResolver.getDisabledColor(rb.getContext());
                int sel_color = color;
                int un_sel_color = fallback;
                // The first matching state row wins. Enabled and unchecked uses
                // colorControlNormal, enabled and checked uses widgetColor, and both disabled rows
                // use the disabled color. Since the radio is enabled just below, only the first
                // two rows apply here.
                rb.setButtonTintList(new ColorStateList(
                        new int[][]{
                                new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                                new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                                new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}
                        },
                        new int[]{
                                ThemeResolver.resolveColor(rb.getContext(), R.attr.colorControlNormal),
                                sel_color,
                                un_sel_color,
                                un_sel_color
                        }
                ));
                rb.setChecked(selected);
                rb.setEnabled(true);
                break;
            }
            case 2: {
                CheckBox cb = (CheckBox) itemHolder.control;
                throw new NullPointerException();
            }
        }
        // Item content cannot be bound; getItemCount() is always 0
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        return 0;
     }
}
