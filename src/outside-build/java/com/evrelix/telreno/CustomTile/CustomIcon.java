/*
 * Shows a tile icon that is either given as a ready bitmap or loaded in the background from an
 * IconLoadTask source, with a progress bar visible until the image arrives. Both paths in loadIcon
 * end in setIcon, which swaps the progress bar for the image, sets iconLoaded and fires the ready
 * callback at most once. The child views are looked up in onFinishInflate, so inflation must
 * finish before any method that touches them is called.
 */
package com.evrelix.telreno.CustomTile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.tiles.shared.icon.IconLoadTask;
import app.tiles.shared.ui.IconReadyHandler;

import com.evrelix.telreno.R;

public class CustomIcon extends FrameLayout {

    /**
     * Input to loadIcon; when both fields are set, bitmap is used and source is ignored.
     */
    public static class IconSource {
        public Bitmap bitmap;
        public IconLoadTask.Source source;
    }

    
    public interface OnReadyCallback {}

    public ImageView iconView;
    public ProgressBar progressBar;

    public boolean iconLoaded;

    public IconLoadTask loadTask;

    public Bitmap icon;
    public OnReadyCallback readyCallback;

    public CustomIcon(Context context) {
        super(context);
    }

    public CustomIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIcon(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CustomIcon(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * A ready bitmap wins and is shown at once, as a loaded one would be.
     * With neither a bitmap nor a source, nothing happens and isIconLoaded stays false.
     */
    public void loadIcon(IconSource iconSource) {

        if (iconSource.bitmap != null) {
            setIcon(iconSource.bitmap);
            iconLoaded = true;
        } else if (iconSource.source != null) {
            // The task is kept in loadTask so cancelLoad can stop it; a second loadIcon call
            // replaces the reference, so cancelLoad then reaches only the newest task.
            loadTask = new IconLoadTask(iconSource.source,
                    new IconLoadTask.Callback() {
                        @Override
                        public void onLoaded(Bitmap icon) {
                            setIcon(icon);
                            iconLoaded = true;
                        }
                    }
            );
            // Running on the shared thread pool lets several icons load at once instead of
            // queueing one after another on the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public void setIconTint(boolean useDefault, int color) {
        // A null tint list removes any tint, so the bitmap shows its own colors.
        iconView.setImageTintList(useDefault ?
                null :
                ColorStateList.valueOf(color)
        );
    }

    public boolean isIconLoaded() {
        return iconLoaded;
    }

    public void cancelLoad() {
        if (loadTask != null) {
            // Passing true lets a running load be interrupted; if no task was ever started this
            // does nothing.
            loadTask.cancel(true);
        }
    }
    
    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.tile_icon);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void setOnReadyCallback(OnReadyCallback callback) {
        this.readyCallback = callback;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        iconView.setImageBitmap(icon);
        iconView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // The callback must be an IconReadyHandler or this cast throws; it is cleared afterwards
        // so a later setIcon does not notify the owner again.
        if (readyCallback != null) {
            ((IconReadyHandler) readyCallback).owner.onIconReady(this.icon);
        }
        this.readyCallback = null;
    }
}
