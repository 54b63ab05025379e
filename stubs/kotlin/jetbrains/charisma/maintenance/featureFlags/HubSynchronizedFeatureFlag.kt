// Stand-in for the tracker's HubSynchronizedFeatureFlag and the Hub sign-in service it syncs to:
// Hub here only records the value under the flag's Hub key.
package jetbrains.charisma.maintenance.featureFlags

import mu.KotlinLogging

object Hub {
    val settings = HashMap<String, Boolean>()
}

private val logger = KotlinLogging.logger {}

interface HubSynchronizedFeatureFlag {
    val hubKey: String

    fun syncToHub(enabled: Boolean) {
        Hub.settings[hubKey] = enabled
        logger.info("Hub setting $hubKey = $enabled")
    }
}
