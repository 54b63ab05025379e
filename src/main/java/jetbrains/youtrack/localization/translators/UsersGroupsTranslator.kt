/*
 * Renames the all-users group, and the registered-users group when one exists, to their names in
 * the target locale. Before each rename, any other group that already holds the target name gets a
 * random suffix so that names stay distinct.
 */
package jetbrains.youtrack.localization.translators

import java.util.Locale
import jetbrains.youtrack.api.l10n.BaseTranslator
import jetbrains.youtrack.api.l10n.ITranslator
import jetbrains.youtrack.api.l10n.localizationService
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import jetbrains.youtrack.core.persistent.xdAllUsersGroup
import jetbrains.youtrack.core.l10n.localizer
import kotlinx.dnq.query.filter
import kotlinx.dnq.query.firstOrNull
import mu.KLogging
import org.apache.commons.lang3.RandomStringUtils
import org.springframework.stereotype.Service

@Service
open class UsersGroupsTranslator : BaseTranslator(), ITranslator {

    companion object : KLogging()

    override fun toLocale(fromLocale: Locale, toLocale: Locale) {
        localizationService.translationStatus = "Processing user groups"

        /**
         * Looked up before either rename. If there is no registered-users group, that step is
         * skipped.
         */
        val registeredUsersGroup = XdUserGroup.filter { it.registeredUsersGroup eq true }.firstOrNull()
        /**
         * The clash check must run before the rename, or two groups could end up with the same
         * name.
         */
        checkExistingGroup(xdAllUsersGroup, toLocale, "youtrack.group.all_users_name")
        xdAllUsersGroup.name = getInLocale("youtrack.group.all_users_name", toLocale)

        if (registeredUsersGroup != null) {
            checkExistingGroup(registeredUsersGroup, toLocale, "youtrack.group.registered_users_name")
            registeredUsersGroup.name = getInLocale("youtrack.group.registered_users_name", toLocale)
        }
    }

    fun checkExistingGroup(groupToRename: XdUserGroup?, toLocale: Locale, localizationId: String) {
        val nameInNewLocale = getInLocale(localizationId, toLocale)
        val existingGroup = XdUserGroup.filter { it.name eq nameInNewLocale }.firstOrNull()

        // Excludes the group being renamed, so a group that already has its target name is left as
        // it is.
        if (existingGroup != null && existingGroup != groupToRename) {
            // Appends an underscore and five random letters, so "All Users" becomes something like
            // "All Users_abcde".
            existingGroup.name = "${existingGroup.name}_${RandomStringUtils.randomAlphabetic(5)}"
            logger.warn("User group name conflict detected during translation. Renaming existing group '$nameInNewLocale' to '${existingGroup.name}'.")
        }
    }

    override fun getOrdinal() = 50

    override fun getInLocale(id: String, locale: Locale): String {
        return try {
            super.getInLocale(id, locale)
        } catch (e: NullPointerException) {
            localizer.getDefaultMsg(id)
        }
    }
}
