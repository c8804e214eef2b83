/*
 * Starts a subscription purchase for one activity by driving the billing client's launch steps
 * directly. invoke first looks up existing "subs" purchases for the given skus and, when exactly
 * one exists, writes its token and a zero mode into the shared builder. It then validates the
 * builder's detail list, copies it into a fresh params object, checks a series of client flags,
 * builds a Bundle of extra parameters and runs the resulting callable on the client's handler with
 * a 5000 ms wait. A non-zero response code or a thrown exception produces a failure result that is
 * passed to bmpclient.d. Otherwise the returned PendingIntent is started through
 * ProxyBillingActivity, and billingFlowInProgress is set to true only when the final result code
 * is 0.
 */
package app.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.b_2
import com.android.billingclient.api.c_2
import com.evrelix.billing.Billing
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import q2.u_2
import q2.x_2
import q2.y_2

/**
 * invoke both reads and writes paramsBuilder, so a builder reused across calls keeps any token
 * written by an earlier call that found exactly one subscription.
 */
class LaunchBillingFlowCoroutine(
    private val billing: Billing,
    private val skus: Array<String>,
    private val paramsBuilder: c_2.a_2,
    private val activity: Activity
) {

    /**
     * Throws IllegalArgumentException from the builder checks before the client is called, and
     * NullPointerException on the paths marked as not supported.
     */
    suspend fun invoke() {
        val purchases = billing.queryPurchases(skus, "subs")

        // Only the count of matching "subs" purchases decides between a fresh purchase and a
        // replacement.
        when (purchases.size) {
            0 -> {
                // If no previous subscription exists, it's a fresh basic purchase.
            }
            1 -> {
                // A previous subscription exists, so the new purchase replaces it.
                val oldPurchase = purchases[0]
                // The value read here is passed on from paramsBuilder.a to params.c and finally to
                // the "oldSkuPurchaseToken" Bundle entry, which is added only when it is
                // non-empty.
                val oldPurchaseToken = oldPurchase.b()
                val oldSkuId = ""

                // oldSkuId is always empty here, so this throws exactly when the purchase token is
                // empty or null.
                if (TextUtils.isEmpty(oldSkuId) && TextUtils.isEmpty(oldPurchaseToken)) {
                    throw IllegalArgumentException(
                        "Old SKU purchase token/id must be provided."
                    )
                }
                paramsBuilder.a = oldPurchaseToken
                // A zero here becomes params.e, so no "prorationMode" entry is put and e does not
                // count toward hasExtraParams.
                paramsBuilder.b = 0
            }
            else -> {
                // With two or more subscriptions the problem is only logged, and the launch
                // continues with whatever token and mode the builder already holds.
                Log.e(
                    "Billing",
                    purchases.size.toString() +
                            " subscriptions subscribed to. Upgrade not possible."
                )
            }
        }

        // All later flags and helpers are read from this cast instance; the cast throws
        // ClassCastException if billingClient is some other type.
        val bmpclient = billing.billingClient as b_2

        // The builder's detail list must be non-empty and free of nulls, which is also what lets
        // the first-entry reads below skip their own checks.
        if (paramsBuilder.c.isNullOrEmpty()) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        if (paramsBuilder.c.contains(null)) {
            throw IllegalArgumentException("SKU cannot be null.")
        }

        // With more than one entry, every entry must match the first entry's b() and c() values
        // unless either side's b() is "play_pass_subs". For example, "subs" with "inapp" throws,
        // while "play_pass_subs" with "inapp" passes.
        if (paramsBuilder.c.size > 1) {
            val firstDetail = paramsBuilder.c[0]
            val skuType = firstDetail.b()
            paramsBuilder.c.forEach { skuDetail ->
                if (!skuType.equals("play_pass_subs") &&
                    !skuDetail.b().equals("play_pass_subs") &&
                    !skuType.equals(skuDetail.b())
                ) {
                    throw IllegalArgumentException("SKUs should have the same type.")
                }
            }
            val firstPackageName = firstDetail.c()
            paramsBuilder.c.forEach { skuDetail ->
                if (!skuType.equals("play_pass_subs") &&
                    !skuDetail.b().equals("play_pass_subs") &&
                    !firstPackageName.equals(skuDetail.c())
                ) {
                    throw IllegalArgumentException(
                        "All SKUs must have the same package name."
                    )
                }
            }
        }

        // Create the params
        val params = c_2().apply {
            // This flag is true when the first entry's c() is non-empty, and on its own it makes
            // hasExtraParams true below.
            a = !paramsBuilder.c[0].c().isEmpty()
            b = null
            d = null
            c = paramsBuilder.a
            e = paramsBuilder.b
            // Copying the list means later changes to the builder's list cannot alter this launch.
            g = paramsBuilder.c?.let {
                ArrayList(it)
            } ?: ArrayList()
            h = false
            f = m4.b_2.r
        }

        // Launch the billing flow.
        val billingResult: q2.g_2 = run launch@{
            // Every result except a successful launch is reported to the client.
            val failure: q2.g_2 = run failure@{
                // The guards run in this order, and the first one that fails decides the returned
                // result.
                if (!bmpclient.a()) {
                    return@failure u_2.l
                }
                val skuDetailsList = ArrayList<SkuDetails>()
                skuDetailsList.addAll(params.g)
                val productDetailsList = params.f
                val skuDetailsIterator = skuDetailsList.iterator()
                // Only the first entry of each list is taken here; the remaining sku entries reach
                // the Bundle through additionalSkus.
                val skuDetails = if (skuDetailsIterator.hasNext()) {
                    skuDetailsIterator.next()
                } else {
                    null
                }
                val productDetailsIterator = productDetailsList.iterator()
                val firstProductDetails = if (productDetailsIterator.hasNext()) {
                    productDetailsIterator.next()
                } else {
                    null
                }
                // The !! cannot throw on this path, because the checks above already rejected an
                // empty or null-containing builder list.
                val sku = skuDetails!!.a()
                val skuType = skuDetails.b()
                // Subscriptions need the client's h flag; other types skip this check.
                if (skuType == "subs" && !bmpclient.h) {
                    m4.i_2.f("BillingClient", "Current client doesn't support subscriptions.")
                    return@failure u_2.n
                }
                // Here b, d and h are fixed at null, null and false, so only a non-zero e or a
                // true params.a can make this true. Replacing a subscription leaves e at 0.
                val hasExtraParams = params.h || params.b != null || params.d != null ||
                        params.e != 0 || params.a
                if (hasExtraParams && !bmpclient.j) {
                    m4.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.")
                    return@failure u_2.h
                }
                // Multi-entry purchases need o, and a non-empty product details list needs p; each
                // guard returns its own fixed result.
                if (skuDetailsList.size > 1 && !bmpclient.o) {
                    m4.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.")
                    return@failure u_2.o
                }
                if (!productDetailsList.isEmpty() && !bmpclient.p) {
                    m4.i_2.f(
                        "BillingClient",
                        "Current client doesn't support purchases with ProductDetails."
                    )
                    return@failure u_2.q
                }
                // Alternative billing also requires j, the same flag that selects the Bundle-based
                // path below.
                val alternativeBillingEnabled = bmpclient.r
                if (alternativeBillingEnabled && !bmpclient.j) {
                    m4.i_2.f("BillingClient", "Current client doesn't support alternative billing.")
                    return@failure u_2.r
                }

                val handler: Handler
                val callable: Callable<*>
                // j decides between x_2, which receives the Bundle and the apiVersion, and y_2,
                // which gets only sku and skuType; both are scheduled on handler c.
                if (bmpclient.j) {
                    // Create a Bundle to send in launchBillingFlow with required parameters.
                    val extraParams = Bundle()
                    extraParams.putString("playBillingLibraryVersion", bmpclient.b)
                    val prorationMode = params.e
                    if (prorationMode != 0) {
                        extraParams.putInt("prorationMode", prorationMode)
                    }
                    // Optional strings are added only when non-empty, so absent values leave no
                    // key in the Bundle.
                    if (!TextUtils.isEmpty(params.b)) {
                        extraParams.putString("accountId", params.b)
                    }
                    if (!TextUtils.isEmpty(params.d)) {
                        extraParams.putString("obfuscatedProfileId", params.d)
                    }
                    if (params.h) {
                        extraParams.putBoolean("vr", true)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putStringArrayList("skusToReplace", arrayListOf<String?>(null))
                    }
                    if (!TextUtils.isEmpty(params.c)) {
                        extraParams.putString("oldSkuPurchaseToken", params.c)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("oldSkuPurchaseId", null)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("paymentsPurchaseParams", null)
                    }
                    // The pending-purchases key is added only when both k and q are set.
                    if (bmpclient.k && bmpclient.q) {
                        extraParams.putBoolean("enablePendingPurchases", true)
                    }
                    if (alternativeBillingEnabled) {
                        extraParams.putBoolean("enableAlternativeBilling", true)
                    }
                    // This is cleared only when the first entry has no c() value, and clearing it
                    // rules out apiVersion 15.
                    var hasSkuPackageName = true
                    if (skuDetailsList.isNotEmpty()) {
                        val skuTokenList = ArrayList<String>()
                        val offerTokenList = ArrayList<String>()
                        val offerIdList = ArrayList<String>()
                        val offerTypeList = ArrayList<Int>()
                        val serializedDocList = ArrayList<String>()
                        var containsOfferToken = false
                        var containsOfferId = false
                        var containsOfferType = false
                        var containsSerializedDoc = false
                        // Every entry adds one item to each offer list even when it is blank, so
                        // positions line up across those lists, and the contains flags decide
                        // whether a list is sent at all. skuTokenList is the exception: it skips
                        // empty tokens. For example, two entries with offer tokens "" and "t" put
                        // ["", "t"] under SKU_OFFER_ID_TOKEN_LIST.
                        skuDetailsList.forEach {
                            if (!it.b.optString("skuDetailsToken").isEmpty()) {
                                skuTokenList.add(it.b.optString("skuDetailsToken"))
                            }
                            // "offerIdToken" is read first, with "offer_id_token" used as the
                            // fallback when the first is empty.
                            var offerToken = it.b.optString("offerIdToken")
                            if (offerToken.isEmpty()) {
                                offerToken = it.b.optString("offer_id_token")
                            }
                            val offerId = it.b.optString("offer_id")
                            val offerType = it.b.optInt("offer_type")
                            val serializedDoc = it.b.optString("serializedDocid")
                            offerTokenList.add(offerToken)
                            containsOfferToken = containsOfferToken or !TextUtils.isEmpty(offerToken)
                            offerIdList.add(offerId)
                            containsOfferId = containsOfferId or !TextUtils.isEmpty(offerId)
                            offerTypeList.add(offerType)
                            containsOfferType = containsOfferType or (offerType != 0)
                            containsSerializedDoc =
                                containsSerializedDoc or !TextUtils.isEmpty(serializedDoc)
                            serializedDocList.add(serializedDoc)
                        }

                        if (skuTokenList.isNotEmpty()) {
                            extraParams.putStringArrayList(
                                "skuDetailsTokens",
                                skuTokenList
                            )
                        }
                        if (containsOfferToken) {
                            extraParams.putStringArrayList(
                                "SKU_OFFER_ID_TOKEN_LIST",
                                offerTokenList
                            )
                        }
                        if (containsOfferId) {
                            extraParams.putStringArrayList(
                                "SKU_OFFER_ID_LIST",
                                offerIdList
                            )
                        }
                        if (containsOfferType) {
                            extraParams.putIntegerArrayList(
                                "SKU_OFFER_TYPE_LIST", offerTypeList
                            )
                        }
                        if (containsSerializedDoc) {
                            extraParams.putStringArrayList(
                                "SKU_SERIALIZED_DOCID_LIST",
                                serializedDocList
                            )
                        }
                        // Entries from index 1 on go to additionalSkus and additionalSkuTypes,
                        // while the first stays as sku and skuType for the callable. For example,
                        // three entries produce two-item lists.
                        if (skuDetailsList.size > 1) {
                            val additionalSkuList = ArrayList<String>(skuDetailsList.size - 1)
                            val additionalSkuTypeList = ArrayList<String>(skuDetailsList.size - 1)
                            for (index in 1 until skuDetailsList.size) {
                                additionalSkuList.add(skuDetailsList[index].a())
                                additionalSkuTypeList.add(skuDetailsList[index].b())
                            }
                            extraParams.putStringArrayList(
                                "additionalSkus", additionalSkuList
                            )
                            extraParams.putStringArrayList(
                                "additionalSkuTypes", additionalSkuTypeList
                            )
                        }
                    } else {
                        val additionalSkus = ArrayList<String>(productDetailsList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(productDetailsList.size - 1)
                        val skuTokenList = ArrayList<String>()
                        val offerTokenList = ArrayList<String>()
                        if (productDetailsList.size > 0) {
                            // Not supported: fails with a NullPointerException.
                            throw NullPointerException()
                        }
                        extraParams.putStringArrayList(
                            "SKU_OFFER_ID_TOKEN_LIST", offerTokenList
                        )

                        if (skuTokenList.isNotEmpty()) {
                            extraParams.putStringArrayList(
                                "skuDetailsTokens", skuTokenList
                            )
                        }
                        if (additionalSkus.isNotEmpty()) {
                            extraParams.putStringArrayList("additionalSkus", additionalSkus)
                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                    }
                    // Once offer tokens are in the Bundle, the client must also have m set, or
                    // this fixed failure is returned.
                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !bmpclient.m) {
                        return@failure u_2.p
                    }

                    // The first entry's c() value is sent as skuPackageName; when it is empty, the
                    // product-details case throws and the plain case just clears
                    // hasSkuPackageName.
                    if (!TextUtils.isEmpty(skuDetails.c())) {
                        extraParams.putString("skuPackageName", skuDetails.c())
                    } else {
                        if (firstProductDetails != null) {
                            // Not supported: fails with a NullPointerException.
                            throw NullPointerException()
                        }
                        hasSkuPackageName = false
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams.putString("accountName", null)
                    }
                    // A PROXY_PACKAGE extra on the calling activity's intent is forwarded along
                    // with that package's installed versionName, or "package not found" when the
                    // package manager does not know it. A null intent is only logged.
                    val activityIntent = activity.intent
                    if (activityIntent == null) {
                        m4.i_2.f("BillingClient", "Activity's intent is null.")
                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                        val proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE")
                        extraParams.putString("proxyPackage", proxyPackage)
                        try {
                            extraParams.putString(
                                "proxyPackageVersion",
                                bmpclient.e.packageManager.getPackageInfo(proxyPackage, 0).versionName
                            )
                        } catch (exception: PackageManager.NameNotFoundException) {
                            extraParams.putString("proxyPackageVersion", "package not found")
                        }
                    }
                    // The first matching condition picks the value passed to x_2. For example,
                    // with p false, n true and a package name present, the result is 15. Since
                    // params.h is always false here, the last fallback is 6.
                    val apiVersion = when {
                        bmpclient.p && !productDetailsList.isEmpty() -> 17
                        bmpclient.n && hasSkuPackageName -> 15
                        bmpclient.k -> 9
                        params.h -> 7
                        else -> 6
                    }
                    callable = x_2(bmpclient, apiVersion, sku, skuType, params, extraParams)
                    handler = bmpclient.c
                } else {
                    callable = y_2(bmpclient, sku, skuType)
                    handler = bmpclient.c
                }
                // The callable is handed to g together with the same 5000 value and the handler,
                // and the future it returns is awaited below.
                val future = bmpclient.g(callable, 5000L, null, handler)
                // Launch the activity.
                try {
                    // get waits at most 5000 ms. A timeout or cancellation maps to u_2.m, and any
                    // other exception maps to u_2.l.
                    val result = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                    val responseCode = m4.i_2.a(result, "BillingClient")
                    val debugMessage = m4.i_2.d(result, "BillingClient")
                    // A non-zero code read from the Bundle becomes the result itself, keeping both
                    // the code and its debug message for the caller's log.
                    if (responseCode != 0) {
                        m4.i_2.f(
                            "BillingClient",
                            "Unable to buy item, Error response code: $responseCode"
                        )
                        return@failure q2.g_2().apply {
                            a = responseCode
                            b = debugMessage
                        }
                    }
                    // On success, the PendingIntent under BUY_INTENT is wrapped for
                    // ProxyBillingActivity and started from the caller's activity; result!! relies
                    // on a Bundle having come back with code 0.
                    val intent = Intent(activity, ProxyBillingActivity::class.java)
                    intent.putExtra(
                        "BUY_INTENT",
                        result!!.getParcelable<PendingIntent>("BUY_INTENT")
                    )
                    activity.startActivity(intent)
                } catch (exception: TimeoutException) {
                    m4.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", exception)
                    return@failure u_2.m
                } catch (exception: CancellationException) {
                    m4.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", exception)
                    return@failure u_2.m
                } catch (exception: Exception) {
                    m4.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", exception)
                    return@failure u_2.l
                }
                // Success leaves the outer run directly, so bmpclient.d below is called only with
                // failure results.
                return@launch u_2.k
            }
            bmpclient.d(failure)
            failure
        }

        // Code 0 marks the flow as in progress. BillingPurchaseListener sets it back to false for
        // every outcome except a successful update that carries purchases.
        if (billingResult.a == 0) {
            billing.billingFlowInProgress.emit(true)
        } else {
            // Failures are only logged here and are not rethrown, so callers learn of them only
            // through the log and bmpclient.d.
            Log.e("Billing", "Billing failed: + " + billingResult.b)
        }
    }
}
