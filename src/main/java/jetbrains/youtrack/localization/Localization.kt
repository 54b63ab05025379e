/*
 * Declares localized message accessors as delegated properties, each bound through localize0 or
 * localize1 to a message key. The keys are grouped by prefix: names and descriptions for two
 * in-context feature flags, a user label, and the pieces used to word a time period.
 */
package jetbrains.youtrack.localization

import jetbrains.youtrack.api.l10n.LocalizationMessagesContainer
import jetbrains.youtrack.api.l10n.localize0
import jetbrains.youtrack.api.l10n.localize1

/**
 * Because this is an object, every property delegate is created once and shared by all callers.
 */
object Localization : LocalizationMessagesContainer {
    val crowdinEmbeddedFeatureFlagName by localize0("InContextEmbeddedFeatureFlag.name")
    val crowdinEmbeddedFeatureFlagDescription by localize0("InContextEmbeddedFeatureFlag.description")
    val crowdinCommunityFeatureFlagName by localize0("InContextCommunityFeatureFlag.name")
    val crowdinCommunityFeatureFlagDescription by localize0("InContextCommunityFeatureFlag.description")
    val localizationUser by localize0("LocalizationUser.localization_User")
    /**
     * All period keys except the separator go through localize1 rather than localize0.
     */
    val periodAgo by localize1("LocalizationPeriod.periodAgo")
    val inPeriod by localize1("LocalizationPeriod.inPeriod")
    val periodSeparator by localize0("LocalizationPeriod.separator")
    val someYears by localize1("LocalizationPeriod.someYears")
    val someMonths by localize1("LocalizationPeriod.someMonths")
    val someWeeks by localize1("LocalizationPeriod.someWeeks")
    val someDays by localize1("LocalizationPeriod.someDays")
    val someHours by localize1("LocalizationPeriod.someHours")
    val someMinutes by localize1("LocalizationPeriod.someMinutes")
    val someSeconds by localize1("LocalizationPeriod.someSeconds")
    val someMilliseconds by localize1("LocalizationPeriod.someMilliseconds")
}
