/*
 * Turns a stream of Billing.SkuState values into a stream of Booleans by passing each value
 * through billing.isPremiumState. The upstream is collected only when this flow is collected.
 */
package app.billing

import com.evrelix.billing.Billing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PurchasedFlow(private val upstream: Flow<Billing.SkuState>,
                    private val billing: Billing) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PurchasedCollector(collector, billing))
    }

    private class PurchasedCollector(private val collector: FlowCollector<Boolean>,
                                     private val billing: Billing) : FlowCollector<Billing.SkuState> {
        override suspend fun emit(value: Billing.SkuState) {
            // Emits exactly one Boolean per input state, including repeated ones.
            collector.emit(billing.isPremiumState(value))
        }
    }
}
