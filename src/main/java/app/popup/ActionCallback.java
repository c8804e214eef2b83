/*
 * Shows a bubble popup inside a container the caller supplies, and later removes it with a closing
 * animation. A PopupBuilder holds the settings. The constructor copies them, inflates the bubble
 * layout into the container, and sets the message. It also sets up each button that has an action,
 * then calls the subclass hook onCreate so the subclass can position the bubble before the opening
 * animation starts. The button listeners run the matching action and call dismiss. dismiss
 * animates the bubble out and then detaches the bubble and the optional overlay from the
 * container.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.clicks.ClickHandler;
import util.ActivityUtils;

import com.evrelix.telreno.R;

/**
 * Everything except positioning happens in the constructor, so an instance is inflated and starts
 * animating as soon as it is built; subclasses only supply onCreate.
 */
public abstract class ActionCallback {

    public ViewGroup container;

    /**
     * The base class only stores the anchor; subclasses read it in onCreate to place the bubble.
     */
    public View anchor;

    /**
     * A button label paired with the code to run on tap; a null callback makes the button only
     * dismiss.
     */
    public static class PopupAction {

        public String label;
        public Runnable callback;

        public PopupAction(String label, Runnable callback) {
            this.label = label;
            this.callback = callback;
        }
    }

    public String message = "";
    public PopupAction positiveAction;
    public PopupAction negativeAction;

    /**
     * inflate with a non-null root attaches the layout and returns that root, so popupView is the
     * container itself and the findViewById calls below search the whole container.
     */
    public View popupView;
    public View overlay;
    public Button positiveButton;
    public Button negativeButton;

    public ConstraintLayout popupLayout;

    public FrameLayout triangle;

    public ActionCallback(PopupBuilder builder) {
        container = builder.container;
        anchor = builder.anchor;

        positiveAction = builder.positiveAction;
        negativeAction = builder.negativeAction;

        // Allows at most one bubble per container: if one is already attached the constructor
        // stops here, after copying the actions and anchor, leaving message empty and the view
        // fields null.
        if (container.findViewById(R.id.pro_notification) != null) return;

        message = builder.message;

        Context context = container.getContext();

        // Taps that land on the container are consumed by it rather than reaching views beneath.
        container.setClickable(true);
        container.setFocusable(true);

        container.getRootView().setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());

        // Add popup view to container
        popupView = layoutInflater.inflate(
                R.layout.in_app_popup_notification,
                container
        );

        positiveButton = popupView.findViewById(R.id.button_positive);
        negativeButton = popupView.findViewById(R.id.button_negative);

        triangle = popupView.findViewById(R.id.triangle);

        // Popup text
        TextView contentView = popupView.findViewById(R.id.message);
        contentView.setText(message);

        // Popup buttons
        if (negativeAction != null) {
            negativeButton.setText(negativeAction.label);
            negativeButton.setVisibility(View.VISIBLE);
        }
        if (positiveAction != null) {
            positiveButton.setText(positiveAction.label);
            positiveButton.setVisibility(View.VISIBLE);
        }

        popupLayout = popupView.findViewById(R.id.pro_notification);

        // The 10dp elevation on both the bubble and its container lifts them above siblings drawn
        // at a lower z.
        popupLayout.setTranslationZ(ActivityUtils.dpToPx(context, 10));
        container.setTranslationZ(ActivityUtils.dpToPx(container.getContext(), 10));

        // onCreate runs after the views are found and the texts set, but before the listeners and
        // the opening animation, so a subclass can move popupLayout before it appears.
        onCreate();

        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));

        Animation anim = AnimationUtils.loadAnimation(container
                .getContext(), R.anim.notification_bubble);
        popupLayout.startAnimation(anim);

        // The overlay is added after the bubble with default params, then widened to MATCH_PARENT
        // so it covers the whole container and takes taps outside the bubble.
        if (builder.overlayEnabled) {
            overlay = new View(container.getContext().getApplicationContext());
            container.addView(overlay);
            ViewGroup.LayoutParams params = overlay.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            overlay.requestLayout();

            overlay.setOnClickListener(new ClickHandler(this));
        }

        // The cast means the triangle must sit directly in a ConstraintLayout; POS_CENTER matches
        // neither case and keeps the bias set in the layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container
                .findViewById(R.id.triangle)
                .getLayoutParams();
        switch (builder.anchorBias) {
            case PopupBuilder.POS_LEFT: {
                layoutParams.horizontalBias = 0.33f;
                break;
            }
            case PopupBuilder.POS_RIGHT: {
                layoutParams.horizontalBias = 0.66f;
                break;
            }
        }



    }

    protected abstract void onCreate();

    /**
     * Once the closing animation ends, the removal is posted to the main thread, so the views
     * detach after the animation callback returns rather than from inside it.
     */
    public void dismiss() {
        Animation anim = AnimationUtils.loadAnimation(container
                .getContext(), R.anim.notification_bubble_close);
        popupLayout.startAnimation(anim);
        anim
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                container.removeView(popupLayout);
                                container.removeView(overlay);
                            }
                        });
                    }
                });

        anim.start();
    }

    /**
     * A plain settings holder that the constructor reads once; the overlay is off and the anchor
     * centred unless the caller changes them, and anchorBias is limited to 0..2.
     */
    public static class PopupBuilder {
        // Anchor position
        public static final int POS_LEFT = 0;
        public static final int POS_CENTER = 1;
        public static final int POS_RIGHT = 2;

        public int style;
        public ViewGroup container;
        public View anchor;
        public String message;
        public PopupAction positiveAction;
        public PopupAction negativeAction;
        public boolean overlayEnabled = false;
        @IntRange(from = POS_LEFT, to = POS_RIGHT)
        public int anchorBias = POS_CENTER;
    }
}
