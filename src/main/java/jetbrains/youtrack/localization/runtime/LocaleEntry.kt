/*
 * Pairs a name with a Locale and a community flag, false unless given.
 */
package jetbrains.youtrack.localization.runtime

import java.util.Locale

import jetbrains.youtrack.core.l10n.ILocaleEntrty

data class LocaleEntry (
        val name: String,
        override val locale: Locale,
        override val community: Boolean = false
) : ILocaleEntrty
