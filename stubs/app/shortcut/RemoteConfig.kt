// Stand-in for Firebase Remote Config (the service FeatureFlags.remoteConfig reads), called members only:
// no service is reachable, so each key answers the in-app default it was given.
package app.shortcut

class RemoteConfig(private val defaults: Map<String, Boolean>) {
    fun get(key: String): Boolean = defaults[key] ?: false
}
