// Stand-in for the tracker's jetbrains.charisma.service.userProfileService: a user's general profile.
package jetbrains.charisma.service

import java.util.Locale

import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.persistent.XdUser

class GeneralUserProfile(val locale: Locale)

class UserProfileService {
    fun getGeneralUserProfile(user: XdUser) =
        GeneralUserProfile(user.profile.locale?.let { Locale.forLanguageTag(it.replace("_", "-")) } ?: localizer.serverLocale)
}

val userProfileService = UserProfileService()
