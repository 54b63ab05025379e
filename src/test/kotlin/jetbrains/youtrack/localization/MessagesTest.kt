/*
 * Exercises the Localizer bean: plural form choice per language, English fallback and errors for
 * unknown ids, parameter substitution, the order in which the current locale is resolved, the
 * locale counts, and reloading of the catalogs from the properties files.
 */
package jetbrains.youtrack.localization

import java.io.File
import java.util.Locale

import jetbrains.charisma.watchfolder.IssueRequestDataHolder
import jetbrains.youtrack.core.security.loggedInUser
import jetbrains.youtrack.localization.TestHost.de
import jetbrains.youtrack.localization.TestHost.ru
import jetbrains.youtrack.localization.service.Localizer
import jetbrains.youtrack.persistent.XdUser
import jetbrains.youtrack.persistent.XdUserProfile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class MessagesTest {
    /**
     * The bean is looked up by type on every access.
     */
    private val localizer get() = TestHost.host.context.getBean(Localizer::class.java)

    /**
     * Each count both selects the plural form and fills the message parameter. The !! fails the
     * test for a tag the localizer does not support.
     */
    private fun minutes(tag: String, vararg counts: Int) =
        counts.map { localizer.getMsgInLocale("LocalizationPeriod.someMinutes", localizer.byLocaleId(tag)!!.locale, it) }

    @Test
    fun `each locale picks its own plural form`() {
        assertEquals(listOf("1 minute", "5 minutes"), minutes("en_US", 1, 5))
        assertEquals(listOf("1 Minute", "5 Minuten"), minutes("de_DE", 1, 5))
        // In Russian, 1 and 21 share one form, 2 takes another, and 5 and 12 take a third. So 12
        // does not follow its last digit the way 2 does.
        assertEquals(listOf("1 минуту", "2 минуты", "5 минут", "21 минуту", "12 минут"), minutes("ru_RU", 1, 2, 5, 21, 12))
        assertEquals(listOf("1 хвилину", "3 хвилини", "11 хвилин"), minutes("uk_UA", 1, 3, 11))
        assertEquals(listOf("1 minutę", "22 minuty", "21 minut"), minutes("pl_PL", 1, 22, 21))
        assertEquals(listOf("1 minutu", "4 minuty", "5 minut"), minutes("cs_CZ", 1, 4, 5))
        // In Hebrew, the forms for 1 and 2 print without the number.
        assertEquals(listOf("דקה", "שתי דקות", "5 דקות"), minutes("he_IL", 1, 2, 5))
        // In French and Brazilian Portuguese, 0 takes the singular form, unlike English.
        assertEquals(listOf("0 minute", "2 minutes"), minutes("fr_FR", 0, 2))
        assertEquals(listOf("0 minuto", "2 minutos"), minutes("pt_BR", 0, 2))
    }

    @Test
    fun `missing ids fall back to English, unknown ids throw`() {
        // es_ES has no text for this id, so the English text comes back. An id unknown in every
        // locale throws with the id in its message.
        assertEquals("Can do anything", localizer.getMsgInLocale("youtrack.role.admin.description", Locale("es", "ES")))
        val error = assertThrows<RuntimeException> { localizer.getMsgInLocale("no.such.id", de) }
        assertTrue(error.message!!.contains("no.such.id"))
        assertTrue(localizer.isValidLocalizationId("LocalizationPeriod.separator"))
        assertFalse(localizer.isValidLocalizationId("no.such.id"))
    }

    @Test
    fun `parameters are substituted, a Boolean keeps or blanks the next one`() {
        assertEquals("5 minutes ago", localizer.getMsgInLocale("LocalizationPeriod.periodAgo", Locale.US, "5 minutes"))
        // Each Boolean is consumed and decides the parameter after it: true keeps "a" and false
        // blanks "b". That leaves two values, so {2} stays literal.
        assertEquals("a, , {2}", localizer.substituteParams("{0}, {1}, {2}", true, "a", false, "b"))
    }

    @Test
    fun `current locale is the request's, else the user's, else the server's`() {
        TestHost.inLocale(de) {
            // Three sources are set at once: the request locale ru, the user's Polish profile and
            // the German server locale. They are then removed one at a time.
            IssueRequestDataHolder.current.set(IssueRequestDataHolder(ru))
            loggedInUser.set(XdUser(XdUserProfile("pl_PL")))
            try {
                // The request locale wins while it is set.
                assertEquals("5 минут назад", Localization.periodAgo("5 минут"))
                IssueRequestDataHolder.current.remove()
                // Once the request holder is removed, the user's Polish profile decides.
                assertEquals("5 minut", localizer.localizedMsg("LocalizationPeriod.someMinutes", 5))
                // A user without a locale falls back to the German server locale.
                loggedInUser.set(XdUser())
                assertEquals("und", Localization.periodSeparator())
                // localizedMsgInServerLocale ignores the request and the user.
                assertEquals("vor x", localizer.localizedMsgInServerLocale("LocalizationPeriod.periodAgo", "x"))
            } finally {
                IssueRequestDataHolder.current.remove()
                loggedInUser.remove()
            }
        }
    }

    @Test
    fun `supported and community locales`() {
        assertEquals(Locale("pt", "BR"), localizer.byLocaleId("pt_BR")!!.locale)
        // 18 locales here against 16 from the REST list, which leaves out the two in-context
        // pseudo-locales.
        assertEquals(18, localizer.allLocales.count())
        assertEquals(9, localizer.communityLocales.count())
    }

    @Test
    fun `reload reads the catalogs again and refuses a file that repeats an id`() {
        // The folder comes from the class path resource, so the extra file lands next to the de_DE
        // catalog. This only works when the resources are a directory on disk.
        val folder = File(javaClass.classLoader.getResource("translations/de_DE/localization.properties")!!.toURI()).parentFile
        val extra = File(folder, "extra.properties")
        try {
            // The Kotlin escapes write three backslashes to the file. Properties parsing reads
            // these as one backslash followed by an escaped equals sign. The resulting form
            // applies to 5 only, while 6 keeps the regular plural.
            extra.writeText("LocalizationPeriod.someMinutes[\\\\\\=5]=fünf Minuten\n")
            localizer.reload()
            assertEquals(listOf("fünf Minuten", "6 Minuten"), minutes("de_DE", 5, 6))

            // A second line with the same key makes reload throw, and the message names the file.
            extra.appendText("LocalizationPeriod.someMinutes[\\\\\\=5]=5 Minuten\n")
            val error = assertThrows<RuntimeException> { localizer.reload() }
            assertTrue(error.message!!.contains("extra.properties"))
        } finally {
            // Deleting the file and reloading restores the bundled catalogs for later tests, which
            // the last assertion confirms.
            extra.delete()
            localizer.reload()
        }
        assertEquals("5 Minuten", minutes("de_DE", 5).single())
    }
}
