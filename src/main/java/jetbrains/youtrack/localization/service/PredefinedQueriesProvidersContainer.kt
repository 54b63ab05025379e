/*
 * Merges the query maps from all injected PredefinedQueriesProvider beans into one map, exposed
 * through PredefinedQueriesProviders.
 */
package jetbrains.youtrack.localization.service

import jetbrains.youtrack.api.l10n.PredefinedQueriesProvider
import jetbrains.youtrack.api.l10n.PredefinedQueriesProviders
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component

@Component("predefinedQueriesProviders")
class PredefinedQueriesProvidersContainer : PredefinedQueriesProviders {

    @Autowired
    lateinit var providers: List<PredefinedQueriesProvider>

    override fun getPredefinedQueries(): Map<String, String> {
        // Builds a fresh map on each call. When two providers share a key, the one later in the
        // list wins.
        return providers.fold(HashMap<String, String>()) { result, provider ->
            result.putAll(provider.predefinedQueries)
            result
        }
    }
}
