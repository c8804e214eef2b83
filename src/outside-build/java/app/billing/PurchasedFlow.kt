package app.billing

import com.evrelix.billing.Billing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchasedFlow(private val upstream: Flow<Billing.PurchaseInfo>,
                    private val billing: Billing) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Cold: each collector starts a fresh upstream collection.
        upstream.collect(PurchasedCollector(collector, billing))
    }

    private class PurchasedCollector(private val collector: FlowCollector<Boolean>,
                                     private val billing: Billing) : FlowCollector<Billing.PurchaseInfo> {
        override suspend fun emit(value: Billing.PurchaseInfo) {
            // Emits on every upstream item, even when the result matches the previous one; the
            // decision stays with billing.isPurchased.
            collector.emit(billing.isPurchased(value))
        }
    }
}
