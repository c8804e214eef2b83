/*
 * Builds the premium purchase screen in one pass of onCreate: theme, layout, toolbar and
 * edge-to-edge insets first, then an activity-scoped MainViewModel whose repository supplies both
 * a cached price and live flows. The purchase button shows the cached "premium" price at once and
 * is then driven by a PremiumObserver with index 0 on the price flow. Two further PremiumObserver
 * instances, indexes 1 and 2, watch the same premium state flow.
 */
package com.evrelix.telreno.app.ui.premium;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.evrelix.telreno.R;
import com.evrelix.telreno.TelreNoApp;
import com.evrelix.telreno.app.ui.premium.widgets.PremiumFeatureItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.migration.ActivityTracker;

import base.BaseActivity;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.billing.FlowLiveData;

import app.ui.clicks.ClickHandler;

import z7.PremiumObserver;
import app.tiles.MainViewModel;

public final class PurchasePremiumActivity extends BaseActivity {

    public MainViewModel viewModel;
    public Button mPurchaseButton;

    /**
     * Per-instance cache of looked-up views, keyed by resource id.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Finds a view once and reuses it; a null lookup is never cached, so a missing id is searched
     * again on every call.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityTracker.ActivityTrackerBuilder tracker = ActivityTracker.ActivityTrackerBuilder;
        // The theme is applied before super.onCreate so it is in place before the base activity
        // sets up.
        tracker.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.evrelix.telreno.R.layout.activity_purchase_premium);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both views come through the cache, while the toolbar was fetched directly with
        // findViewById.
        CoordinatorLayout rootCoord = (CoordinatorLayout) _$_findCachedViewById(R.id.root_coord);
        AppCompatImageView appIcon = (AppCompatImageView) _$_findCachedViewById(R.id.app_icon);
        tracker.setupEdgeToEdge(
                rootCoord,
                CollectionsKt.listOf(new View[]{toolbar, appIcon}),
                CollectionsKt.listOf(rootCoord),
                null,
                null
        );

        // The factory hands the application's repository to the view model; the provider is keyed
        // on this activity, so the same instance is returned after a configuration change.
        MainViewModel.Factory factory = new MainViewModel.Factory(TelreNoApp.getRepository(getApplication()));
        viewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);

        mPurchaseButton = findViewById(R.id.purchase_btn);
        SharedPreferences skuCache = viewModel.repository.privPrefs;
        // The key is "sku_cache_price_premium"; a missing entry yields the empty default.
        String skuPrice = skuCache.getString("sku_cache_price_" + "premium", "");
        // Normalises null to "" so isBlank below always receives a string.
        if (skuPrice == null) {
            skuPrice = "";
        }

        // Show an ellipsis while no price is cached
        mPurchaseButton.setText(StringsKt.isBlank(skuPrice) ? "..." : skuPrice);

        mPurchaseButton.setOnClickListener(new ClickHandler(this));

        // Each FlowLiveData wraps its own flow, with the activity as lifecycle owner.
        new FlowLiveData<>(viewModel.repository.getPriceFlow("premium")).observe(this, new PremiumObserver(this, 0));

        PremiumFeatureItem additionalTiles = findViewById(R.id.additional_tiles);
        // The format placeholder in premium_ft_more_tiles receives the number 27.
        additionalTiles.setTitle(String.format(getString(R.string.premium_ft_more_tiles), 27));

        // No separate tiles product in this version: premium unlocks the tiles.
        new FlowLiveData<>(viewModel.repository.premiumState).observe(this, new PremiumObserver(this, 1));
        // A second, separate wrapper of the same premiumState flow, so each observer gets its own
        // subscription.
        new FlowLiveData<>(viewModel.repository.premiumState).observe(this, new PremiumObserver(this, 2));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed through the back dispatcher, so any registered back callbacks
        // run; returning true marks it handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
