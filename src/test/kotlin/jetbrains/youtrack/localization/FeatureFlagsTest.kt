/*
 * Switches the two in-context localization flags and checks the server locale, the profile locales
 * and the values recorded in the stub Hub settings after each change. The flags share state:
 * enabling the embedded flag switches the community flag off. The steps only work in this order,
 * and only if both flags start disabled, because the stub setter calls onChange only when the
 * value really changes.
 */
package jetbrains.youtrack.localization

import java.util.Locale

import jetbrains.charisma.maintenance.featureFlags.Hub
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.localization.TestHost.host
import jetbrains.youtrack.localization.service.crowdinInContextCommunityFeatureFlag
import jetbrains.youtrack.localization.service.crowdinInContextEmbeddedFeatureFlag
import jetbrains.youtrack.persistent.XdUserProfile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FeatureFlagsTest {
    private val communityKey = "jetbrains.jetpass.locale.crowdin.incontext.community"
    private val embeddedKey = "jetbrains.jetpass.locale.crowdin.incontext.embedded"

    @Test
    fun `in-context flags switch to their pseudo-locale, one at a time, and back`() {
        // Evaluating host starts the test host, so the localizer bean exists before the flags act
        // on it.
        host
        val community = crowdinInContextCommunityFeatureFlag
        val embedded = crowdinInContextEmbeddedFeatureFlag
        assertEquals("In-context localization (community)", community.displayedName)
        assertTrue(embedded.isInternal && !community.isInternal && embedded.canBeSwitchedOff)
        val withLocale = XdUserProfile("de_DE")
        val withoutLocale = XdUserProfile()

        community.enabled = true
        assertEquals(Locale("zu", "ZA"), localizer.serverLocale)
        // A profile that has a locale reports the pseudo-locale while the flag is on. A profile
        // without one stays null.
        assertEquals("zu_ZA", withLocale.locale)
        assertNull(withoutLocale.locale)
        assertEquals(true, Hub.settings[communityKey])

        embedded.enabled = true
        // Turning the embedded flag on clears the community flag and also syncs false to its Hub
        // key.
        assertFalse(community.enabled)
        assertEquals(false, Hub.settings[communityKey])
        assertEquals(Locale("eo", "UY"), localizer.serverLocale)
        assertEquals(true, Hub.settings[embeddedKey])

        embedded.enabled = false
        // Switching the embedded flag off returns the server locale to Locale.US, not to the
        // community pseudo-locale.
        assertEquals(Locale.US, localizer.serverLocale)
        assertEquals(false, Hub.settings[embeddedKey])
    }
}
