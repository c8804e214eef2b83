/*
 * Shows the donation options, each keyed by a SKU string, with a price and a click action.
 * onCreate builds the MainViewModel from the application's TilesRepository and maps five SKU keys
 * to their DonateItem views. For each item it shows the cached price from the repository's
 * preferences, attaches a ClickDispatcher, and observes that SKU's price flow for updates. One
 * observer on the billing consumer flow receives the whole map and the activity.
 */
package com.evrelix.telreno.app.ui.donate;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.tiles.billing.TilesRepository;
import app.picker.ClickDispatcher;

import com.evrelix.telreno.R;
import com.evrelix.telreno.TelreNoApp;
import com.evrelix.telreno.app.ui.widgets.DonateItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.billing.FlowLiveData;

import kotlin.jvm.internal.Intrinsics;

import app.migration.ActivityTracker;

import observers.PriceObserver;
import observers.PurchaseObserver;

import base.BaseActivity;

import app.tiles.MainViewModel;

public final class DonateActivity extends BaseActivity {
    /**
     * Assigned in onCreate before any item is wired; every later read throws if it is still unset.
     */
    public MainViewModel viewModel;

    @Override
    public void onCreate(Bundle state) {
        ActivityTracker.ActivityTrackerBuilder.applyTheme(this);
        super.onCreate(state);
        setContentView(R.layout.activity_donate);
        View findViewById = findViewById(R.id.root_coord);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.root_coord)");
        // The content view is passed as the top view and the scroll list as the bottom view for
        // edge-to-edge setup.
        ActivityTracker.ActivityTrackerBuilder.setupEdgeToEdge((ViewGroup) findViewById, CollectionsKt.listOf(findViewById(R.id.content)), CollectionsKt.listOf(findViewById(R.id.scroll_list)), null, null);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        TilesRepository repository = TelreNoApp.getRepository(application);
        MainViewModel.Factory factory = new MainViewModel.Factory(repository);
        this.viewModel = new ViewModelProvider(this, factory).get(MainViewModel.class);
        // The keys serve as SKUs for the cache key, the click handler and the price flow. HashMap
        // iteration order is unspecified, but it only changes the order of setup, not which view
        // gets which SKU.
        HashMap hashMap = new HashMap();
        View findViewById2 = findViewById(R.id.donate_small);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.donate_small)");
        hashMap.put("donate_small", findViewById2);
        View findViewById3 = findViewById(R.id.donate_coffee);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.donate_coffee)");
        hashMap.put("donate_coffee", findViewById3);
        View findViewById4 = findViewById(R.id.donate_lunch);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.donate_lunch)");
        hashMap.put("donate_lunch", findViewById4);
        View findViewById5 = findViewById(R.id.donate_dinner);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.donate_dinner)");
        hashMap.put("donate_dinner", findViewById5);
        DonateItem donateItem = (DonateItem) findViewById(R.id.donate_large);
        // The large item's title comes from a format resource filled with one argument before it
        // is added to the map.
        String string = getString(R.string.donate_request_feature);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.donate_request_feature)");
        String format = String.format(string, Arrays.copyOf(new Object[]{"support@app.example"}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        donateItem.setTitle(format);
        Intrinsics.checkNotNullExpressionValue(donateItem, "largeItem");
        hashMap.put("donate_large", donateItem);
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String str = (String) entry.getKey();
            DonateItem donateItem2 = (DonateItem) entry.getValue();
            MainViewModel donateViewModel = this.viewModel;
            if (donateViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Objects.requireNonNull(donateViewModel);
            Intrinsics.checkNotNullParameter(str, "sku");
            TilesRepository itemRepository = donateViewModel.repository;
            Intrinsics.checkNotNullParameter(str, "sku");
            Intrinsics.checkNotNullParameter(itemRepository, "repository");
            SharedPreferences preferences = itemRepository.privPrefs;
            // The cache key is the SKU with a prefix, for example "donate_coffee" gives
            // "sku_cache_price_donate_coffee".
            String priceKey = "sku_cache_price_" + str;
            String price = "";
            // A missing key yields "". A stored null leaves price at "", and whitespace-only
            // values count as blank below too.
            String cachedPrice = preferences.getString(priceKey, "");
            if (cachedPrice != null) {
                price = cachedPrice;
            }
            // Placeholder until a price has been cached for this SKU
            if (StringsKt.isBlank(price)) {
                price = "...";
            }
            donateItem2.setPrice(price);
            // Each click handler carries its own SKU, so one handler class serves all five items.
            donateItem2.setOnClickListener(new ClickDispatcher(this, str));
            MainViewModel observedViewModel = this.viewModel;
            if (observedViewModel != null) {
                Objects.requireNonNull(observedViewModel);
                Intrinsics.checkNotNullParameter(str, "sku");
                // The price flow is wrapped and observed with the activity as lifecycle owner;
                // each new value goes to this item's PriceObserver and replaces the cached or
                // placeholder price.
                new FlowLiveData<>(observedViewModel.repository.getPriceFlow(str)).observe(this, new PriceObserver(donateItem2));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        MainViewModel donateViewModel2 = this.viewModel;
        if (donateViewModel2 != null) {
            // A single purchase observer gets the full SKU-to-view map and the activity, so one
            // consumer stream can reach any item.
            new FlowLiveData<>(donateViewModel2.repository.billing.getConsumer()).observe(this, new PurchaseObserver(hashMap, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    /**
     * Up navigation takes the same path as a system back press, so any callbacks on the dispatcher
     * run as well.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Hands navigate-up to the back-press dispatcher
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
