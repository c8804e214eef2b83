// Stand-in for the Google Play Billing Library 4.x (com.android.billingclient:billing and billing-ktx):
// BillingClient, its two listeners, BillingResult and the ktx suspend calls, called members only.
// No Play store here, so it answers UNPAID: it connects at once, answers SkuDetails with a placeholder
// price, holds no purchases, and every launched flow ends USER_CANCELED. Only a test may report a
// purchase, by adding it to BillingClient.purchases.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object SkuType { const val INAPP = "inapp"; const val SUBS = "subs" }
    object BillingResponseCode { const val OK = 0; const val USER_CANCELED = 1 }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * No effect here, whereas the real builder's build() throws IllegalArgumentException
         * unless this was called.
         */
        fun enablePendingPurchases() = this
        /**
         * A missing listener gives NullPointerException here, while the real builder throws
         * IllegalArgumentException.
         */
        fun build() = BillingClient(listener!!)
    }

    private val handler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        handler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, "")) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        handler.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "stand-in"), null) }
        return BillingResult(BillingResponseCode.OK, "")
    }

    companion object {
        /** Test hook: the in-app purchases the store reports. Nothing in the app writes it. */
        @JvmField val purchases: MutableList<Purchase> = CopyOnWriteArrayList()

        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)
class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)
class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

private val OK = BillingResult(BillingClient.BillingResponseCode.OK, "")

suspend fun BillingClient.queryPurchasesAsync(skuType: String) =
    PurchasesResult(OK, if (skuType == BillingClient.SkuType.INAPP) BillingClient.purchases.toList() else emptyList())

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams) = SkuDetailsResult(OK, params.skusList.map {
    SkuDetails(JSONObject().put("productId", it).put("type", params.skuType).put("price", "1.00").toString())
})

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    BillingClient.purchases.filter { it.purchaseToken == params.purchaseToken }.forEach { it.isAcknowledged = true }
    return OK
}

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult {
    BillingClient.purchases.removeAll { it.purchaseToken == params.purchaseToken }
    return ConsumeResult(OK, params.purchaseToken)
}
