package jetbrains.youtrack.localization.service

import jetbrains.charisma.persistent.textIndexManager

inline fun runWithTextIndexSuspended(function: () -> Unit) {
    textIndexManager.suspendIndexing()
    try {
        function()
    } finally {
        textIndexManager.resumeIndexing()
    }
}
