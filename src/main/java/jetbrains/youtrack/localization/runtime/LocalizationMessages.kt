/*
 * After injection, collects the English property files under the youtrack and charisma classpath
 * trees. It registers their bundle base names, deduplicated, as reusable messages.
 */
package jetbrains.youtrack.localization.runtime

import java.net.URL

import javax.annotation.PostConstruct

import org.springframework.beans.factory.annotation.Value
import org.springframework.core.io.Resource
import org.springframework.stereotype.Component

@Component
class LocalizationMessages: Messages() {

    @Value("classpath*:jetbrains/youtrack/**/*_en.properties")
    lateinit var youtrackResources: Array<Resource>

    @Value("classpath*:jetbrains/charisma/**/*_en.properties")
    lateinit var charismaResources: Array<Resource>

    @PostConstruct
    fun init() {
        val youtrackStrings = youtrackResources.map { it.url.toClassPath("jetbrains/youtrack") }
        val charismaStrings = charismaResources.map { it.url.toClassPath("jetbrains/charisma") }

        setReusableMessages((youtrackStrings + charismaStrings).toSet().toList())
    }

    private fun URL.toClassPath(base: String): String {
        // Keeps the path after the last occurrence of base and drops the suffix:
        // .../jetbrains/youtrack/foo/Bar_en.properties becomes jetbrains/youtrack/foo/Bar.
        return (base + toString().split(base).last()).removeSuffix("_en.properties")
    }
}
