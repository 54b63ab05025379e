/*
 * Spring component holding one Messages per locale. afterPropertiesSet merges the injected default
 * Messages into the default-locale entry. For every other supported locale, it collects the
 * translation property files whose URL contains that locale's tag and builds a Messages from them.
 * reload first reloads each default Messages in place, then builds a complete new map and replaces
 * the field in one assignment. getMessages therefore reads either the old map or the new one.
 */
package jetbrains.youtrack.localization.runtime

import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

import jetbrains.youtrack.core.l10n.ILocalizer.Companion.DEFAULT_LOCALE
import jetbrains.youtrack.spring.runtime.ServiceLocator

import mu.KLogging

import org.springframework.beans.factory.InitializingBean
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.io.Resource
import org.springframework.stereotype.Component

@Component
open class MessagesContainer : InitializingBean {
  /**
   * Replaced as a whole by reload rather than modified.
   */
  private var _messagesMap: HashMap<Locale, Messages> = HashMap()

  open fun loadSupportedLocalesMessagesToMap(messagesMap: MutableMap<Locale, Messages>) {
    // If the scan fails, the sequence is empty, so the first non-default locale then throws
    // IllegalStateException.
    val resources = try {
      ServiceLocator.getResources("translations/**/*.properties").asSequence()
    } catch (ex: IOException) {
      logger.warn("Failed to load translations. No translation will be used in application")
      sequenceOf<Resource>()
    }

    SupportedLocales.allLocales.forEach {
      // Compares by reference, so only the exact DEFAULT_LOCALE instance is skipped.
      if (it.locale !== DEFAULT_LOCALE) {
        val localeMessages = loadPropertiesForLocale(it.locale, resources.asIterable())
        if (localeMessages.isEmpty()) {
          throw IllegalStateException("No messages found for locale ${it.locale}")
        }
        messagesMap[it.locale] = Messages(localeMessages, it.locale)
      }
    }
  }

  /**
   * Injected before afterPropertiesSet runs, which reads it first.
   */
  @Autowired
  lateinit var defaultMessagesList : List<Messages>

  override fun afterPropertiesSet() {

    val defaultMessages = Messages(defaultMessagesList,DEFAULT_LOCALE)
    _messagesMap[DEFAULT_LOCALE] = defaultMessages
    logger.info("Default locale messages loaded")
    loadSupportedLocalesMessagesToMap(_messagesMap)
  }

  private fun loadPropertiesForLocale(locale: Locale, resources: Iterable<Resource>): DuplicateAwareProperties {
    // pt-BR gives "translations/pt_BR". Because matching is by substring, a plain "pt" locale's
    // prefix also matches pt_BR files.
    val resourceNamePrefix = "translations/%s".format(locale.toLanguageTag().replace("-", "_"))
    val properties = DuplicateAwareProperties()

    resources
            .filterTo(ArrayList()) {
              try {
                it.url.toString().contains(resourceNamePrefix)
              } catch (e: IOException) {
                logger.error("Cannot load translations for locale $locale from file ${it.filename}", e)
                throw RuntimeException(e)
              }
            }
            .forEach {
              try {
                // All matched files load into one Properties as UTF-8. A duplicate-key exception
                // aborts loading with the file and locale named.
                properties.load(InputStreamReader(it.inputStream, "UTF-8"))
              } catch (e: LocalizationPropertyIsDuplicatedException) {
                throw RuntimeException("Problems loading messages from file ${it.filename} for locale $locale", e)
              }
            }
    return properties
  }


  /**
   * Returns null for a locale that was never loaded.
   */
  fun getMessages(locale: Locale): Messages? {
    return _messagesMap.get(locale)
  }

  companion object : KLogging()

  fun reload() {
    logger.info("Reloading Default messages...")
    defaultMessagesList.forEach {
      it.reload()
    }
    val defaultMessages = Messages(defaultMessagesList,DEFAULT_LOCALE)
    val messagesMap = HashMap<Locale,Messages>()
    messagesMap[DEFAULT_LOCALE] = defaultMessages
    loadSupportedLocalesMessagesToMap(messagesMap)
    _messagesMap = messagesMap

  }

}
