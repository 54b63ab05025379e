/*
 * Picks the locale used for messages on each call. A thread-local flag can force the server locale
 * for one thread. Otherwise the locale comes from request data, then from the user's profile, and
 * finally from the server default. The server locale is the superclass's own locale, and
 * getServerLocale and setServerLocale delegate to it. doInServerLocale sets the flag around a
 * block, so getLocale calls made inside that block on the same thread return the server locale.
 */
package jetbrains.youtrack.localization.service

import java.util.Locale

import javax.annotation.PostConstruct

import jetbrains.charisma.persistence.user.CurrentUserProvider
import jetbrains.charisma.smartui.dto.IssueRequestDataHolder
import jetbrains.mps.internationalization.runtime.LocalizationResourceManager
import jetbrains.mps.internationalization.runtime.MessagesContainer
import jetbrains.springframework.configuration.runtime.ServiceLocator
import jetbrains.teamsys.dnq.runtime.util.DnqUtils
import jetbrains.youtrack.api.l10n.YouTrackLocalizer
import jetbrains.youtrack.api.webr.LocalScoped
import jetbrains.youtrack.core.legacy.transactional
import jetbrains.youtrack.core.security.loggedInUserOrNull

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service

@Service("localizer")
@LocalScoped
open class YouTrackLocalizerImpl: YouTrackLocalizer() {

    /**
     * Per-thread flag; a thread that never set it reads null, which getLocale treats as false.
     */
    private val useServerLocale = ThreadLocal<Boolean>()

    @Autowired
    lateinit var userProvider: CurrentUserProvider

    @PostConstruct
    fun init() {
        // Fills inherited fields from the service locator once Spring has finished injection.
        resourceManager = ServiceLocator.getBean("localizationResourceManager") as LocalizationResourceManager
        messagesContainer = ServiceLocator.getBean("messagesContainer") as MessagesContainer
    }

    override fun getLocale(): Locale {
        if (useServerLocale.get() == true) {
            return getServerLocale()
        }
        // Reading the user's profile needs a transient session, so an existing session is reused;
        // otherwise the lookup is wrapped in transactional.
        return if (DnqUtils.getCurrentTransientSession() != null) doGetLocale() else transactional { doGetLocale() }
    }

    override fun getServerLocale(): Locale {
        // Calls the superclass directly, so the overridden getLocale never affects the server
        // locale.
        return super.getLocale()
    }

    override fun setServerLocale(value: Locale) {
        super.setLocale(value)
    }

    override fun localizedMsgInServerLocale(msgId: String, vararg parameters: Any): String {
        return getMsgInLocale(msgId, getServerLocale(), *parameters)
    }

    // Request locale first, then the logged-in user's profile locale, then the server locale
    private fun doGetLocale(): Locale {
        // An absent request holder or a null myLocale falls through to the user lookup; no
        // logged-in user or no profile locale gives null.
        val myLocale = IssueRequestDataHolder.getDontCreate()?.myLocale ?: loggedInUserOrNull?.let {
            userProvider.getGeneralProfile(it).locale
        }
        return myLocale ?: getServerLocale()
    }

    open fun <R> doInServerLocale(block: () -> R): R {
        try {
            useServerLocale.set(true)
            return block()
        } finally {
            // Runs in finally so a throwing block can't leave the thread pinned; it resets to
            // false, so after a nested call the outer block's remaining code no longer uses the
            // server locale.
            useServerLocale.set(false)
        }
    }
}
