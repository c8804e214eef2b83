package app.tiles.billing

import com.evrelix.billing.Billing
import kotlinx.coroutines.flow.MutableStateFlow

/** The local premium state, set from the premium SKU's billing state. */
class SettingsHolder(private val billing: Billing) {
    @JvmField val premiumState = MutableStateFlow(false)

    fun applyBillingState(state: Billing.SkuState) {
        // Only PURCHASED_AND_ACKNOWLEDGED counts; PURCHASED alone or PENDING leaves premium false.
        premiumState.value = billing.isPremiumState(state)
    }
}
