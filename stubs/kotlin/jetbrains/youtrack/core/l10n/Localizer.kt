// Stand-in for the tracker's jetbrains.youtrack.core.l10n API: the localizer interface and its bean.
package jetbrains.youtrack.core.l10n

import java.util.Locale

import jetbrains.youtrack.spring.runtime.ServiceLocator

interface ILocaleEntrty {
    val locale: Locale
    val community: Boolean
}

interface ILocalizer {
    var serverLocale: Locale
    val allLocales: Iterable<ILocaleEntrty>

    fun localizedMsgInServerLocale(msgId: String, vararg parameters: Any): String
    fun localizedMsg(id: String, vararg params: Any): String
    fun getMsgInLocale(id: String, locale: Locale, vararg params: Any): String
    fun getDefaultMsg(id: String, vararg params: Any): String

    companion object {
        val DEFAULT_LOCALE: Locale = Locale.US
    }
}

val localizer: ILocalizer
    get() = ServiceLocator.getBean("localizer") as ILocalizer
