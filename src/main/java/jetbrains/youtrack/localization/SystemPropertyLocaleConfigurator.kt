/*
 * Applies the locale named by the jetbrains.youtrack.locale configuration parameter during
 * startup. start matches the value against the localizer's locales and passes a match to
 * localizationService.changeLocaleSync. An unknown value is only logged, and a missing parameter
 * changes nothing.
 */
package jetbrains.youtrack.localization

import java.util.Locale

import jetbrains.charisma.main.config.ConfigurationParameter
import jetbrains.charisma.main.config.ConfigurationUtil
import jetbrains.youtrack.api.application.AppLifecycleListener
import jetbrains.youtrack.api.application.ApplicationState
import jetbrains.youtrack.api.application.OnApplicationState
import jetbrains.youtrack.api.application.applicationStartupStateHolder
import jetbrains.youtrack.api.l10n.localizationService
import jetbrains.youtrack.core.l10n.localizer
import mu.KLogging

import org.springframework.stereotype.Service

@Service
class SystemPropertyLocaleConfigurator : AppLifecycleListener {
    companion object : KLogging()

    /**
     * Runs when the application reaches HUB_INTEGRATION_STARTED, so the locale is applied at that
     * startup stage.
     */
    @OnApplicationState(ApplicationState.HUB_INTEGRATION_STARTED)
    override fun start() {
        val localeProperty = ConfigurationParameter.getParameter("jetbrains.youtrack.locale")
        if (localeProperty != null) {
            // Either form matches, and the first match wins. For example, "pt_BR" equals the tag
            // "pt-BR" once its dash is replaced, ignoring case, and "pt-BR" parses to an equal
            // Locale.
            val fromProperty = localizer.allLocales.find {
                it.locale.toLanguageTag().replace("-", "_").equals(localeProperty, ignoreCase = true)
                        || it.locale == Locale.forLanguageTag(localeProperty)
            }
            if (fromProperty != null) {
                // On hosted instances the property is only applied on the first run
                if (ConfigurationUtil.isYoutrackHosted() && !applicationStartupStateHolder.isApplicationFirstRun) return
                logger.info("Applying locale from system property: $localeProperty")
                localizationService.changeLocaleSync(fromProperty.locale)
            } else {
                logger.warn("Requested locale $localeProperty is not supported and will be ignored")
            }
        }
    }
}
