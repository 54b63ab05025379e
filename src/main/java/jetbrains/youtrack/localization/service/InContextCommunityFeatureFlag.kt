/*
 * Community in-context flag: it is not marked internal and is tied to the zu_ZA locale and its own
 * Hub key.
 */
package jetbrains.youtrack.localization.service

import jetbrains.youtrack.api.features.FeatureFlagValue
import jetbrains.youtrack.localization.Localization

import org.springframework.stereotype.Component

@Component
class InContextCommunityFeatureFlag :
        CrowdinInContextFeatureFlag("jetbrains.youtrack.feature.crowdinInContextCommunity",
                "zu_ZA", false) {
    override val hubKey: String
        get() = "jetbrains.jetpass.locale.crowdin.incontext.community"

    override val displayedName: String
        get() = Localization.crowdinCommunityFeatureFlagName()

    override val description: String
        get() = Localization.crowdinCommunityFeatureFlagDescription()

    override fun onChange(newValue: FeatureFlagValue, oldValue: FeatureFlagValue) {
        // Turns the embedded flag off before switching to zu_ZA, so this flag's locale change
        // comes last and the two are not left both enabled; disabling only restores US English and
        // leaves the embedded flag alone.
        if (newValue.isEnabled) {
            crowdinInContextEmbeddedFeatureFlag.enabled = false
            switchToFakeLocale()
        } else {
            restoreLocale()
        }
    }
}
