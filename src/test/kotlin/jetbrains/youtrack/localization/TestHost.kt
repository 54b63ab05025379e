/*
 * Holds the single host shared by all tests, plus locale helpers. The host starts lazily on a free
 * port. get sends a GET under /api, and inLocale switches the server locale for one block and
 * restores Locale.US even when the block throws.
 */
package jetbrains.youtrack.localization

import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.Locale

import jetbrains.youtrack.api.l10n.localizationService
import jetbrains.youtrack.host.start

/** The example host, started once for all tests through the same start function as `main`. */
object TestHost {
    /**
     * Port 0 lets the system pick a free port, which the port property later reads from the
     * connector.
     */
    val host by lazy { start(0) }

    val de = Locale("de", "DE")
    val ru = Locale("ru", "RU")

    fun get(path: String): HttpResponse<String> = HttpClient.newHttpClient()
        .send(HttpRequest.newBuilder(URI("http://127.0.0.1:${host.port}/api/$path")).build(), HttpResponse.BodyHandlers.ofString())

    fun <T> inLocale(locale: Locale, block: () -> T): T {
        // Starts the host first so that the translator beans exist when the locale changes.
        host
        localizationService.changeLocaleSync(locale)
        try {
            return block()
        } finally {
            localizationService.changeLocaleSync(Locale.US)
        }
    }
}
