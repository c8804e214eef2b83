/*
 * Keeps per-SKU purchase state for in-app and subscription products in state flows fed by Play
 * Billing. The constructor starts the connection, and both BillingSetupListener and
 * BillingPurchaseListener receive this instance. refreshPurchases and handlePurchases turn
 * purchase lists into SkuState values, while loadProducts fills the details flows. Flows exist
 * only for SKUs in inappSkus or subsSkus, so purchases of any other SKU leave no state. Each
 * reconnect call waits the current delay and then doubles it, up to a cap.
 */
package com.evrelix.billing

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.billing.BillingPurchaseListener
import app.billing.BillingSetupListener
import app.billing.ConsumePurchaseCoroutine
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The app's Play Billing wrapper: one state flow and one details flow per SKU, reconnect with
 * backoff, acknowledge non-consumables, consume [autoConsumeSkus]. A SKU is premium only once a
 * purchase of it is reported and acknowledged. Purchase signatures are not checked against
 * [base64PublicKey]. The last
 * argument (null from TelreNoApp) has no known use.
 */
class Billing(
    application: Application,
    base64PublicKey: String,
    val scope: CoroutineScope,
    private val inappSkus: List<String>,
    private val subsSkus: List<String>,
    private val autoConsumeSkus: Set<String>,
    enablePendingPurchases: Boolean,
    unused: Any?
) : LifecycleObserver {

    /**
     * States move from UNPURCHASED through PENDING or PURCHASED to PURCHASED_AND_ACKNOWLEDGED; a
     * consumed purchase drops back to UNPURCHASED.
     */
    enum class SkuState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

    /**
     * Pending purchases are enabled only when the flag is set; purchase updates go to
     * BillingPurchaseListener, which holds this instance.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(BillingPurchaseListener(this))
        .let { if (enablePendingPurchases) it.enablePendingPurchases() else it }
        .build()

    /**
     * Starts at 1000 ms; reconnect schedules with the current value and then doubles it, giving
     * waits of 1 s, 2 s, 4 s and so on.
     */
    var reconnectDelayMs = RECONNECT_DELAY_MIN_MS
    /**
     * While this is true, resume skips its refresh; handlePurchases clears it at the end of every
     * call.
     */
    val billingFlowInProgress = MutableStateFlow(false)
    val consumer = MutableSharedFlow<List<String>>()
    /**
     * One flow per SKU, each starting UNPURCHASED; a SKU listed in both lists gets a single map
     * entry.
     */
    val skuStateFlows = (inappSkus + subsSkus).associateWith { MutableStateFlow(SkuState.UNPURCHASED) }
    /**
     * Stays null until loadProducts receives details for that SKU.
     */
    val skuDetailsFlows = (inappSkus + subsSkus).associateWith { MutableStateFlow<SkuDetails?>(null) }

    /**
     * The remote "validate_order_id" flag TilesRepository mirrors here. It grants nothing: premium
     * comes only from [skuStateFlows].
     */
    var isPremium = false

    /**
     * Bound to the main looper, so delayed reconnects run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // The connection starts as soon as the object is built, and setup results go to
        // BillingSetupListener.
        billingClient.startConnection(BillingSetupListener(this))
    }

    fun reconnect() {
        // The delay is read before it is doubled, so the first retry waits 1000 ms and the second
        // waits 2000 ms.
        handler.postDelayed({ billingClient.startConnection(BillingSetupListener(this)) }, reconnectDelayMs)
        // Example: 1000 ms doubled ten times would be 1024000 ms, which is above the 900000 ms
        // cap, so from then on the delay stays at 900000.
        reconnectDelayMs = minOf(reconnectDelayMs * 2, RECONNECT_DELAY_MAX_MS)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // This avoids querying purchases while a purchase flow is still open.
        if (!billingFlowInProgress.value) {
            scope.launch { refreshPurchases() }
        }
    }

    suspend fun refreshPurchases() {
        // Each product type is queried separately, and a type with no configured SKUs is skipped,
        // so no empty query is sent.
        for ((type, skus) in listOf(BillingClient.SkuType.INAPP to inappSkus, BillingClient.SkuType.SUBS to subsSkus)) {
            if (skus.isEmpty()) continue
            val result = billingClient.queryPurchasesAsync(type)
            // When the query fails, that type's states are left unchanged rather than reset.
            if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e("Billing", "Problem getting purchases: " + result.billingResult.debugMessage)
            } else {
                // Passing skus makes any SKU of this type that is missing from the result go back
                // to UNPURCHASED.
                handlePurchases(result.purchasesList, skus)
            }
        }
    }

    suspend fun loadProducts() {
        for ((type, skus) in listOf(BillingClient.SkuType.INAPP to inappSkus, BillingClient.SkuType.SUBS to subsSkus)) {
            if (skus.isEmpty()) continue
            val result = billingClient.querySkuDetails(SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build())
            if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                Log.e("Billing", "onSkuDetailsResponse: " + result.billingResult.debugMessage)
                continue
            }
            // The safe call ignores details for SKUs that have no flow.
            result.skuDetailsList?.forEach { skuDetailsFlows[it.sku]?.value = it }
        }
    }

    /** The purchases held for any of [skus] of this type. */
    suspend fun queryPurchases(skus: Array<String>, type: String): List<Purchase> {
        val result = billingClient.queryPurchasesAsync(type)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("Billing", "Problem getting purchases: " + result.billingResult.debugMessage)
            return emptyList()
        }
        // A purchase matches if any of its SKUs is in skus. On error the method returns an empty
        // list, which looks the same as having no purchases.
        return result.purchasesList.filter { purchase -> purchase.skus.any { it in skus } }
    }

    /**
     * Sets each purchase's SKU states, acknowledges or consumes new purchases; on a refresh
     * ([skusToUpdate] given) SKUs missing from the list become UNPURCHASED.
     */
    fun handlePurchases(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        val updatedSkus = HashSet<String>()
        for (purchase in purchases) {
            // Only SKUs that have a flow are recorded here; being recorded is what protects them
            // from the UNPURCHASED reset at the end.
            purchase.skus.filterTo(updatedSkus) { it in skuStateFlows }
            // Any state other than PURCHASED becomes PENDING, and such a purchase is neither
            // consumed nor acknowledged.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                setSkuStates(purchase, SkuState.PENDING)
                continue
            }
            setSkuStates(purchase, if (purchase.isAcknowledged) SkuState.PURCHASED_AND_ACKNOWLEDGED else SkuState.PURCHASED)
            // Consume and acknowledge run asynchronously, so the states set above can change after
            // this method returns.
            scope.launch {
                // A purchase is consumed only when every one of its SKUs is auto-consumable; if
                // the SKUs are mixed, it is acknowledged instead.
                if (purchase.skus.all { it in autoConsumeSkus }) {
                    val result = billingClient.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build())
                    if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        ConsumePurchaseCoroutine(this@Billing, purchase)()
                        // After a successful consume the SKUs go back to UNPURCHASED, so the
                        // product shows as purchasable again.
                        setSkuStates(purchase, SkuState.UNPURCHASED)
                    } else {
                        Log.e("Billing", "Error while consuming: " + result.billingResult.debugMessage)
                    }
                } else if (!purchase.isAcknowledged) {
                    val result = billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build())
                    // Only an OK acknowledge promotes the state. On failure the SKU stays
                    // PURCHASED, which isPremiumState does not count as premium.
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        setSkuStates(purchase, SkuState.PURCHASED_AND_ACKNOWLEDGED)
                    } else {
                        Log.e("Billing", "Error acknowledging purchase: " + purchase.skus)
                    }
                }
            }
        }
        // Example: with skusToUpdate [a, b] and a purchase only for a, b becomes UNPURCHASED. A
        // null list resets nothing.
        skusToUpdate?.filter { it !in updatedSkus }?.forEach { skuStateFlows[it]?.value = SkuState.UNPURCHASED }
        // Cleared on every call, even when the purchase list is empty.
        billingFlowInProgress.value = false
    }

    /** Whether this state of the premium SKU makes the user premium. */
    fun isPremiumState(state: SkuState) = state == SkuState.PURCHASED_AND_ACKNOWLEDGED

    private fun setSkuStates(purchase: Purchase, state: SkuState) {
        // SKUs that have no flow are skipped.
        purchase.skus.forEach { skuStateFlows[it]?.value = state }
    }

    companion object {
        private const val RECONNECT_DELAY_MIN_MS = 1000L
        private const val RECONNECT_DELAY_MAX_MS = 15 * 60 * 1000L

        /**
         * Volatile, so a write on one thread is visible to reads on other threads.
         */
        @JvmField @Volatile var instance: Billing? = null
    }
}
