// Stand-in for the Play Billing Library's Purchase and SkuDetails (JSON-backed, called members only).
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(originalJson: String, signature: String) {
    object PurchaseState { const val PURCHASED = 1; const val PENDING = 2 }

    private val json = JSONObject(originalJson)
    val skus: ArrayList<String> = json.optJSONArray("productIds")?.let { a -> ArrayList((0 until a.length()).map { a.getString(it) }) }
        ?: arrayListOf(json.optString("productId"))
    val purchaseToken: String = json.optString("purchaseToken")
    val purchaseState = if (json.optInt("purchaseState", 1) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED
    /**
     * Settable here for the stub's acknowledgePurchase; the library's Purchase only reads this
     * flag from its JSON.
     */
    var isAcknowledged = json.optBoolean("acknowledged", true)
        internal set
}

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String = json.optString("productId")
    val price: String = json.optString("price")
}
