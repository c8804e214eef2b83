// Stand-in for the Play Billing Library's request parameter builders (called members only). The
// stand-in client reads only what it needs to answer.
package com.android.billingclient.api

class BillingFlowParams private constructor() {
    class Builder internal constructor() {
        /**
         * setSkuDetails keeps nothing in this stub, so a built BillingFlowParams carries no
         * product. The Play Billing Library's builder stores the SkuDetails that its launched flow
         * buys.
         */
        fun setSkuDetails(skuDetails: SkuDetails) = this
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams) = this
        fun build() = BillingFlowParams()
    }

    class SubscriptionUpdateParams private constructor() {
        class Builder internal constructor() {
            fun setOldSkuPurchaseToken(purchaseToken: String) = this
            fun setReplaceSkusProrationMode(mode: Int) = this
            fun build() = SubscriptionUpdateParams()
        }

        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class SkuDetailsParams private constructor(val skuType: String, val skusList: List<String>) {
    class Builder internal constructor() {
        private var type = ""
        private var skus = emptyList<String>()
        fun setType(type: String) = apply { this.type = type }
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun build() = SkuDetailsParams(type, skus)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(token)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}
