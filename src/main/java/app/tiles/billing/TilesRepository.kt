/*
 * Connects a billing client to app settings. On construction it starts coroutines in the given
 * scope that store each SKU's latest price in privPrefs, copy a feature flag into billing, and
 * push the premium SKU's state into the settings holder and a cached boolean. launchPurchase
 * starts a purchase only after that SKU's details have loaded.
 */
package app.tiles.billing

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import app.billing.LaunchBillingFlowCoroutine
import app.shortcut.FeatureFlags
import com.android.billingclient.api.BillingFlowParams
import com.evrelix.billing.Billing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TilesRepository(
    @JvmField val billing: Billing,
    @JvmField val dataSource: SettingsHolder,
    val scope: CoroutineScope,
    @JvmField val privPrefs: SharedPreferences,
    preferences: SharedPreferences,
    @JvmField val featureFlags: FeatureFlags
) {

    /**
     * This is the settings holder's own flow, so it changes only when dataSource publishes, not
     * directly from billing.
     */
    @JvmField val premiumState: StateFlow<Boolean> = dataSource.premiumState

    init {
        // Cache each SKU's price whenever a new one is emitted
        for (sku in SKUS) {
            scope.launch {
                // getPriceFlow runs inside the coroutine, so a SKU with no details flow fails
                // there, not in the constructor. For "premium" the stored key is
                // sku_cache_price_premium.
                getPriceFlow(sku).collect { price ->
                    privPrefs.edit().putString(SKU_PRICE_PREFIX + sku, price).apply()
                }
            }
        }

        scope.launch {
            featureFlags.showInterstitialsFlow.asStateFlow().collect { isPremiumPrev ->
                // Mirror the remote flag into billing; it grants no premium there
                billing.isPremium = isPremiumPrev
            }
        }


        scope.launch {
            // The premium SKU must have a state flow or the !! throws inside this coroutine.
            billing.skuStateFlows[SKU_PREMIUM]!!.collect {
                // The settings holder is updated on the main dispatcher, before the cached boolean
                // is written for the same state.
                withContext(Dispatchers.Main) {
                    dataSource.applyBillingState(it)
                    // InterstitialManager reads the premium state from this cached setting.
                    privPrefs.edit().putBoolean("is_premium_cached", billing.isPremiumState(it)).apply()
                }
            }
        }
    }

    fun launchPurchase(activity: Activity, sku: String) {
        // Returns after logging, without launching anything, if the SKU is unknown or its details
        // have not been emitted yet.
        val skuDetails = billing.skuDetailsFlows[sku]?.value ?: run {
            Log.e("Billing", "SkuDetails not found for: $sku")
            return
        }

        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
        // Runs in billing.scope rather than the repository's scope.
        billing.scope.launch {
            LaunchBillingFlowCoroutine(
                billing,
                emptyArray<String>(),
                flowParams,
                activity
            ).invoke()
        }
    }

    fun getPriceFlow(sku: String): Flow<String> {
        // mapNotNull drops both null details and null prices, so subscribers see only real price
        // strings.
        return billing.skuDetailsFlows[sku]!!.mapNotNull { it?.price }
    }

    companion object {
        const val SKU_PREMIUM = "premium"
        @JvmField val SKUS = listOf(
            SKU_PREMIUM,
            "donate_small", "donate_coffee", "donate_lunch", "donate_dinner", "donate_large"
        )

        @JvmField val FALLBACK_SKUS: List<String> = emptyList()
        /**
         * Holds the same donation SKUs as SKUS, minus SKU_PREMIUM, in a set for membership checks.
         */
        @JvmField val DONATE_SKUS = hashSetOf("donate_small", "donate_coffee", "donate_lunch", "donate_dinner", "donate_large")

        private const val SKU_PRICE_PREFIX = "sku_cache_price_"
    }

}
