/*
 * Shows shortcut entities as a wrapping flexbox grid inside a card, with a label visible only
 * while the list is empty. onFinishInflate builds everything: it finds the label and the
 * RecyclerView, then attaches a layout manager, a divider, a new adapter, a drag ItemTouchHelper
 * and a data observer, so every other method must run after it. The text colour chosen in
 * setBackgroundColor is kept on the adapter and pushed to bound item views after each full data
 * change.
 */
package com.evrelix.telreno.app.ui.shortcutfolder.widget;

import android.animation.ArgbEvaluator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.animation.AnimatorUpdateHandler;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.evrelix.telreno.R;

import listeners.ShortcutFolderLayoutListener;

import data.ShortcutEntity;

import shortcutlist.ShortcutFolderAdapter;
import shortcutlist.ShortcutTouchCallback;

import java.util.List;

public final class ShortcutFolder extends CardView {
    /**
     * Null until onFinishInflate assigns them.
     */
    public ShortcutFolderAdapter adapter;
    public FlexboxLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ShortcutTouchCallback touchHelperCallback;

    public ShortcutFolder(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    // Applies the adapter's title colour to every item view that is currently bound.
    public final void updateItemTitleColors() {
        int itemCount = this.getAdapter().getItemCount();
        int position = 0;

        while (true) {
            if (position >= itemCount) {
                return;
            }

            // Positions without an attached view give null and are skipped, so with 10 items and 6
            // on screen only 6 are recoloured; each view found is cast to ShortcutFolderItem.
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position++);
            View itemView;
            if (holder != null) {
                itemView = holder.itemView;
            } else {
                itemView = null;
            }

            ShortcutFolderItem item = (ShortcutFolderItem) itemView;
            if (item != null) {
                item.setTitleColor(this.getAdapter().titleColor);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        int currentColor = this.getCardBackgroundColor().getDefaultColor();
        AnimatorUpdateHandler updateListener = new AnimatorUpdateHandler(this);
        // ArgbEvaluator blends each ARGB channel from the card's current colour to the new one
        // over 400 ms.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), currentColor, color);
        animator.setDuration(400L);
        animator.addUpdateListener(updateListener);
        animator.start();
        // Light backgrounds get black text, dark ones white text.
        int textColor;
        // The threshold is 0.5 of luminance.
        if (ColorUtils.calculateLuminance(color) > 0.5) {
            textColor = Color.BLACK;
        } else {
            textColor = Color.WHITE;
        }

        this.emptyText.setTextColor(textColor);
        // Set before the refresh so both updateItemTitleColors and the data observer use the new
        // colour.
        this.getAdapter().titleColor = textColor;
        this.updateItemTitleColors();
    }

    public final void setItemClickListener(ShortcutFolder.OnItemClickListener listener) {
        this.getAdapter().itemClickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setItems(List<ShortcutEntity> items) {
        ShortcutFolderAdapter folderAdapter = this.getAdapter();
        // The entities are copied into the adapter's own list; since getItems returns that list,
        // passing it back here clears it first and leaves the folder empty.
        folderAdapter.items.clear();
        folderAdapter.items.addAll(items);
        // This fires the observer registered in onFinishInflate, which re-applies the title
        // colour.
        folderAdapter.notifyDataSetChanged();

        int visibility;
        // The label only shows when there are no items.
        if (items.isEmpty()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.emptyText.setVisibility(visibility);
    }

    public final void setReorderable(boolean reorderable) {
        // Stored on the callback given to the ItemTouchHelper in onFinishInflate.
        this.touchHelperCallback.reorderable = reorderable;
    }

    public final void setScrollingEnabled(boolean enabled) {
        this.recyclerView.setNestedScrollingEnabled(enabled);
    }

    public final ShortcutFolderAdapter getAdapter() {
        return this.adapter;
    }

    public final List<ShortcutEntity> getItems() {
        // The adapter's live list, not a copy; edits through it send no notify call.
        return this.getAdapter().items;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // getLayoutTransition is null unless the card has one, as animateLayoutChanges sets, so
        // these calls need it; zero delays make every kind of change start at once.
        LayoutTransition layoutTransition = this.getLayoutTransition();
        layoutTransition.setStartDelay(LayoutTransition.CHANGING, 0L);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0L);
        layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0L);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0L);
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0L);
        this.emptyText = this.findViewById(R.id.empty_text);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this.getContext());
        manager.setFlexWrap(FlexWrap.WRAP);
        // WRAP moves items that don't fit onto new lines, and SPACE_AROUND splits spare width
        // evenly around each item.
        manager.setJustifyContent(JustifyContent.SPACE_AROUND);
        this.layoutManager = manager;
        this.adapter = new ShortcutFolderAdapter();
        FlexboxItemDecoration divider = new FlexboxItemDecoration(this.getContext());
        Drawable dividerDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.shortcut_folder_divider);
        // A missing drawable aborts inflation before any grid setup.
        if (dividerDrawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            divider.setDrawable(dividerDrawable);
            divider.setOrientation(FlexboxItemDecoration.BOTH);
            RecyclerView grid = this.findViewById(R.id.shortcut_grid);
            grid.addItemDecoration(divider);
            grid.setLayoutManager(this.layoutManager);
            grid.setAdapter(this.getAdapter());
            this.recyclerView = grid;
            ShortcutTouchCallback callback = new ShortcutTouchCallback(this.getAdapter());
            this.touchHelperCallback = callback;
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(this.recyclerView);
            // Only onChanged is overridden, so item-level notifications, such as moves while
            // dragging, don't re-run it.
            this.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    ShortcutFolder.this.updateItemTitleColors();
                }
            });
            this.recyclerView.addOnLayoutChangeListener(new ShortcutFolderLayoutListener(this));
            // CHANGING is off by default, so the card also animates when its own size changes.
            this.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }
    }

    /**
     * Held by the adapter after setItemClickListener; receives a ShortcutEntity.
     */
    public interface OnItemClickListener {
        void onItemClick(ShortcutEntity item);
    }
}
