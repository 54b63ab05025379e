package jetbrains.youtrack.localization.translators

import java.util.Locale

import jetbrains.charisma.installation.localizationService
import jetbrains.charisma.persistent.xdAllUsersGroup
import jetbrains.youtrack.api.l10n.BaseTranslator
import jetbrains.youtrack.api.l10n.ITranslator
import jetbrains.youtrack.api.l10n.localizer
import jetbrains.youtrack.core.persistent.user.XdUserGroup

import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull

import mu.KLogging

import org.apache.commons.lang.RandomStringUtils
import org.springframework.stereotype.Service

@Service
open class AllUsersGroupTranslator : BaseTranslator(), ITranslator {

    companion object : KLogging()

    override fun toLocale(fromLocale: Locale, locale: Locale) {
        localizationService.setTranslationStatus("Processing user groups")
        val nameInNewLocale = getInLocale("youtrack.group.all_users_name", locale)
        XdUserGroup.filter { it.name eq nameInNewLocale }.firstOrNull()?.let {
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
