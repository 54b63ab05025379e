/*
 * Calls the host's Jersey endpoints over HTTP: the locale list, bundled and community frontend
 * translations with their Cache-Control headers, and the 404 cases.
 */
package jetbrains.youtrack.localization

import jetbrains.youtrack.localization.TestHost.get
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RestTest {
    @Test
    fun `locale list leaves out the in-context pseudo-locales`() {
        val response = get("admin/settings/locales")
        assertEquals(200, response.statusCode())
        // 16 ids equals the localizer's 18 locales minus eo_UY and zu_ZA.
        assertEquals(16, Regex("\"id\":").findAll(response.body()).count())
        assertTrue(response.body().contains("\"id\":\"pt_BR\""))
        assertFalse(response.body().contains("eo_UY") || response.body().contains("zu_ZA"))
    }

    @Test
    fun `bundled translation comes first, cached for a week, with the JS prefix on request`() {
        val json = get("translations/de/frontend/1")
        assertEquals(200, json.statusCode())
        assertTrue(json.body().startsWith("{\"Issues\":\"Tickets\""))
        // 604800 seconds is 7 days. The community answer below uses 36000 seconds, which is 10
        // hours.
        assertEquals("no-transform, max-age=604800", json.headers().firstValue("Cache-Control").get())
        // With asJS=true, the same JSON comes back behind a window.userLangDict.translations
        // assignment.
        assertEquals("window.userLangDict.translations=" + json.body(), get("translations/de/frontend/1?asJS=true").body())
    }

    @Test
    fun `community translation comes from the custom translations folder, cached for ten hours`() {
        val response = get("translations/pl/frontend/1")
        assertEquals(200, response.statusCode())
        // Polish is served from the custom translations folder, which the host points at
        // stubs/custom-translations unless the property is already set.
        assertTrue(response.body().contains("Zgłoszenia"))
        assertEquals("no-transform, max-age=36000", response.headers().firstValue("Cache-Control").get())
    }

    @Test
    fun `missing community file and unsupported language answer 404`() {
        // Czech is supported but has no community file. xx is not supported at all. Both answer
        // 404.
        assertEquals(404, get("translations/cs/frontend/1").statusCode())
        assertEquals(404, get("translations/xx/frontend/1").statusCode())
    }
}
