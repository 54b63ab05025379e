/*
 * Checks two routes to a new server locale. The first is SystemPropertyLocaleConfigurator reading
 * jetbrains.youtrack.locale at start. The second is localizationService.changeLocaleSync, which
 * runs the translator beans that rename the built-in groups and roles seeded by the host. All
 * tests share the host and its in-memory entities, so finally blocks restore Locale.US and clear
 * every system property that is set here.
 */
package jetbrains.youtrack.localization

import java.util.Locale

import jetbrains.youtrack.api.application.applicationStartupStateHolder
import jetbrains.youtrack.api.l10n.localizationService
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.core.persistent.user.XdRole
import jetbrains.youtrack.core.persistent.user.XdUserGroup
import jetbrains.youtrack.core.persistent.xdAllUsersGroup
import jetbrains.youtrack.localization.TestHost.de
import jetbrains.youtrack.localization.TestHost.host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LocaleChangeTest {
    private fun roleNames() = XdRole.all.map { it.name }

    /**
     * Sets the property for one start() call and returns the server locale that results. The
     * finally block clears the property even when start throws.
     */
    private fun startWithLocaleProperty(value: String): Locale {
        val configurator = host.context.getBean(SystemPropertyLocaleConfigurator::class.java)
        System.setProperty("jetbrains.youtrack.locale", value)
        try {
            configurator.start()
            return localizer.serverLocale
        } finally {
            System.clearProperty("jetbrains.youtrack.locale")
        }
    }

    @Test
    fun `the locale system property is applied when supported, and not on a hosted instance's later runs`() {
        host
        try {
            // "DE-de", written with a hyphen and the case swapped, still resolves to de_DE. The
            // German group and role names show that the translators ran.
            assertEquals(de, startWithLocaleProperty("DE-de"))
            assertEquals("Alle Benutzer", xdAllUsersGroup.name)
            assertTrue(roleNames().contains("Systemadministrator"))
        } finally {
            localizationService.changeLocaleSync(Locale.US)
        }
        // An unsupported id leaves the server locale at its previous value, Locale.US.
        assertEquals(Locale.US, startWithLocaleProperty("xx_YY"))

        // On a hosted instance that is past its first run, the property is expected to be ignored,
        // even for a supported locale.
        System.setProperty("jetbrains.youtrack.hosted", "true")
        applicationStartupStateHolder.isApplicationFirstRun = false
        try {
            assertEquals(Locale.US, startWithLocaleProperty("de_DE"))
        } finally {
            System.clearProperty("jetbrains.youtrack.hosted")
            // Resets the first-run state that other tests rely on.
            applicationStartupStateHolder.isApplicationFirstRun = true
        }
    }

    @Test
    fun `a locale change renames the built-in groups and roles, moving conflicting names aside`() {
        host
        // These entities already carry the German built-in names before the switch, so the rename
        // has to resolve the duplicates.
        val allUsersNamesake = XdUserGroup("Alle Benutzer")
        val registeredNamesake = XdUserGroup("Registrierte Benutzer")
        val observerNamesake = XdRole("Beobachter", "custom role")
        try {
            TestHost.inLocale(de) {
                val registered = XdUserGroup.all.single { it.registeredUsersGroup }
                assertEquals(listOf("Alle Benutzer", "Registrierte Benutzer"), listOf(xdAllUsersGroup.name, registered.name))
                // A group namesake is moved aside by appending an underscore and five letters to
                // its name.
                assertTrue(allUsersNamesake.name.matches(Regex("Alle Benutzer_[a-zA-Z]{5}")), allUsersNamesake.name)
                assertTrue(registeredNamesake.name.matches(Regex("Registrierte Benutzer_[a-zA-Z]{5}")), registeredNamesake.name)
                assertEquals("Darf alles", XdRole.all.single { it.name == "Systemadministrator" }.description)
                // For roles, the custom Beobachter keeps its name, and the built-in observer role
                // is expected to stay "Observer" in German.
                assertTrue(roleNames().containsAll(listOf("Observer", "Beobachter")))
            }
            // After inLocale returns to Locale.US, the built-in names are English again.
            assertEquals("All Users", xdAllUsersGroup.name)
            assertEquals("Registered Users", XdUserGroup.all.single { it.registeredUsersGroup }.name)
            assertTrue(roleNames().containsAll(listOf("System Admin", "Developer", "Observer")))
        } finally {
            // Removes the namesakes from the in-memory lists so that later locale changes don't
            // see them.
            XdUserGroup.all.removeAll(listOf(allUsersNamesake, registeredNamesake))
            XdRole.all.remove(observerNamesake)
        }
    }
}
