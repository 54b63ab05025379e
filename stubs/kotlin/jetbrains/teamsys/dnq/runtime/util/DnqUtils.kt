// Stand-in for the tracker's database session utilities (jetbrains.teamsys.dnq): the current thread's session.
package jetbrains.teamsys.dnq.runtime.util

object DnqUtils {
    val currentSession = ThreadLocal<Any>()

    fun getCurrentTransientSession(): Any? = currentSession.get()
}
