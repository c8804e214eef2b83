/*
 * Premium purchase tests on top of BillingTest's fresh billing state. The first test hides the
 * live SKU details to show that the button takes TilesRepository's cached price. It then checks
 * that a canceled flow leaves the user free with the button enabled. The second test stores three
 * active tiles and one inactive one. A premium purchase reported on resume must then let the
 * fourth tile become active.
 */
package com.evrelix.telreno.app.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import app.data.tiles.TileEntity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.home.MainActivity;
import com.evrelix.telreno.room.AppDatabase;

import java.util.function.BooleanSupplier;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import util.DeviceInfo;

public class PurchasePremiumActivityTest extends BillingTest {

    @Test
    public void showsTheCachedPriceAndBuyingThroughTheStandInLeavesTheUserFree() throws Exception {
        // The live details are held back, so only the price TilesRepository cached can reach the button.
        MutableStateFlow<SkuDetails> details = (MutableStateFlow<SkuDetails>) repository.billing.getSkuDetailsFlows().get("premium");
        // The live details are kept so they can be restored later.
        SkuDetails live = details.getValue();
        // A null value means only the cached price can reach the button.
        details.setValue(null);
        PurchasePremiumActivity activity = Robolectric.buildActivity(PurchasePremiumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The button text must equal the cached price, which here is 1.00.
        assertEquals(repository.privPrefs.getString("sku_cache_price_premium", null), activity.mPurchaseButton.getText().toString());
        assertEquals("1.00", activity.mPurchaseButton.getText().toString());

        // The live details are put back before the click starts the billing flow.
        details.setValue(live);
        activity.mPurchaseButton.performClick();
        // The flow's answer shows up as a "User canceled" log line under the Billing tag.
        BooleanSupplier standInAnswered = () -> ShadowLog.getLogsForTag("Billing").stream().anyMatch(l -> l.msg.contains("User canceled"));
        await(standInAnswered);
        assertTrue(standInAnswered.getAsBoolean());
        // Once the flow ends, its in-progress flag goes back to false.
        await(() -> !repository.billing.getBillingFlowInProgress().getValue());
        assertFalse(repository.billing.getBillingFlowInProgress().getValue());
        // After a canceled flow the user stays free and the button can be pressed again.
        assertFalse(repository.premiumState.getValue());
        assertTrue(activity.mPurchaseButton.isEnabled());
    }

    @Test
    public void aPurchaseReportedByTheStoreLetsAFourthTileBecomeActive() throws Exception {
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        offMain(() -> {
            for (int i = 0; i < 4; i++) {
                // For i from 0 to 2 the tile is active in slot i. For i = 3 both checks fail, so
                // t3 is inactive with position -1.
                AppDatabase.getDatabase(context).getTileDao().insertMany(new TileEntity("t" + i, "Tile " + i, true, i < 3, 2, "intent:#Intent;end", false, false, "p", i < 3 ? i : -1, true));
                DeviceInfo.saveBitmap(context, icon, "t" + i + "/original_icon.png");
                DeviceInfo.saveBitmap(context, icon, "t" + i + "/selected_icon.png");
            }
            return null;
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView active = activity.findViewById(R.id.active_grid), inactive = activity.findViewById(R.id.inactive_grid);
        // Waits for t3, the only inactive tile, to appear.
        await(() -> inactive.getChildCount() == 1);

        // The test's own call: the store now reports a premium purchase; the app sees it on resume.
        BillingClient.purchases.add(new Purchase("{\"productId\":\"premium\",\"purchaseToken\":\"p1\",\"acknowledged\":false}", ""));
        // Resuming makes Billing refresh purchases and pick up the premium purchase.
        comeToForeground();
        await(() -> activity.viewModel.isPremium());
        assertTrue(activity.viewModel.isPremium());

        // Taps t3; with premium, a fourth activation is allowed, which a free user gets refused.
        inactive.performItemClick(inactive.getChildAt(0), 0, 0);
        // All four tiles must end up active, leaving the inactive grid empty.
        await(() -> active.getAdapter().getCount() == 4);
        assertEquals(4, active.getAdapter().getCount());
        assertEquals(0, inactive.getAdapter().getCount());
    }
}
