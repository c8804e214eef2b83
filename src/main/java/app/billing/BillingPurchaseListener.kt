/*
 * Receives purchase updates from the billing client. A successful result that carries purchases
 * goes to billing.handlePurchases. Every other outcome is logged and then sets
 * billingFlowInProgress back to false.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.evrelix.billing.Billing
import kotlinx.coroutines.launch

class BillingPurchaseListener(
    private val billing: Billing
) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // OK
            0 -> {
                if (purchases == null) {
                    Log.d("Billing", "Null Purchase List Returned from OK response!")
                } else {
                    // The early return skips the reset at the end, so billingFlowInProgress keeps
                    // its current value after a successful update with purchases. handlePurchases
                    // is always passed null as its second argument.
                    billing.handlePurchases(purchases, null)
                    return
                }
            }
            // USER_CANCELED
            1 -> Log.i("Billing", "onPurchasesUpdated: User canceled the purchase")
            // ITEM_ALREADY_OWNED
            7 -> Log.i("Billing", "onPurchasesUpdated: The user already owns this item")
            // DEVELOPER_ERROR
            5 -> Log.e(
                "Billing",
                "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
            )
            else -> Log.d("Billing", "BillingResult [" + billingResult.responseCode + "]: " + billingResult.debugMessage)
        }
        // The emit is launched on billing.scope because this callback is not a coroutine; it runs
        // for every path that did not return above.
        billing.scope.launch { billing.billingFlowInProgress.emit(false) }
    }
}
