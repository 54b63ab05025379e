/*
 * Renames the all-users group to its name in the target locale when the locale changes, and
 * reports progress through the localization service. If another group already has that name, it
 * first gets a random suffix, so the two names stay distinct.
 */
package jetbrains.youtrack.localization.translators

import java.util.Locale

import jetbrains.youtrack.api.l10n.BaseTranslator
import jetbrains.youtrack.api.l10n.ITranslator
import jetbrains.youtrack.api.l10n.localizationService
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import jetbrains.youtrack.core.persistent.xdAllUsersGroup

import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull

import mu.KLogging

import org.apache.commons.lang3.RandomStringUtils
import org.springframework.stereotype.Service

@Service
open class AllUsersGroupTranslator : BaseTranslator(), ITranslator {

    companion object : KLogging()

    override fun toLocale(fromLocale: Locale, locale: Locale) {
        localizationService.translationStatus = "Processing user groups"
        val nameInNewLocale = getInLocale("youtrack.group.all_users_name", locale)
        XdUserGroup.filter { it.name eq nameInNewLocale }.firstOrNull()?.let {
            // For example, a clashing group named "Everyone" becomes "Everyone_" plus five random
            // letters.
            it.name += "_" + RandomStringUtils.randomAlphabetic(5)
            logger.error("User group name conflict detected during translation. Renaming existing group '$nameInNewLocale' to '${it.name}'.")
        }
        xdAllUsersGroup.name = nameInNewLocale
    }

    override fun getOrdinal() = 50

    override fun getInLocale(id: String, locale: Locale): String {
        try {
            return super.getInLocale(id, locale)
        } catch (e: NullPointerException) {
            return localizer.getDefaultMsg(id)
        }
    }
}
