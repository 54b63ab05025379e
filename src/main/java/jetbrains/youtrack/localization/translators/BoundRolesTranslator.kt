/*
 * Renames stored roles from their names in one locale to their names in another, and sets matching
 * descriptions. For each role key, the role found by its source-locale name is rewritten, or a
 * warning is logged if no role matches.
 */
package jetbrains.youtrack.localization.translators

import java.util.Locale
import jetbrains.youtrack.api.l10n.ITranslator
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.user.XdRole
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull
import kotlinx.dnq.query.isEmpty
import mu.KLogging
import org.springframework.stereotype.Service

@Service
open class BoundRolesTranslator : ITranslator {
    /**
     * Pairs each role message key with the key of its description. Only these roles are
     * translated.
     */
    private val roleIdToDescriptionId = mapOf(
            "youtrack.role.admin" to "youtrack.role.admin.description",
            "youtrack.role.contributor" to "youtrack.role.contributor.description",
            "youtrack.role.issue_creator" to "youtrack.role.issue_creator.description",
            "youtrack.role.project_admin" to "youtrack.role.project_admin.description",
            "youtrack.role.issue_reader" to "youtrack.role.issue_reader.description",
            "youtrack.role.observer" to "youtrack.role.observer.description"
    )

    override fun toLocale(fromLocale: Locale, toLocale: Locale) {
        for ((roleId, descriptionId) in roleIdToDescriptionId) {
            val translatedRole = localizer.getMsgInLocale(roleId, toLocale)
            // Skips any role whose target-locale name already exists, so a repeated run leaves
            // already translated roles unchanged.
            if (XdRole.filter { it.name eq translatedRole }.isEmpty) {
                val boundRole = XdRole.filter { it.name eq localizer.getMsgInLocale(roleId, fromLocale) }
                        .firstOrNull()
                if (boundRole != null) {
                    // Name and description are rewritten together, so the description always
                    // matches the role's new locale.
                    boundRole.name = translatedRole
                    boundRole.description = localizer.getMsgInLocale(descriptionId, toLocale)
                } else {
                    logger.warn { "Not found role for ${localizer.localizedMsg(roleId)}" }
                }
            }
        }
    }

    override fun getOrdinal() = 50

    companion object : KLogging()
}
