/*
 * Reads one remote config value and emits it into the controller's flow.
 */
package app.shortcut

class RemoteConfigValidation(private val controller: FeatureFlags) {

    suspend fun validate() {
        controller.showInterstitialsFlow.emit(
            controller.remoteConfig.get("validate_order_id"))
    }
}
