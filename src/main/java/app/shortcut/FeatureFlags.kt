package app.shortcut

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Remote config flags. No remote config source is reachable in this build, so each flag keeps its
 * local default.
 */
class FeatureFlags(scope: CoroutineScope) {
    val showInterstitialsFlow = MutableStateFlow(false)
}
