// Stand-in for the tracker's LocaleDescriptor: a supported locale as a REST entity.
package jetbrains.charisma.persistent.globalSettings.locale

import jetbrains.gap.resource.Entity
import jetbrains.youtrack.core.l10n.ILocaleEntrty

class LocaleDescriptor(entry: ILocaleEntrty) : Entity {
    override val id = entry.locale.toString()
    val name: String = entry.locale.getDisplayName(entry.locale)
    val language: String = entry.locale.toLanguageTag()
    val community = entry.community
}
