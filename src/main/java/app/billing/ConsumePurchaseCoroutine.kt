/*
 * Calling this object suspends while it emits the purchase's SKU list to Billing's consumer.
 */
package app.billing

import com.android.billingclient.api.Purchase
import com.evrelix.billing.Billing

class ConsumePurchaseCoroutine(private val billing: Billing, private val purchase: Purchase) {
    suspend operator fun invoke() {
        billing.consumer.emit(purchase.skus)
    }
}
