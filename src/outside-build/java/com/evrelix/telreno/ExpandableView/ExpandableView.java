/*
 * Builds a card that shows one main row at a fixed collapsed height and animates open to reveal a
 * list of child rows beneath it. ExpandableViewBuilder collects the settings, inflates the card
 * layout and passes itself to init, which validates it, wraps the main content and each child in
 * an ExpandableViewItem and stacks them in itemList. toggle switches between expand and collapse,
 * which animate the card's own layout height; after each animation the card scrolls to itself when
 * it sits in a LinearLayout inside a ScrollView.
 */
package com.evrelix.telreno.ExpandableView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

import com.evrelix.telreno.R;

import java.util.LinkedList;

public class ExpandableView extends CardView {

    public class ConfigException extends RuntimeException {
        public ConfigException(String msg) {
            super(msg);
        }
    }

    public static class ExpandableViewBuilder {
        public boolean expandable = true;
        public boolean showArrow = true;
        public int collapsedHeight;
        public int leftIconRes;

        public int bottomMargin;
        public View mainContent;
        public LinkedList<View> children = new LinkedList<>();

        public OnClickListener onClickListener;

        public LayoutInflater inflater;

        public ExpandableView build(LayoutInflater inflater) {
            // The inflater is stored on the builder because init inflates the row layouts with it
            // and validate rejects a null one.
            this.inflater = inflater;

            ExpandableView view = (ExpandableView) inflater.inflate(
                    R.layout.expandable_view, null);

            view.init(this);

            return view;
        }
    }

    /**
     * Height of the card and of its main row while closed; init requires it to be above 0.
     */
    public int collapsedHeight = 0;

    public int bottomMargin;

    /**
     * Set as soon as an animation starts, not when it ends, so a tap during an animation reverses
     * it from the current height.
     */
    public boolean collapsed = true;
    public boolean showArrow;
    public boolean expandable = true;

    public ImageView leftIcon;
    public ImageView rightIcon;

    public ViewGroup mainItemContent;

    public LinearLayout itemList;

    public ExpandableView(Context context) {
        super(context);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateHeight(int start, int end) {
        final ViewGroup self = this;
        // Each frame writes the animated value into the card's layout height and asks for a new
        // layout; init sets those layout params, so they are not null here.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (Integer) valueAnimator.getAnimatedValue();
                        self.getLayoutParams().height = value;
                        requestLayout();
                    }
                }
        );
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after both expanding and collapsing, so the card's top is scrolled to
                // either way.
                scrollIntoView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    public void init(ExpandableViewBuilder builder) {
        expandable = builder.expandable;
        collapsedHeight = builder.collapsedHeight;
        bottomMargin = builder.bottomMargin;
        showArrow = builder.showArrow;

        // Validation runs after the fields are copied but before any view is touched, so a bad
        // builder throws ConfigException before any rows are added.
        validate(builder);

        itemList = findViewById(R.id.item_list);

        // Main content
        ExpandableViewItem mainItem = (ExpandableViewItem) builder.inflater.inflate(
                R.layout.expandable_view_item_main, null
        );
        mainItem.setItemHeight(collapsedHeight);
        mainItemContent = mainItem.findViewById(R.id.main_item_content);
        mainItemContent.addView(builder.mainContent);
        builder.mainContent.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // A custom listener replaces toggling, so with one set a tap no longer opens the card
        // unless that listener calls toggle.
        mainItem.setOnClickListener(builder.onClickListener == null ? new OnClickListener() {
            public void onClick(View v) {
                toggle();
            }
        } : builder.onClickListener);

        itemList.addView(mainItem);

        leftIcon = mainItem.findViewById(R.id.icon_left);
        rightIcon = mainItem.findViewById(R.id.icon_right);
        leftIcon.setImageResource(builder.leftIconRes);

        if (showArrow) {
            rightIcon.setImageResource(R.drawable.ic_arrow_down);
        }

        // Children
        for (View content : builder.children) {
            ExpandableViewItem item = (ExpandableViewItem) builder.inflater.inflate(
                    R.layout.expandable_view_item, null
            );
            // Children wrap their content, so expand can measure the whole list to find the open
            // height.
            item.setItemHeight(LayoutParams.WRAP_CONTENT);
            content.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            item.addView(content);
            itemList.addView(item);
        }

        // Set height
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                collapsedHeight);
        params.bottomMargin = bottomMargin;
        setLayoutParams(params);
    }

    public void validate(ExpandableViewBuilder builder) {
        if (builder.mainContent == null) {
            throw new ConfigException("ExView mainItemContent is null");
        }
        if (builder.inflater == null) {
            throw new ConfigException("ExView inflater is null");
        }
        if (builder.collapsedHeight <= 0) {
            throw new ConfigException("collapsedHeight is 0");
        }
        // A card that cannot expand may have no children; one that can must have at least one.
        if (builder.expandable && builder.children.size() == 0) {
            throw new ConfigException("ExView is expandable but has no children");
        }
    }

    public void collapse() {
        if (!expandable) return;

        // Hide children
        int initialHeight = getMeasuredHeight();
        int finalHeight = collapsedHeight;

        // Update
        animateHeight(initialHeight, finalHeight);
        if (showArrow)
            rightIcon.setImageResource(R.drawable.ic_arrow_down);
        collapsed = true;
    }

    public void expand() {
        if (!expandable) return;

        // Show children
        int initialHeight = getHeight();
        // For example, with a collapsed height of 120 and two children of 200 and 80, the list
        // measures 400 if the row layouts add no padding, and the card animates from 120 to 400.
        int finalHeight = getListMeasuredHeight();

        // Update
        animateHeight(initialHeight, finalHeight);
        if (showArrow)
            rightIcon.setImageResource(R.drawable.ic_arrow_up);
        collapsed = false;
    }

    public void scrollIntoView() {
        ViewGroup parent = (ViewGroup) getParent();
        // Both checks return quietly, so a card outside that layout shape never scrolls.
        if (!(parent instanceof LinearLayout)) return;

        ViewGroup mainParent = (ViewGroup) parent.getParent();
        if (!(mainParent instanceof ScrollView)) return;

        ((ScrollView) mainParent).smoothScrollTo(0, getTop());
    }

    public void toggle() {
        if (!expandable) return;

        if (collapsed) expand();
        else collapse();
    }

    public int getListMeasuredHeight() {
        // Get the height of the child list (i.e. how tall this view
        // will be when expanded).

        int spec = MeasureSpec.makeMeasureSpec(itemList.getWidth(), MeasureSpec.EXACTLY);
        itemList.measure(spec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        return itemList.getMeasuredHeight();
    }

}
