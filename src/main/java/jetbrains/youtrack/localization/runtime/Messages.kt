/*
 * Maps message names to MessageVariants built from property keys. It can be built from one
 * Properties object for a locale, merged from other Messages, or loaded from default-locale
 * resource files under a path and from lists of reusable files. init parses each key: a plain key
 * sets the default variant, name[form] adds a plural variant matched by form name, and a key with
 * a backslash and '=' after the bracket adds an exact variant for an integer. reload rebuilds from
 * the remembered path and reusable lists into a new map and swaps it in with one assignment.
 * getMessage delegates the choice of variant to MessageVariants using this instance's plural
 * rules.
 */
package jetbrains.youtrack.localization.runtime

import java.io.IOException
import java.util.Locale
import java.util.Properties

import jetbrains.exodus.util.StringHashMap
import jetbrains.youtrack.core.l10n.ILocalizer.Companion.DEFAULT_LOCALE
import jetbrains.youtrack.localization.plural.PluralRule
import jetbrains.youtrack.spring.runtime.ServiceLocator

import mu.KLogging

import org.springframework.core.io.Resource

/**
 * Represents a set of localizable messages used in application.
 */
open class Messages {
  private var messageVariants: StringHashMap<MessageVariants>
  private var locale: Locale? = null
  private var pluralRules: PluralRule? = null


  /**
   * Creates messages from the given properties for the given locale.
   */
  constructor(properties: Properties, locale: Locale) {
    this.locale = locale
    messageVariants = StringHashMap()
    pluralRules = LocaleUtil.getPluralRules(locale)
    init(locale, properties, messageVariants)
  }

  /**
   * Lists are merged in order by Map.putAll, so a name present in several Messages keeps the
   * variants from the last one.
   */
  constructor(list: List<Messages>, locale: Locale) {
    this.locale = locale
    pluralRules = LocaleUtil.getPluralRules(locale)

    messageVariants = StringHashMap()
    for (messages in list) {
      putAllMessages(messages)
    }
  }

  /**
   * create a new Messages
   */
  constructor() {
    locale = DEFAULT_LOCALE
    messageVariants = StringHashMap()
    pluralRules = LocaleUtil.getPluralRules(locale)
  }

  /**
   * create a new Messages with messages.properties
   */
  constructor(path: String) : this() {
    this.path = path
    try {
      // Loads messages_<lang>_<country> or messages_<lang> under path; a duplicate-key exception
      // becomes a RuntimeException, while an IOException is only logged.
      init(DEFAULT_LOCALE, fillProperties(DEFAULT_LOCALE, DuplicateAwareProperties(), "$path/messages"), messageVariants)
    } catch (e: LocalizationPropertyIsDuplicatedException) {
      val resourceName = "$path/messages_$DEFAULT_LOCALE$RESOURCE_EXTENSION"
      throw RuntimeException("Cannot load default translations from path $resourceName", e)
    }
  }

  private var path: String? = null
  private var reusableMessagesLists: List<String>? = null



  /**
   * Every listed file loads into one shared Properties before parsing. Parsing then goes into the
   * current map, so names that already have a filled slot keep it and only log a duplicate
   * warning.
   */
  fun setReusableMessages(reusableMessagesLists: List<String>) {
    this.reusableMessagesLists = reusableMessagesLists
    val properties = DuplicateAwareProperties()
    for (reusableMessages in reusableMessagesLists) {
      try {
        fillProperties(DEFAULT_LOCALE, properties, reusableMessages)
      } catch (e: LocalizationPropertyIsDuplicatedException) {
        throw RuntimeException("Cannot load translaions for reusable messages for file $reusableMessages", e)
      }
    }
    init(DEFAULT_LOCALE, properties, messageVariants)
  }



  /**
   * Building into a fresh map means getMessage keeps using the old map until the final assignment.
   * With no path and no reusable lists, the map becomes empty.
   */
  fun reload() {
    val newMessageVariants = StringHashMap<MessageVariants>()
    if (!path.isNullOrEmpty()) {
      init(DEFAULT_LOCALE, fillProperties(DEFAULT_LOCALE, DuplicateAwareProperties(), "${path}/messages"), newMessageVariants)
    }
    if (!reusableMessagesLists.isNullOrEmpty()) {
      val properties = DuplicateAwareProperties()
      for (reusableMessages in reusableMessagesLists!!) {
        try {
          fillProperties(DEFAULT_LOCALE, properties, reusableMessages)
        } catch (e: LocalizationPropertyIsDuplicatedException) {
          throw RuntimeException("Cannot load translations for reusable messages for file $reusableMessages", e)
        }
      }
      init(DEFAULT_LOCALE, properties, newMessageVariants)
    }
    messageVariants = newMessageVariants
  }
  /**
   * Creates and stores an empty MessageVariants on first use of a name.
   */
  private fun getVariants(name: String, messageVariants: StringHashMap<MessageVariants>): MessageVariants {
    var variants = messageVariants[name]
    if (variants == null) {
      variants = MessageVariants()
      messageVariants[name] = variants
    }
    return variants
  }

  fun putAllMessages(messages: Messages) {
    messageVariants.putAll(messages.messageVariants)
  }

  /**
   * Returns null when the id has no entry or when no variant applies.
   */
  fun getMessage(id: String?, vararg params: Any): String? {
    val variants = messageVariants[id]
    return variants?.getMessage(pluralRules, *params)
  }

  private fun warnDuplicate(line: String) {
    logger.warn("Duplicate property line: '$line' for locale '$locale'.")
  }

  private fun init(locale: Locale, properties: Properties, messageVariants: StringHashMap<MessageVariants>) {
    for (entry in properties.entries) {
      val key = entry.key as String
      val value = entry.value as String
      val line = "$key=$value"
      var found = false
      for (i in 0 until key.length) {
        // Only the first '[' not preceded by a backslash splits the key; the break at the end of
        // this branch stops the scan. For example, "issues[one]" gives the name "issues".
        if (key[i] == '[' && (i == 0 || key[i - 1] != '\\')) {
          val name = key.substring(0, i)
          // The entry is created before the key is validated, so a malformed key still leaves an
          // empty MessageVariants that yields null.
          val variants = getVariants(name, messageVariants)
          val cb = key.indexOf(']', i)
          if (cb < 0) {
            logger.warn("Incorrect translation line '$line'. No closing bracket for parameter.")
          } else if (key.length != cb + 1) {
            logger.warn("Incorrect translation line '$line'. Expected '$key=<value>'.")
          } else {
            if (!key.substring(i + 1).startsWith("\\=")) {
              // For "issues[few]" this is "few", which must equal the name of one of the rule's
              // plural forms.
              val cardinality = key.substring(i + 1, cb)
              var cardinalityFound = false
              val pluralForms = pluralRules!!.pluralForms()
              for (c in pluralForms.indices) {
                val form = pluralForms[c]
                if (cardinality == form.name) {
                  // The form's index becomes the array slot, and the array is sized to the number
                  // of forms.
                  if (!variants.add(c, value, pluralForms.size)) {
                    warnDuplicate(line)
                  }
                  cardinalityFound = true
                  break
                }
              }
              if (!cardinalityFound) {
                var plurals = ""
                for (form in pluralForms) {
                  plurals += "', '" + form.name
                }
                // substring(3) drops the leading "', " left by the concatenation, so the list
                // starts at the first quoted form name.
                logger.warn("There is no plural identifier '$cardinality' for the locale '$locale'. Use one of the following: ${plurals.substring(3)}.")
              }
            } else {
              var parameter: Long? = null
              try {
                // i + 3 skips the '[', the backslash and the '='. A key whose bracket holds a
                // backslash, '=' and 5 yields 5L; non-integer text only logs a warning and adds
                // nothing.
                parameter = key.substring(i + 3, cb).toLong()
              } catch (e: NumberFormatException) {
                logger.warn("Incorrect translation line '$line'. Expected '${key.substring(0, i + 1)}<integerKey>]=<value>'.", e)
              }
              if (parameter != null && !variants.add(parameter, value)) {
                warnDuplicate(line)
              }
            }
          }
          found = true
          break
        }
      }
      // A key with no unescaped bracket sets the default variant; a second default for the same
      // name only warns.
      if (!found && !getVariants(key, messageVariants).add(value)) {
        warnDuplicate(line)
      }
    }
  }

  companion object : KLogging() {
    private const val RESOURCE_EXTENSION = ".properties"
    /**
     * On an IOException the error is logged and the properties are returned without what that file
     * would have added.
     */
    private fun fillProperties(locale: Locale, properties: Properties, path: String): Properties {
      try {
        loadProperties(path, locale, properties)
      } catch (exception: IOException) {
        logger.error("Could not load localization file '$path'.", exception)
      }

      return properties
    }

    private fun loadProperties(resourceName: String, locale: Locale?, properties: Properties) {
      // For fr_FR this tries "<name>_fr_FR.properties" first, then "<name>_fr.properties". An
      // empty country gives "<name>_en_.properties" for English. Only the first resource found is
      // loaded.
      var resource: Array<Resource> = ServiceLocator.getResources(resourceName + "_" + locale!!.language + "_" + locale.country + RESOURCE_EXTENSION)
      if (resource.isEmpty() || !resource[0].exists()) {
        resource = ServiceLocator.getResources(resourceName + "_" + locale.language + RESOURCE_EXTENSION)
        if (resource.isEmpty()) {
          logger.error("Cannot load properties from resource " + resourceName + "_" + locale.language + RESOURCE_EXTENSION)
          return
        }
      }
      properties.load(resource[0].inputStream)
    }
  }
}
