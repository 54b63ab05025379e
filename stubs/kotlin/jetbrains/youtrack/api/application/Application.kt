// Stand-in for the tracker's jetbrains.youtrack.api.application: lifecycle listeners and start-up state.
package jetbrains.youtrack.api.application

interface AppLifecycleListener {
    fun start()
}

enum class ApplicationState { HUB_INTEGRATION_STARTED }

@Target(AnnotationTarget.FUNCTION)
annotation class OnApplicationState(val value: ApplicationState)

class ApplicationStartupStateHolder(var isApplicationFirstRun: Boolean = true)

val applicationStartupStateHolder = ApplicationStartupStateHolder()
