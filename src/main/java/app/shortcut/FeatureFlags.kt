package app.shortcut

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Remote config flags. The remote config answers its in-app defaults when the service is not
 * reachable; the "validate_order_id" value is sent to showInterstitialsFlow once on start.
 */
class FeatureFlags(scope: CoroutineScope) {
    val showInterstitialsFlow = MutableStateFlow(false)
    /**
     * These are the in-app defaults: interstitials on, order id validation off.
     */
    val remoteConfig = RemoteConfig(mapOf("validate_order_id" to false, "show_interstitials" to true))

    init {
        // This runs in the caller's scope, so it stops if that scope is cancelled.
        scope.launch { RemoteConfigValidation(this@FeatureFlags).validate() }
    }

    /** The remote switch for interstitial ads. */
    fun shouldShowInterstitials() = remoteConfig.get("show_interstitials")
}
