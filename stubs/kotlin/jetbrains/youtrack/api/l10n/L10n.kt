// Stand-in for the tracker's jetbrains.youtrack.api.l10n API: message delegates, the localization service,
// translators and predefined query providers, with one host provider bean.
package jetbrains.youtrack.api.l10n

import java.util.Locale

import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.transactional
import jetbrains.youtrack.spring.runtime.ServiceLocator

import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

import mu.KLogging

import org.springframework.stereotype.Component

interface LocalizationMessagesContainer

class Localized0(val id: String) : () -> String {
    override fun invoke() = localizer.localizedMsg(id)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): () -> String = this
}

class Localized1(val id: String) : (Any) -> String {
    override fun invoke(param: Any) = localizer.localizedMsg(id, param)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): (Any) -> String = this
}

fun localize0(id: String) = Localized0(id)

fun localize1(id: String) = Localized1(id)

fun LocalizationMessagesContainer.getId0(property: KProperty0<() -> String>) = (property.get() as Localized0).id

fun LocalizationMessagesContainer.getId1(property: KProperty0<(Any) -> String>) = (property.get() as Localized1).id

interface ITranslator {
    fun toLocale(fromLocale: Locale, toLocale: Locale)
    fun getOrdinal(): Int
}

open class BaseTranslator {
    open fun getInLocale(id: String, locale: Locale): String = localizer.getMsgInLocale(id, locale)
}

class LocalizationService {
    var translationStatus: String? = null

    fun changeLocaleSync(locale: Locale) = transactional {
        val fromLocale = localizer.serverLocale
        ServiceLocator.context.getBeansOfType(ITranslator::class.java).values.sortedBy { it.getOrdinal() }
            .forEach { it.toLocale(fromLocale, locale) }
        localizer.serverLocale = locale
        logger.info("Server locale changed from $fromLocale to $locale")
    }

    fun changeLocale(locale: Locale) = changeLocaleSync(locale)

    companion object : KLogging()
}

val localizationService = LocalizationService()

interface PredefinedQueriesProvider {
    val predefinedQueries: Map<String, String>
}

interface PredefinedQueriesProviders {
    fun getPredefinedQueries(): Map<String, String>
}

@Component
class HostPredefinedQueriesProvider : PredefinedQueriesProvider {
    override val predefinedQueries = mapOf("Assigned to me" to "for: me", "Reported by me" to "by: me")
}
