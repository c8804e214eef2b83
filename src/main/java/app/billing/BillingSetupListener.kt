/*
 * Handles the billing client's connection callbacks for a Billing instance. A successful setup
 * resets reconnectDelayMs and starts background work. A failed setup or a dropped service both
 * call reconnect.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.evrelix.billing.Billing
import kotlinx.coroutines.launch

class BillingSetupListener(val billing: Billing) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        billing.run {
            Log.d("Billing", "onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
            // 0 is BillingResponseCode.OK
            if (billingResult.responseCode == 0) {
                reconnectDelayMs = 1000L
                // Both calls share one coroutine, so loadProducts starts only after
                // refreshPurchases returns.
                scope.launch {
                    refreshPurchases()
                    loadProducts()
                }
            }
            else {
                reconnect()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        billing.reconnect()
    }
}
