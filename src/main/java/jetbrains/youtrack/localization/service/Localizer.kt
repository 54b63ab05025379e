/*
 * Resolves the locale for the current request and returns message text from MessagesContainer in
 * that locale, falling back to the default locale when a locale or a message is missing. The
 * request locale comes from the request data holder first, then the logged-in user's profile, then
 * serverLocale. Also exposes the supported locale lists and reloads translations.
 */
package jetbrains.youtrack.localization.service

import java.io.IOException
import java.util.Locale

import jetbrains.charisma.service.userProfileService
import jetbrains.charisma.watchfolder.IssueRequestDataHolder
import jetbrains.teamsys.dnq.runtime.util.DnqUtils
import jetbrains.youtrack.core.transactional
import jetbrains.youtrack.core.annotations.LocalScoped
import jetbrains.youtrack.core.l10n.ILocaleEntrty
import jetbrains.youtrack.core.l10n.ILocalizer
import jetbrains.youtrack.core.security.loggedInUserOrNull
import jetbrains.youtrack.localization.runtime.Message
import jetbrains.youtrack.localization.runtime.Messages
import jetbrains.youtrack.localization.runtime.MessagesContainer
import jetbrains.youtrack.localization.runtime.SupportedLocales

import mu.KLogging

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service

@Service
@LocalScoped
open class Localizer : ILocalizer {

    override var serverLocale: Locale = ILocalizer.DEFAULT_LOCALE

    val locale: Locale
        get() = if (DnqUtils.getCurrentTransientSession() != null) doGetLocale() else transactional { doGetLocale() }

    @Autowired
    lateinit var messagesContainer: MessagesContainer

    override fun localizedMsgInServerLocale(msgId: String, vararg parameters: Any): String {
        return getMsgInLocale(msgId, serverLocale, *parameters)
    }

    override fun localizedMsg(id: String, vararg params: Any): String {
        // A message missing in the current locale falls back to the default locale, and
        // getDefaultMsg throws if it is absent there too.
        return currentMessages.getMessage(id, *params) ?: getDefaultMsg(id, *params)
    }

    override fun getMsgInLocale(id: String, locale: Locale, vararg params: Any): String {
        return getMessages(locale).getMessage(id, *params) ?: getDefaultMsg(id, *params)
    }

    override fun getDefaultMsg(id: String, vararg params: Any): String {
        return defaultMessages.getMessage(id, *params)
                ?: throw RuntimeException("No localized entry with id '$id'.")
    }

    private fun doGetLocale(): Locale {
        // A locale set on the request data holder takes precedence over the user's profile
        // setting.
        val userLocale = IssueRequestDataHolder.dontCreate?.locale
        if (userLocale != null) {
            return userLocale
        }

        val user = loggedInUserOrNull
        return if (user != null) userProfileService.getGeneralUserProfile(user).locale else serverLocale
    }

    override val allLocales: Iterable<ILocaleEntrty>
        get() = SupportedLocales.allLocales

    val communityLocales: Iterable<ILocaleEntrty>
        get() = SupportedLocales.communityLocales

    /**
     * Converts the language tag to underscore form; for example, Locale("pt", "BR") gives pt-BR,
     * which becomes pt_BR. Returns null when no entry matches.
     */
    fun byLocaleId(name: String) = allLocales.find { it.locale.toLanguageTag().replace("-", "_") == name }

    fun substituteParams(message: String, vararg params: Any): String = Message(message).substituteParams(*params)

    private val currentMessages: Messages
        get() = getMessages(locale)

    private val defaultMessages: Messages
        get() = getMessages(ILocalizer.DEFAULT_LOCALE)

    fun reload() {
        try {
            messagesContainer.reload()
        } catch (e: IOException) {
            throw RuntimeException("Cannot reload translations", e)
        }

    }

    fun isValidLocalizationId(id: String): Boolean {
        // Validity is checked only against the default locale's messages.
        return defaultMessages.getMessage(id) != null
    }

    private fun getMessages(locale: Locale): Messages {
        val result = messagesContainer.getMessages(locale)
        // An unknown locale is logged and served from the default locale; the !! throws if even
        // that container is absent.
        if (result == null) {
            logger.error("Missing messages container for locale: $locale")
            return messagesContainer.getMessages(ILocalizer.DEFAULT_LOCALE)!!
        }
        return result
    }

    companion object: KLogging()
}
