/*
 * Maps a stream of optional SKU details to their price strings, collecting upstream only when this
 * flow is collected.
 */
package app.billing

import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkuPriceFlow(private val upstream: Flow<SkuDetails?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SkuPriceCollector(collector))
    }

    private class SkuPriceCollector(private val collector: FlowCollector<String>) : FlowCollector<SkuDetails?> {
        override suspend fun emit(value: SkuDetails?) {
            // Null details or a null price are dropped, so the output can be shorter than the
            // input.
            value?.price?.let {
                collector.emit(it)
            }
        }
    }
}
