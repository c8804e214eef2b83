package com.evrelix.telreno.app.ui.donate;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.j_2;

import app.tiles.billing.TilesRepository;
import app.picker.ClickDispatcher;

import com.evrelix.telreno.R;
import com.evrelix.telreno.TelreNoApp;
import com.evrelix.telreno.app.ui.widgets.DonateItem;

import collections.CollectionUtils;

import flows.FlowUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import text.StringUtils;

import intrinsics.KotlinIntrinsics;

import helpers.ActivityTracker;

import observers.PriceObserver;
import observers.PurchaseObserver;

import base.BaseActivity;

import viewmodels.DonateViewModel;

/**
 * Lists donation items, shows each one's cached price at once, and updates prices and purchase
 * state from the billing repository as they arrive.
 */
public final class DonateActivity extends BaseActivity {
    public static final int INITIAL_STATE;
    public DonateViewModel viewModel;

    static {
        INITIAL_STATE = 0;
    }

    public DonateActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle state) {
        // Runs before super.onCreate so the tracker can act before base setup.
        ActivityTracker.Companion.onPreCreate(this);
        super.onCreate(state);
        setContentView(R.layout.activity_donate);
        View findViewById = findViewById(R.id.root_coord);
        KotlinIntrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.root_coord)");
        ActivityTracker.ActivityTrackerBuilder.applyInsets$default(ActivityTracker.Companion, (ViewGroup) findViewById, CollectionUtils.listOfSingle(findViewById(R.id.content)), CollectionUtils.listOfSingle(findViewById(R.id.scroll_list)), null, null, 24);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Application application = getApplication();
        KotlinIntrinsics.checkNotNullExpressionValue(application, "application");
        TilesRepository repository = TelreNoApp.getRepository(application);
        DonateViewModel.Factory factory = new DonateViewModel.Factory(repository);
        // The factory passes the app-wide repository into the view model, which keeps it across
        // configuration changes.
        this.viewModel = (DonateViewModel) new ViewModelProvider(this, factory).get(DonateViewModel.class);
        // Keys are the SKU ids used for price lookup, click handling and purchase matching. Each
        // key must match a product id exactly.
        HashMap hashMap = new HashMap();
        View findViewById2 = findViewById(R.id.donate_small);
        KotlinIntrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.donate_small)");
        hashMap.put("donate_small", findViewById2);
        View findViewById3 = findViewById(R.id.donate_coffee);
        KotlinIntrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.donate_coffee)");
        hashMap.put("donate_coffee", findViewById3);
        View findViewById4 = findViewById(R.id.donate_lunch);
        KotlinIntrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.donate_lunch)");
        hashMap.put("donate_lunch", findViewById4);
        View findViewById5 = findViewById(R.id.donate_dinner);
        KotlinIntrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.donate_dinner)");
        hashMap.put("donate_dinner", findViewById5);
        DonateItem donateItem = (DonateItem) findViewById(R.id.donate_large);
        String string = getString(R.string.donate_request_feature);
        KotlinIntrinsics.checkNotNullExpressionValue(string, "getString(R.string.donate_request_feature)");
        // Fills the large item's title with the support address through the format string.
        String format = String.format(string, Arrays.copyOf(new Object[]{"support@app.example"}, 1));
        KotlinIntrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        donateItem.setTitle(format);
        KotlinIntrinsics.checkNotNullExpressionValue(donateItem, "largeItem");
        hashMap.put("donate_large", donateItem);
        // HashMap order is unspecified, so nothing here may depend on the order in which items are
        // set up.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String str = (String) entry.getKey();
            DonateItem donateItem2 = (DonateItem) entry.getValue();
            DonateViewModel donateViewModel = this.viewModel;
            if (donateViewModel == null) {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Objects.requireNonNull(donateViewModel);
            KotlinIntrinsics.checkNotNullParameter(str, "sku");
            TilesRepository itemRepository = donateViewModel.repository;
            KotlinIntrinsics.checkNotNullParameter(str, "sku");
            KotlinIntrinsics.checkNotNullParameter(itemRepository, "repository");
            SharedPreferences preferences = itemRepository.preferences;
            // Price cache key per SKU, for example "sku_cache_price_donate_coffee".
            String priceKey = KotlinIntrinsics.stringPlus("sku_cache_price_", str);
            String price = "";
            String cachedPrice = preferences.getString(priceKey, "");
            // A null stored value falls back to the empty string and then to the placeholder
            // below.
            if (cachedPrice != null) {
                price = cachedPrice;
            }
            // Placeholder until a price has been cached for this SKU
            if (StringUtils.isBlank(price)) {
                price = "...";
            }
            donateItem2.setPrice(price);
            // The dispatcher gets the SKU so a tap starts the matching purchase.
            donateItem2.setOnClickListener(new ClickDispatcher(this, str));
            DonateViewModel observedViewModel = this.viewModel;
            if (observedViewModel != null) {
                Objects.requireNonNull(observedViewModel);
                KotlinIntrinsics.checkNotNullParameter(str, "sku");
                // The flow is observed with this activity as lifecycle owner, so updates stop when
                // it is destroyed.
                j_2.a(observedViewModel.repository.getPriceFlow(str), null, 0L, 3).d(this, new PriceObserver(donateItem2));
            } else {
                KotlinIntrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }
        DonateViewModel donateViewModel2 = this.viewModel;
        if (donateViewModel2 != null) {
            // Purchase updates receive the full SKU-to-item map so an observer can mark any item
            // as purchased.
            j_2.a(FlowUtils.asFlow(donateViewModel2.repository.billingClient.purchases), null, 0L, 3).d(this, new PurchaseObserver(hashMap, this));
        } else {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Hands navigate-up to the back-press dispatcher
        t.b();
        return true;
    }
}
