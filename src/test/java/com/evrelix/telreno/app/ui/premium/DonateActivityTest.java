/*
 * Checks that a donation, once the store reports it, is consumed and thanked with a toast. Its SKU
 * must return to UNPURCHASED and the store's purchase list must be empty afterwards. The donation
 * must not grant premium, and it must be possible to buy it a second time.
 */
package com.evrelix.telreno.app.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evrelix.billing.Billing;
import com.evrelix.telreno.R;
import com.evrelix.telreno.app.ui.donate.DonateActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DonateActivityTest extends BillingTest {

    /**
     * Counts launched billing flows by the "User canceled" lines logged under the Billing tag, one
     * per launch in these tests.
     */
    private static long launches() {
        return ShadowLog.getLogsForTag("Billing").stream().filter(l -> l.msg.contains("User canceled")).count();
    }

    @Test
    public void aDonationIsConsumedThankedAndCanBeBoughtAgain() throws Exception {
        DonateActivity activity = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // The price shown is the cached one, 1.00.
        assertEquals("1.00", ((TextView) activity.findViewById(R.id.donate_coffee).findViewById(R.id.price)).getText().toString());
        activity.findViewById(R.id.donate_coffee).performClick();
        await(() -> launches() == 1);

        // The test's own call: the store reports the donation as bought; the app sees it on resume.
        BillingClient.purchases.add(new Purchase("{\"productId\":\"donate_coffee\",\"purchaseToken\":\"d1\",\"acknowledged\":false}", ""));
        // Resuming makes Billing refresh purchases, and that refresh is where the new purchase is
        // seen.
        comeToForeground();
        BooleanSupplier thanked = () -> activity.getString(R.string.donate_thank_you).equals(ShadowToast.getTextOfLatestToast());
        await(thanked);
        assertTrue(thanked.getAsBoolean());
        // Consumption sets the SKU back to UNPURCHASED, and the store list must then be empty.
        await(() -> repository.billing.getSkuStateFlows().get("donate_coffee").getValue() == Billing.SkuState.UNPURCHASED);
        assertTrue(BillingClient.purchases.isEmpty());
        assertEquals(Billing.SkuState.UNPURCHASED, repository.billing.getSkuStateFlows().get("donate_coffee").getValue());
        // A consumed donation leaves the premium state false.
        assertFalse(repository.premiumState.getValue());

        // A second click must launch a second flow, so the launch count goes from 1 to 2.
        activity.findViewById(R.id.donate_coffee).performClick();
        await(() -> launches() == 2);
        assertEquals(2, launches());
    }
}
