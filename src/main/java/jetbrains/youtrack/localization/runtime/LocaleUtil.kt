/*
 * Finds and instantiates the plural rule class for a locale by naming convention. It falls back
 * from language plus country to language alone, and then to the default locale's rule.
 */
package jetbrains.youtrack.localization.runtime

import java.util.Locale

import jetbrains.youtrack.core.l10n.ILocalizer
import jetbrains.youtrack.localization.plural.PluralRule

import mu.KLogging

object LocaleUtil : KLogging() {
    /**
     * Instantiate the right plural rule for the given locale.
     */
    fun getPluralRules(locale: Locale?): PluralRule? {
        val classLoader = LocaleUtil::class.java.classLoader
        val cls: Class<*> = try {
            // For fr_FR this loads DefaultRule_fr_fr. A null locale fails here with
            // NullPointerException.
            classLoader.loadClass("jetbrains.youtrack.localization.plural.DefaultRule_" + locale!!.language.lowercase(Locale.ROOT) + "_" + locale.country.lowercase(Locale.getDefault()))
        } catch (ex1: ClassNotFoundException) {
            try {
                classLoader.loadClass("jetbrains.youtrack.localization.plural.DefaultRule_" + locale!!.language.lowercase(Locale.ROOT))
            } catch (ex2: ClassNotFoundException) {
                // Null plural rules for DEFAULT_LOCALE are NOT supported.
                if (locale != ILocalizer.DEFAULT_LOCALE) {
                    return getPluralRules()
                }
                logger.error("Plural rules not found for the default locale '${ILocalizer.DEFAULT_LOCALE}'.")
                throw RuntimeException("No plural rules class found for the default locale ${ILocalizer.DEFAULT_LOCALE}")
            }
        }
        // A found class that cannot be created yields null rather than an exception, so callers
        // must handle null.
        return try {
            cls.newInstance() as PluralRule
        } catch (e: InstantiationException) {
            logger.error("Can't instantiate plural rules class for locale '$locale'.", e)
            null
        } catch (e: IllegalAccessException) {
            logger.error("Can't access plural rules class for locale '$locale'.", e)
            null
        }
    }

    /**
     * Returns the plural rule for the default locale.
     */
    fun getPluralRules(): PluralRule? {
        return getPluralRules(ILocalizer.DEFAULT_LOCALE)
    }
}
