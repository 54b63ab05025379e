// Stand-in for the tracker's jetbrains.youtrack.core.transactional: runs the block inside a session.
package jetbrains.youtrack.core

import jetbrains.teamsys.dnq.runtime.util.DnqUtils

fun <T> transactional(block: () -> T): T {
    if (DnqUtils.getCurrentTransientSession() != null) return block()
    DnqUtils.currentSession.set(Any())
    try {
        return block()
    } finally {
        DnqUtils.currentSession.remove()
    }
}
