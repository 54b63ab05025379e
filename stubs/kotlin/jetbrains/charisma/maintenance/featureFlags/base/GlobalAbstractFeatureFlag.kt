// Stand-in for the tracker's GlobalAbstractFeatureFlag: stores the value and reports a change to onChange.
package jetbrains.charisma.maintenance.featureFlags.base

import jetbrains.youtrack.api.features.FeatureFlag
import jetbrains.youtrack.api.features.FeatureFlagValue

abstract class GlobalAbstractFeatureFlag(override val key: String, default: Boolean) : FeatureFlag {
    override var enabled = default
        set(value) {
            val old = field
            field = value
            if (value != old) onChange(FeatureFlagValue(value), FeatureFlagValue(old))
        }

    abstract fun onChange(newValue: FeatureFlagValue, oldValue: FeatureFlagValue)
}
