/*
 * Serves client-side translation dictionaries at /translations/{lang}/{part}/{buildNumber}. The
 * language is resolved against the localizer's locales. The dictionary comes from a bundled file
 * indexed by the jsonTranslationAware bean, or otherwise from a file in a custom-translations
 * folder on disk. The body is streamed with an optional JavaScript prefix and a public cache
 * lifetime that depends on whether the locale is a community one.
 */
package jetbrains.youtrack.localization.rest

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

import javax.ws.rs.GET
import javax.ws.rs.NotFoundException
import javax.ws.rs.Path
import javax.ws.rs.PathParam
import javax.ws.rs.Produces
import javax.ws.rs.QueryParam
import javax.ws.rs.core.CacheControl
import javax.ws.rs.core.MediaType
import javax.ws.rs.core.Response
import javax.ws.rs.core.StreamingOutput

import jetbrains.mps.webr.rpc.rest.runtime.Resource
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.localization.ClientSideTranslationPart
import jetbrains.youtrack.localization.TranslationsAware
import jetbrains.youtrack.spring.runtime.ServiceLocator

import mu.KLogging

import org.apache.commons.io.IOUtils

@Path("/translations")
open class CustomTranslationsResource: Resource {
    /**
     * Fetched from the service locator on every access instead of being injected.
     */
    val translationsAware get() = ServiceLocator.getBean("jsonTranslationAware") as TranslationsAware

    /**
     * buildNumber is matched in the path but not bound to a parameter, so it only varies the URL.
     */
    @GET
    @Path("/{lang}/{part}/{buildNumber}")
    @Produces(JS_TYPE + ";charset=UTF-8", MediaType.APPLICATION_JSON + ";charset=UTF-8")
    fun getLangPartBuildNumber(@PathParam("lang") lang: String, @PathParam("part") part: String, @QueryParam("asJS") asJS: Boolean?): Response {
        // An unknown part name makes valueOf throw IllegalArgumentException before any lookup.
        val translations: ClientSideTranslationPart = ClientSideTranslationPart.valueOf(part.uppercase(Locale.getDefault()))
        // This is a substring match on the full tag, so lang pt takes the first locale containing
        // it, e.g. pt-BR, and list order decides between pt-BR and pt-PT.
        val entry = localizer.allLocales.firstOrNull {
            it.locale.toLanguageTag().contains(lang, ignoreCase = true)
        }
        if (entry != null) {
            val localeIsCustom = entry.community
            val cc = CacheControl()
            // in case we are working with a custom translation,
            // set a 10-hour max age.
            // for static translations, set a week.
            cc.maxAge = if (localeIsCustom) 10 * 60 * 60 else 7 * 24 * 60 * 60
            cc.isPrivate = false

            var inputStream: InputStream?

            try {
                // Bundled files win, and the disk folder is tried only when none exists for lang;
                // any failure, including a missing file, becomes a 404.
                inputStream = translationsAware.getInputStreamForLanguage(lang)
                if (inputStream == null) {
                    inputStream = getCustomTranslationInputStream(entry.locale, lang, translations)
                }
            } catch (e: Throwable) {
                logger.error(e) { "Cannot open translation stream for $lang language" }
                throw NotFoundException("Cannot find translation for $lang language.", e)
            }

            // Non-null here because the fallback either returns a stream or throws.
            val stream : InputStream = inputStream!!

            // write runs when the response body is sent, after this method returns, so the stream
            // stays open until then.
            return Response.ok(object: StreamingOutput {
                override fun write(output: OutputStream) {
                    try {
                        if (asJS == true) {
                            // The prefix turns the JSON into an assignment statement, so the
                            // response can be loaded as a script.
                            IOUtils.copy(ByteArrayInputStream(JS_CODE.toByteArray(Charsets.UTF_8)), output)
                        }
                        IOUtils.copyLarge(stream, output)
                        stream.close()
                        output.flush()
                    } catch (e: Throwable) {
                        logger.error(e) { "Failed to copy stream from translations for language $lang" }
                        throw NotFoundException("Cannot load translation for $lang language.", e)
                    }
                }
            }).cacheControl(cc).build()

        } else throw NotFoundException("Cannot find translation for $lang language.")
    }

    // custom translations are stored as <folder>/<language tag with '_' instead of '-'>/<part file name>
    private fun getCustomTranslationInputStream(locale: Locale, lang: String, translations: ClientSideTranslationPart): InputStream {
        // If the property is unset, constructing File throws NullPointerException, which the
        // caller's catch turns into a 404.
        val folder = File(System.getProperty("jetbrains.mps.webr.i18n.custom-translations"))

        val tag = locale.toLanguageTag().replace("-", "_")
        val targetFolder = File(folder, tag)
        val targetJSON = File(targetFolder, translations.fileName)

        if (!targetJSON.exists()) {
            throw NotFoundException("Cannot find translation for $lang language.")
        }

        return FileInputStream(targetJSON)
    }

    companion object: KLogging() {
        const val JS_TYPE = "application/javascript"

        const val JS_CODE: String = "window.userLangDict.translations="
    }
}
