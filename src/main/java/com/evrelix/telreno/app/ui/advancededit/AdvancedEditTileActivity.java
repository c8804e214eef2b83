/*
 * Lets the user tune an icon passed in through the launching intent, using outline radius,
 * threshold and scale sliders and two switches, and previews the result on a tile view. onCreate
 * finds the views, reads the source bitmap from the intent extra and shows it right away. It then
 * wires the controls, builds the shared outline parameters and starts the first processing run.
 * startOutlineTask shows the progress bar, cancels any earlier task and starts a new one. The
 * task's callback passes each result to showSelectedIcon, which stores it, puts it on the tile and
 * hides the progress bar. mHasUnsavedChanges decides whether leaving asks for confirmation.
 */
package com.evrelix.telreno.app.ui.advancededit;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.controller.ads.InterstitialManager;
import com.evrelix.telreno.app.customtile.CustomTileView;
import com.evrelix.telreno.app.ui.widgets.CustomSeekBar;

import androidx.appcompat.app.ActionBar;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import util.ActivityUtils;
import prefs.PreferenceUtils;

import app.ui.dialogs.DialogClickListener;

import editlisteners.RadiusChangeListener;
import editlisteners.ScaleChangeListener;
import editlisteners.SwitchChangeListener;
import editlisteners.ThresholdChangeListener;

import app.migration.ActivityTracker;
import app.migration.ThemeColors;
import w7.DismissClickListener;

import iconselection.IconProcessingTask;

import base.BaseActivity;

import app.ui.clicks.ClickHandler;

public final class AdvancedEditTileActivity extends BaseActivity {
    public CustomTileView mCustomTileView;
    public ProgressBar mOutlineLoadingProgrssBar;
    /**
     * Bitmap read from the intent extra; it also becomes sourceBitmap in mOutlineParams, so every
     * processing run starts from this same image.
     */
    public Bitmap mSourceBitmap;
    /**
     * Bitmap currently on the tile: the source at first, then each result that the callback
     * delivers.
     */
    public Bitmap mSelectedBitmap;
    /**
     * One parameter object, built at the end of onCreate with only sourceBitmap set there, and
     * reused by every task that startOutlineTask creates.
     */
    public IconProcessingTask.OutlineImageTaskParams mOutlineParams;
    public IconProcessingTask.OutlineImageTaskListener mOutlineCallback;
    /**
     * The latest task is kept so a newer run or onDestroy can cancel it.
     */
    public IconProcessingTask mTask;
    /**
     * Read only by onBackPressed: when true, back and up show a confirmation dialog instead of
     * finishing at once.
     */
    public boolean mHasUnsavedChanges;

    @Override
    public void onCreate(Bundle onState) {
        // The theme is applied before super.onCreate and setContentView, so the views inflated
        // below use it.
        ActivityTracker.ActivityTrackerBuilder.applyTheme(this);
        super.onCreate(onState);
        setContentView(R.layout.activity_advanced_edit_tile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.content);
        View findViewById = findViewById(R.id.root_coord);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.root_coord)");
        ViewGroup viewGroup = (ViewGroup) findViewById;
        // The toolbar and content are passed to setupEdgeToEdge as top views, and the fab, outline
        // options and content as bottom views; content is in both lists.
        View[] topViewArray = new View[2];
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        topViewArray[0] = toolbar;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "content");
        topViewArray[1] = linearLayout;
        List topViews = CollectionsKt.listOf(topViewArray);
        View[] bottomViewArray = new View[3];
        Intrinsics.checkNotNullExpressionValue(floatingActionButton, "fab");
        bottomViewArray[0] = floatingActionButton;
        View findViewById2 = findViewById(R.id.outline_options_ll);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.outline_options_ll)");
        bottomViewArray[1] = findViewById2;
        bottomViewArray[2] = linearLayout;
        ActivityTracker.ActivityTrackerBuilder.setupEdgeToEdge(viewGroup, topViews, CollectionsKt.listOf(bottomViewArray), null, null);
        // The toolbar becomes the action bar with an up arrow and no title; onSupportNavigateUp
        // routes that arrow to the back logic.
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar2 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar2);
        actionBar2.setDisplayShowHomeEnabled(true);
        ActionBar actionBar3 = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar3);
        actionBar3.setDisplayShowTitleEnabled(false);
        floatingActionButton.setOnClickListener(new ClickHandler(this));
        View findViewById3 = findViewById(R.id.progress_bar);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.progress_bar)");
        this.mOutlineLoadingProgrssBar = (ProgressBar) findViewById3;
        View findViewById4 = findViewById(R.id.custom_tile);
        CustomTileView customTileView2 = (CustomTileView) findViewById4;
        Resources.Theme theme = getTheme();
        Intrinsics.checkNotNullExpressionValue(theme, "theme");
        customTileView2.setIconEnabledColor(ThemeColors.getTileIconEnabledColor(theme));
        Resources.Theme theme2 = getTheme();
        Intrinsics.checkNotNullExpressionValue(theme2, "theme");
        customTileView2.setIconDisabledColor(ThemeColors.getTileIconDisabledColor(theme2));
        // The preview shows only the icon, so the tile's name label is hidden.
        customTileView2.mNameTv.setVisibility(View.GONE);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.custom_tile)");
        this.mCustomTileView = (CustomTileView) findViewById4;
        // Callback for finished processing; the result goes through showSelectedIcon, so the
        // progress bar that startOutlineTask showed is hidden again.
        this.mOutlineCallback = new IconProcessingTask.OutlineImageTaskListener() {
            @Override
            public void onOutlineImageReady(Bitmap bitmap) {
                Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                showSelectedIcon(bitmap);
            }
        };
        Intent intent = getIntent();
        // A missing extra and a null bitmap both end in a toast and finish(). finish() does not
        // return from onCreate, so the controls and the first task below are still set up in that
        // case.
        if (intent != null && intent.hasExtra("com.example.telreno.EXTRA_BITMAP")) {
            Bitmap bitmap = (Bitmap) intent.getParcelableExtra("com.example.telreno.EXTRA_BITMAP");
            this.mSourceBitmap = bitmap;
            if (bitmap != null) {
                // The unprocessed source is shown before the first task finishes, and the tile is
                // drawn in its enabled state.
                showSelectedIcon(bitmap);
                CustomTileView customTileView3 = this.mCustomTileView;
                if (customTileView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
                    throw null;
                }
                customTileView3.setShowEnabled(true);
            } else {
                ActivityUtils.showToast(this, getString(R.string.select_icon_first));
                finish();
            }
        } else {
            ActivityUtils.showToast(this, getString(R.string.select_icon_first));
            finish();
        }
        CustomSeekBar customSeekBar = (CustomSeekBar) findViewById(R.id.outline_radius_cs);
        customSeekBar.setTitle(R.string.outline_radius);
        customSeekBar.applyConfig(1.0f, 6.0f, 5, 4.0f);
        customSeekBar.setOnProgressChangedListener(new RadiusChangeListener(this));
        CustomSeekBar customSeekBar2 = (CustomSeekBar) findViewById(R.id.outline_threshold_cs);
        customSeekBar2.setTitle(R.string.outline_threshold);
        customSeekBar2.applyConfig(10.0f, 150.0f, 28, 60.0f);
        customSeekBar2.setOnProgressChangedListener(new ThresholdChangeListener(this));
        CustomSeekBar customSeekBar3 = (CustomSeekBar) findViewById(R.id.outline_scale_cs);
        customSeekBar3.setTitle(R.string.icon_scale);
        customSeekBar3.applyConfig(0.5f, 1.5f, 10, 1.0f);
        customSeekBar3.setOnProgressChangedListener(new ScaleChangeListener(this));
        Switch edgeSwitch = (Switch) findViewById(R.id.outline_edge_switch);
        // The edge switch starts on and the cutout switch starts off. The listeners differ only in
        // their second argument, 0 or 1.
        edgeSwitch.setChecked(true);
        edgeSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
        Switch cutoutSwitch = (Switch) findViewById(R.id.switch_cutout);
        cutoutSwitch.setChecked(false);
        cutoutSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 1));
        // Built after the controls so the first run, started right away, has the source bitmap.
        IconProcessingTask.OutlineImageTaskParams params = new IconProcessingTask.OutlineImageTaskParams();
        params.sourceBitmap = this.mSourceBitmap;
        this.mOutlineParams = params;
        startOutlineTask();
        Intrinsics.checkNotNullParameter(this, "activity");
        // The shared InterstitialManager is created only when none exists yet. Its
        // personalised-ads flag comes from the cached preference and defaults to true. Every call,
        // new instance or not, attaches this activity.
        if (InterstitialManager.instance == null) {
            Intrinsics.checkNotNullParameter(this, "context");
            InterstitialManager.instance = new InterstitialManager(this, "ca-app-pub-0000000000000000/0000000000", PreferenceUtils.getDefaultPreferences(this).getBoolean("personalized_ads_cached", true));
        }
        InterstitialManager interstitialManager = InterstitialManager.instance;
        Intrinsics.checkNotNull(interstitialManager);
        interstitialManager.attach(this);
    }

    /**
     * Throws UninitializedPropertyAccessException if the progress bar is not yet assigned, so it
     * can only run after onCreate has found the views. Cancelling the previous task before
     * starting the next keeps a single current task in mTask.
     */
    public final void startOutlineTask() {
        ProgressBar progressBar = this.mOutlineLoadingProgrssBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            IconProcessingTask task = this.mTask;
            if (task != null) {
                task.cancel(true);
            }
            IconProcessingTask newTask = new IconProcessingTask(this.mOutlineParams, this.mOutlineCallback);
            this.mTask = newTask;
            newTask.execute(new Void[0]);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mOutlineLoadingProgrssBar");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IconProcessingTask task = this.mTask;
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, the yes button goes to DialogClickListener and cancel only
        // dismisses. The dialog is cancelable, so back or an outside tap also closes it without
        // leaving.
        if (this.mHasUnsavedChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.exit_without_saving);
            builder.setCancelable(true);
            builder.setPositiveButton(android.R.string.yes, new DialogClickListener(this));
            builder.setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE);
            builder.show();
            return;
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Used both for the first display of the source and for every processed result. Throws if the
     * tile view or progress bar is not yet assigned.
     */
    public final void showSelectedIcon(Bitmap bitmap) {
        this.mSelectedBitmap = bitmap;
        CustomTileView customTileView = this.mCustomTileView;
        if (customTileView != null) {
            customTileView.setSelectedIcon(bitmap);
            ProgressBar progressBar = this.mOutlineLoadingProgrssBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mOutlineLoadingProgrssBar");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomTileView");
            throw null;
        }
    }
}
