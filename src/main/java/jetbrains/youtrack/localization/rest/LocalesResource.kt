/*
 * Serves the locale list as JSON under admin/settings/locales. It wraps every locale known to the
 * localizer in a LocaleDescriptor, except those listed as hidden.
 */
package jetbrains.youtrack.localization.rest

import javax.ws.rs.Path
import javax.ws.rs.Produces
import javax.ws.rs.core.MediaType

import jetbrains.charisma.persistent.globalSettings.InMemorySequenceResource
import jetbrains.charisma.persistent.globalSettings.locale.LocaleDescriptor
import jetbrains.gap.resource.Entity
import jetbrains.youtrack.core.l10n.localizer

import org.springframework.stereotype.Component

@Component
@Path("admin/settings/locales")
@Produces(MediaType.APPLICATION_JSON)
class LocalesResource : InMemorySequenceResource() {

    /**
     * Matched against Locale.toString(), so entries must use the language_COUNTRY form.
     */
    private val hiddenLocales = listOf("eo_UY", "zu_ZA")

    override fun getAll(): Sequence<Entity> =
        localizer.allLocales.filterNot { locale -> hiddenLocales.any { it == locale.locale.toString() } }.
            map { LocaleDescriptor(it) }.asSequence()
}
