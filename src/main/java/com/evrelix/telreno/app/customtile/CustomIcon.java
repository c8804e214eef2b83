/*
 * A frame holding an icon image and a progress bar. setIcon swaps the spinner for the bitmap and,
 * once per registered ready callback, gives the icon to the edit-tile screen that callback
 * carries.
 */
package com.evrelix.telreno.app.customtile;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.edittile.EditTileActivity;

import icons.IconLoader;
import icons.IconStyle;

import lambda.IconReadyLambda;

public class CustomIcon extends FrameLayout {

    /**
     * The last bitmap given to setIcon; CustomIconCallback sets hasIcon right after setting it.
     */
    public Bitmap icon;
    public boolean hasIcon;

    /**
     * Mutable pair of a style builder and a bitmap; each setter returns this so calls can be
     * chained.
     */
    public static class PendingIcon {
        public IconStyle.Builder source;
        public Bitmap bitmap;

        public PendingIcon setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public PendingIcon setSource(IconStyle.Builder source) {
            this.source = source;
            return this;
        }
    }

    public CustomIcon(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    public ImageView iconView;
    public IconLoader iconLoader;
    public ProgressBar progressBar;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Children are found only after inflation; a setIcon call before this point would hit null
        // views.
        iconView = findViewById(R.id.tile_icon);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;

        iconView.setImageBitmap(icon);
        iconView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        OnReadyCallback readyCallback = this.readyCallback;
        if (readyCallback != null) {
            // The ready callback carries the edit screen it was created by.
            EditTileActivity activity = (EditTileActivity) ((IconReadyLambda) readyCallback).captured;
            // The icon goes into the preview only when a new tile is being created, not when an
            // existing one is edited.
            if (!activity.getEditingExisting()) {
                activity.setIconAndPreview(this.icon);
            }
        }

        // Cleared so the callback acts at most once for each setOnReadyCallback.
        this.readyCallback = null;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public OnReadyCallback readyCallback;

    public void setOnReadyCallback(OnReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * Has no methods; setIcon reaches the screen through the cast above.
     */
    public interface OnReadyCallback {
    }
}
