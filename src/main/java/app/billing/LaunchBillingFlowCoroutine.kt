package app.billing

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.BillingFlowParams
import com.evrelix.billing.Billing

/**
 * Runs the purchase flow for one activity: picks the old subscription to replace, starts the buy
 * screen, and publishes whether the flow started.
 */
class LaunchBillingFlowCoroutine(
    private val billing: Billing,
    private val skus: Array<String>,
    private val paramsBuilder: BillingFlowParams.Builder,
    private val activity: Activity
) {

    suspend fun invoke() {
        // Only "subs" purchases of the given skus are counted, so the replacement logic below
        // applies to subscriptions only.
        val purchases = billing.queryPurchases(skus, "subs")

        when (purchases.size) {
            0 -> {
                // If no previous subscription exists, it's a fresh basic purchase.
            }
            1 -> {
                // A previous subscription exists, so the new purchase replaces it.
                val oldPurchase = purchases[0]
                val oldPurchaseToken = oldPurchase.purchaseToken
                // oldSkuId is always empty, so the check below passes only when the old purchase
                // returns a non-empty token.
                val oldSkuId = ""

                if (TextUtils.isEmpty(oldSkuId) && TextUtils.isEmpty(oldPurchaseToken)) {
                    throw IllegalArgumentException(
                        "Old SKU purchase token/id must be provided."
                    )
                }
                paramsBuilder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(oldPurchaseToken)
                        // Proration mode 0 leaves the replacement policy to the default.
                        .setReplaceSkusProrationMode(0).build())
            }
            else -> {
                // With two or more active subscriptions no token is set and the flow continues as
                // a fresh purchase.
                Log.e(
                    "Billing",
                    purchases.size.toString() +
                            " subscriptions subscribed to. Upgrade not possible."
                )
            }
        }

        // Launch the billing flow.
        val billingResult = billing.billingClient.launchBillingFlow(activity, paramsBuilder.build())

        // On success, billingFlowInProgress is set to true here. BillingPurchaseListener sets it
        // back to false when the result arrives.
        if (billingResult.responseCode == 0) {
            billing.billingFlowInProgress.emit(true)
        } else {
            Log.e("Billing", "Billing failed: + " + billingResult.debugMessage)
        }
    }
}
