/*
 * Tracks whether the user owns the "premium" purchase and reports the result to a PremiumListener.
 * The constructor builds a BillingManager with this object as its updates listener, passes itself
 * to activity.g_3.a, and starts the connection. A QueryPurchasesTask runs on each ON_RESUME event,
 * and the manager's service connection is started first if it is not connected. Valid purchases
 * then arrive in onValidPurchases, which stores per-SKU flags and a cached premium flag in shared
 * preferences before calling the listener. ON_DESTROY releases the manager.
 */
package com.evrelix.telreno.app.helper;

import android.content.SharedPreferences;

import f.b.c.i_2;
import f.o.e_2;
import f.o.h_2;
import f.o.q;

import g.c.a.a.s;
import g.c.a.a.u;

import java.util.List;

import lib.core.billing.BillingManager;
import lib.core.billing.QueryPurchasesTask;
import lib.core.extras.config.billing.BillingConfig;
import lib.core.extras.helpers.PreferencesHelper;

public final class BillingHelper implements BillingManager.BillingUpdatesListener, h_2 {

    public final i_2 activity;
    public final PremiumListener premiumListener;
    public final BillingManager billingClient;

    public BillingHelper(i_2 activity, PremiumListener premiumDetectedListener) {
        this.activity = activity;
        this.premiumListener = premiumDetectedListener;
        BillingConfig config = BillingConfig.INSTANCE;
        String key = BillingConfig.BILLING_KEY;
        billingClient = new BillingManager(activity, this, key, null);
        activity.g_3.a(this);
        billingClient.startConnection();
    }

    /**
     * Left empty, so premium state comes only from onValidPurchases.
     */
    @Override
    public void onPurchaseResponse(int responseCode, List<? extends u> list) {
    }

    @Override
    public void onValidPurchases(List<? extends s> validPurchases) {
        SharedPreferences preferences = PreferencesHelper.getPreferences(activity);

        boolean premium = false;
        s premiumPurchase = null;

        for (Object o : validPurchases) {
            s purchase = (s) o;
            if (purchase != null) {
                String sku = purchase.a();
                String orderId = purchase.c.optString("orderId");

                // The flag is per SKU, so SKU premium uses
                // com_tb_billing_purchase_was_ever_valid_premium; nothing here ever resets it to
                // false.
                String wasEverValidKey = "com_tb_billing_purchase_was_ever_valid_" + sku;
                boolean wasEverValid = preferences.getBoolean(wasEverValidKey, false);

                // Accepted if it was valid before, or its order id is missing, empty or a GPA id
                if (!wasEverValid && !(orderId == null || orderId.isEmpty() || (orderId.isEmpty() ? false : orderId.contains("GPA")))) {
                    // Returning drops the whole batch, so neither the cached flag nor the listener
                    // is updated and the earlier state stands.
                    return;
                }

                if (!wasEverValid) {
                    preferences.edit().putBoolean(wasEverValidKey, true).apply();
                }
            } else {
                // A null entry also ends the method without any listener call.
                return;
            }

            String sku = purchase.a();
            if (sku != null) {
                // Only the exact SKU "premium" sets the flag; if several entries match, the last
                // one is kept.
                if (sku.hashCode() == -318452137 && sku.equals("premium")) {
                    premiumPurchase = purchase;
                    premium = true;
                }
            }
        }

        // Written on each call that reaches this point, so an empty list stores false and leads to
        // onNotPremium.
        PreferencesHelper.getPreferences(activity).edit()
                .putBoolean("is_premium_cached", premium)
                .apply();

        PremiumListener listener = premiumListener;
        if (premium) {
            listener.onPremiumDetected(premiumPurchase);
        } else {
            listener.onNotPremium();
        }
    }

    @q(e_2.a.ON_RESUME)
    public final void onResume() {
        BillingManager manager = billingClient;
        QueryPurchasesTask task = new QueryPurchasesTask(manager);
        // This runs on every resume, so the listener can be called many times during the
        // activity's life.
        if (manager.isServiceConnected) {
            task.run();
        } else {
            manager.startServiceConnection(task);
        }
    }

    @q(e_2.a.ON_DESTROY)
    public final void onDestroy() {
        billingClient.destroy();
    }

    /**
     * Each call to onValidPurchases that finishes calls exactly one of these; an early return
     * calls neither.
     */
    public interface PremiumListener {
        void onPremiumDetected(s purchase);
        void onNotPremium();
    }
}
