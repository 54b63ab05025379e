// Stand-in for the tracker's jetbrains.youtrack.api.features: feature flags and their values.
package jetbrains.youtrack.api.features

interface FeatureFlag {
    val key: String
    var enabled: Boolean
    val displayedName: String
    val description: String
    val isInternal: Boolean
    val canBeSwitchedOff: Boolean
}

class FeatureFlagValue(val isEnabled: Boolean)
