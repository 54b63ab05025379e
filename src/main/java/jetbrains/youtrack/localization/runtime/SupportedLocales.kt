/*
 * Declares the fixed set of selectable locales, each with its display name, and derives the
 * community subset from it once, when the object is initialized.
 */
package jetbrains.youtrack.localization.runtime

import java.util.Locale

import jetbrains.youtrack.core.l10n.ILocaleEntrty

object SupportedLocales {

    /**
     * Callers iterate the locales in this order. The two In-context Localization entries share one
     * display name and differ only by locale; those locales match the codes the in-context feature
     * flags switch to.
     */
    val allLocales: List<ILocaleEntrty> = listOf(
            LocaleEntry("English", Locale.US),
            LocaleEntry("Deutsch", Locale("de", "DE")),
            LocaleEntry("Español", Locale("es", "ES")),
            LocaleEntry("Français", Locale("fr", "FR")),
            LocaleEntry("Русский", Locale("ru", "RU")),
            LocaleEntry("日本語", Locale("ja", "JP")),
            LocaleEntry("Português", Locale("pt", "BR")),
            LocaleEntry("한국어", Locale("ko", "KR")),
            LocaleEntry("中文", Locale("zh", "CN")),
            LocaleEntry("Čeština", Locale("cs", "CZ"), true),
            LocaleEntry("Polski", Locale("pl", "PL"), true),
            LocaleEntry("עברית", Locale("he", "IL"), true),
            LocaleEntry("Magyar", Locale("hu", "HU"), true),
            LocaleEntry("Italiano", Locale("it", "IT"), true),
            LocaleEntry("Українська", Locale("uk", "UA"), true),
            LocaleEntry("Türkçe", Locale("tr", "TR"), true),
            LocaleEntry("In-context Localization", Locale("eo", "UY"), true),
            LocaleEntry("In-context Localization", Locale("zu", "ZA"), true)

    )

    /**
     * Filtering keeps the allLocales order.
     */
    val communityLocales: List<ILocaleEntrty> = allLocales.filter { it.community }
}
