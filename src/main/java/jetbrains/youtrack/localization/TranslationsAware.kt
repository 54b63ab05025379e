/*
 * Indexes the translation JSON files shipped under /static/translations/ by two-letter language
 * code and opens streams for them. init runs once after construction and keeps only files whose
 * code matches the primary language subtag of a locale known to the localizer. It also records a
 * URL builder for each community locale's language. getInputStreamForLanguage reads the map that
 * init fills, so it returns null for a language with no bundled file.
 */
package jetbrains.youtrack.localization

import java.io.InputStream
import java.util.Locale
import java.util.regex.Pattern

import javax.annotation.PostConstruct
import javax.servlet.ServletContext

import jetbrains.youtrack.core.annotations.LocalScoped
import jetbrains.youtrack.core.l10n.localizer
import jetbrains.youtrack.config.centralManager

import org.springframework.stereotype.Service

import webr.framework.controller.BaseApplication
import webr.framework.url.UrlUtil

@Service("jsonTranslationAware")
@LocalScoped
class TranslationsAware {
    private val bundledUrls = hashMapOf<String, String>()
    private val customTranslationUrls = hashMapOf<String, () -> String>()

    @PostConstruct
    fun init() {
        val servletContext: ServletContext = BaseApplication.getServletContext()
        val translationFiles = servletContext.getResourcePaths("/static/translations/")

        val supportedLocales = localizer.allLocales
        val languages = supportedLocales.map {
            // Only the primary subtag is kept, lowercased, so a tag such as pt-BR contributes pt.
            it.locale.toLanguageTag().split("-")[0].lowercase(Locale.getDefault())
        }.toSet()

        // Captures the two word characters after locale_, e.g.
        // /static/translations/locale_de.youtrack.json yields de.
        val p = Pattern.compile(".*locale_(\\w\\w)\\.youtrack\\.json")

        translationFiles?.forEach {
            val m = p.matcher(it)
            if (m.find() && m.groupCount() == 1) {
                val language = m.group(1)
                if (languages.contains(language)) {
                    if (it.startsWith("/")) {
                        // Stored without the leading slash; getInputStreamForLanguage puts it
                        // back.
                        bundledUrls[language] = it.substring(1)
                    } else bundledUrls[language] = it
                }
            }
        }
        val buildNumber = centralManager.appicationBuild
        val customLocales = localizer.allLocales.filter { it.community }


        customLocales.map {
            it.locale.language
        }.forEach { lang : String ->
            customTranslationUrls[lang] = {
                UrlUtil.getRestPathUri("translations").addPathElements(lang, ClientSideTranslationPart.FRONTEND.name, buildNumber).toString()
            }
        }
    }

    fun getInputStreamForLanguage(language: String): InputStream? {
        return bundledUrls[language]?.let {
            BaseApplication.getServletContext().getResourceAsStream("/$it")
        }
    }
}
