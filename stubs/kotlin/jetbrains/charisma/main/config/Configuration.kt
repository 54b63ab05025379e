// Stand-in for the tracker's jetbrains.charisma.main.config: configuration parameters are system properties.
package jetbrains.charisma.main.config

object ConfigurationParameter {
    fun getParameter(name: String): String? = System.getProperty(name)
}

object ConfigurationUtil {
    fun isYoutrackHosted() = java.lang.Boolean.getBoolean("jetbrains.youtrack.hosted")
}
