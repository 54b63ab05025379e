/*
 * Base for both in-context flags. Enabling moves the server locale, and each user profile that has
 * a locale, to the flag's code. Disabling resets the server to US English and clears those profile
 * locales, and both directions report their state to Hub.
 */
package jetbrains.youtrack.localization.service

import java.util.Locale

import jetbrains.charisma.maintenance.featureFlags.HubSynchronizedFeatureFlag
import jetbrains.charisma.maintenance.featureFlags.base.GlobalAbstractFeatureFlag
import jetbrains.youtrack.api.l10n.localizationService
import jetbrains.youtrack.persistent.XdUserProfile

import kotlinx.dnq.query.filter
import kotlinx.dnq.query.toList

abstract class CrowdinInContextFeatureFlag(override val key: String,
                                           code: String,
                                           val hidden: Boolean) :
        GlobalAbstractFeatureFlag(key, false), HubSynchronizedFeatureFlag {

    override val isInternal: Boolean = hidden

    override val canBeSwitchedOff: Boolean = true

    val code: String

    init {
        this.code = code
    }

    protected fun switchToFakeLocale() {
        // The code must have the form language_country, as in eo_UY giving Locale("eo", "UY"); a
        // code without an underscore throws on codeParts[1].
        val codeParts = code.split("_")
        localizationService.changeLocale(Locale(codeParts[0], codeParts[1]))
        XdUserProfile.filter { it.locale ne null }.toList().forEach { profile -> profile.locale = code }
        syncToHub(true)
    }

    protected fun restoreLocale() {
        localizationService.changeLocale(Locale.US)
        XdUserProfile.filter { it.locale ne null }.toList().forEach { profile -> profile.locale = null }
        syncToHub(false)
    }
}
