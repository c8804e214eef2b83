/*
 * A card with a fixed-height main row above child rows that expand() shows and collapse() hides.
 * The nested Builder inflates the card and checks its settings. It then builds the main row from
 * the caller's content, icons and click handler, adds the children hidden, and hooks an
 * ExpandableTransitionListener to the item list. expand() and collapse() set the transitioning
 * flag that this listener reads and clears.
 */
package com.evrelix.telreno.app.ui.widgets.expandableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.telreno.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class ExpandableView extends CardView {

    /**
     * This is an inner class, not a static one, so each instance needs an enclosing
     * ExpandableView; build() creates them with expandableView.new.
     */
    public class ExpandableException extends RuntimeException {
        public ExpandableException(String message) {
            super(message);
        }
    }

    /**
     * Setters return the Builder for chaining. build() needs a non-null main content and a
     * positive collapsedHeight, and it needs at least one child while expandable stays true, its
     * default.
     */
    public static class Builder {

        public View mainItemContent;
        public int collapsedHeight;
        public boolean expandable = true;
        public int bottomMargin;
        public boolean showArrow = true;

        public View.OnClickListener onClickListener;

        public LayoutInflater inflater;

        public int leftIconResource;

        public LinkedList<ViewGroup> children = new LinkedList<>();

        public Builder setLeftIconResource(int leftIconResource) {
            this.leftIconResource = leftIconResource;
            return this;
        }

        public Builder setMainItemContent(View mainItemContent) {
            this.mainItemContent = mainItemContent;
            return this;
        }

        public Builder setChildren(List<ViewGroup> children) {
            // Copies the given list, so later edits to the caller's list don't change the children
            // that build() adds.
            this.children = new LinkedList<>(children);
            return this;
        }

        public Builder setBottomMargin(int bottomMargin) {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setCollapsedHeight(int collapsedHeight) {
            this.collapsedHeight = collapsedHeight;
            return this;
        }

        public Builder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder setExpandable(boolean expandable) {
            this.expandable = expandable;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public ExpandableView build(LayoutInflater inflater) {
            this.inflater = inflater;

            // With a null root, the layout's own layout_ attributes are not applied, which is why
            // the outer params are set at the end. The layout's root must be an ExpandableView, or
            // the cast fails.
            ExpandableView expandableView = (ExpandableView) inflater.inflate(R.layout.expandable_view, null);
            Objects.requireNonNull(expandableView);
            expandableView.expandable = expandable;
            expandableView.collapsedHeight = collapsedHeight;
            expandableView.bottomMargin = bottomMargin;
            expandableView.showArrow = showArrow;

            // The checks run after inflation so each exception can use the new view as its
            // enclosing instance. When a check fails, that view is simply dropped.
            if (mainItemContent == null) {
                throw expandableView.new ExpandableException("ExView mainItemContent is null");
            }
            if (this.inflater == null) {
                throw expandableView.new ExpandableException("ExView inflater is null");
            }
            if (collapsedHeight <= 0) {
                throw expandableView.new ExpandableException("collapsedHeight is 0");
            }
            if (expandable && children.size() == 0) {
                throw expandableView.new ExpandableException("ExView is expandable but has no children");
            }

            expandableView.itemList = expandableView.findViewById(R.id.item_list);
            // Relies on item_list having a LayoutTransition; getLayoutTransition returns null when
            // none is set on it.
            expandableView.itemList.getLayoutTransition()
                .addTransitionListener(new ExpandableTransitionListener(expandableView));

            // Inflate the main item and set the main content in the frame, then add to item list.
            ViewGroup mainItem = (ConstraintLayout) this.inflater.inflate(R.layout.expandable_view_item_main, null);
            ViewGroup mainItemContentContainer = mainItem.findViewById(R.id.main_item_content);
            mainItemContentContainer.addView(mainItemContent);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mainItemContent.setLayoutParams(layoutParams);

            // A caller's listener replaces the toggle entirely, so taps then expand or collapse
            // the card only if that listener calls expand() or collapse() itself.
            View.OnClickListener clickListener = onClickListener;
            if (clickListener == null) {
                clickListener = new ExpandableClickListener(expandableView);
            }
            mainItem.setOnClickListener(clickListener);

            expandableView.itemList.addView(mainItem);
            // Set after addView so these params replace the defaults that addView generated. The
            // main row is pinned to collapsedHeight, e.g. 120 px, while children wrap their
            // content.
            mainItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight));

            expandableView.iconLeft = mainItem.findViewById(R.id.icon_left);
            expandableView.iconRight = mainItem.findViewById(R.id.icon_right);
            expandableView.iconLeft.setImageResource(leftIconResource);
            if (expandableView.showArrow) {
                // The down arrow matches the initial collapsed state; with showArrow false, no
                // image is set on the right icon here.
                expandableView.iconRight.setImageResource(R.drawable.ic_arrow_down);
            }

            // getDimension returns pixels as a float, and the cast truncates, so 16.75 becomes 16.
            int padH = (int) expandableView.getContext().getResources().getDimension(R.dimen.expandable_view_pad_horz);
            int padV = (int) expandableView.getContext().getResources().getDimension(R.dimen.expandable_view_pad_vert);

            // Hide each of the children and add them to the item list.
            for (ViewGroup child : children) {
                // Children start GONE to match collapsed starting true; the main row stays at
                // index 0, which setChildrenVisible relies on.
                child.setVisibility(View.GONE);
                expandableView.itemList.addView(child);
                child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                child.setClipChildren(false);
                child.setClipToPadding(false);
                child.setPadding(padH, padV, padH, padV);
            }

            // Inside CardView, LayoutParams is FrameLayout.LayoutParams; bottomMargin takes effect
            // only if the eventual parent honours margins.
            LayoutParams outerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            outerParams.bottomMargin = expandableView.bottomMargin;
            expandableView.setLayoutParams(outerParams);

            return expandableView;
        }
    }

    public int collapsedHeight = 0;
    public int bottomMargin;
    public boolean collapsed = true;
    public boolean expandable = true;
    public boolean showArrow;
    /**
     * Set by expand() and collapse(), then read and reset by
     * ExpandableTransitionListener.endTransition.
     */
    public boolean transitioning = false;

    public LinearLayout itemList;
    public ImageView iconLeft;
    public ImageView iconRight;

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Toggles every row after the main one; for example, with a main row and three children,
     * childCount is 4 and indices 1 to 3 change.
     */
    private void setChildrenVisible(boolean visible) {
        int childCount = itemList.getChildCount();
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Start from the second child
        for (int i = 1; i < childCount; i++) {
            itemList.getChildAt(i).setVisibility(visibility);
        }
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Does nothing when the card is not expandable, leaving collapsed and the arrow as they were;
     * otherwise it runs even if the card is already collapsed.
     */
    public void collapse() {
        if (!expandable) return;
        // Set before the visibility change so the endTransition that the change triggers sees it
        // and scrolls the card into view.
        transitioning = true;
        setChildrenVisible(false);
        if (showArrow) {
            iconRight.setImageResource(R.drawable.ic_arrow_down);
        }
        collapsed = true;
    }

    public void expand() {
        if (!expandable) return;
        transitioning = true;
        setChildrenVisible(true);
        if (showArrow) {
            iconRight.setImageResource(R.drawable.ic_arrow_up);
        }
        collapsed = false;
    }

}
