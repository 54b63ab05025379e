/*
 * Embedded in-context flag: it is marked internal and is tied to the eo_UY locale and its own Hub
 * key.
 */
package jetbrains.youtrack.localization.service

import jetbrains.youtrack.api.features.FeatureFlagValue
import jetbrains.youtrack.localization.Localization

import org.springframework.stereotype.Component

@Component
class InContextEmbeddedFeatureFlag :
        CrowdinInContextFeatureFlag("jetbrains.youtrack.feature.crowdinInContext",
                "eo_UY", true) {
    override val hubKey: String
        get() = "jetbrains.jetpass.locale.crowdin.incontext.embedded"

    override val displayedName: String
        get() = Localization.crowdinEmbeddedFeatureFlagName()

    override val description: String
        get() = Localization.crowdinEmbeddedFeatureFlagDescription()

    override fun onChange(newValue: FeatureFlagValue, oldValue: FeatureFlagValue) {
        // Mirrors the community flag: it turns that flag off before switching to eo_UY, while
        // disabling just restores US English without re-enabling the other flag.
        if (newValue.isEnabled) {
            crowdinInContextCommunityFeatureFlag.enabled = false
            switchToFakeLocale()
        } else {
            restoreLocale()
        }
    }
}
