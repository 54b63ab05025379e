package jetbrains.youtrack.localization.service

inline fun runWithTextIndexSuspended(function: () -> Unit) {
    val tim = jetbrains.charisma.persistent.textIndexManager
    tim.suspendIndexing()
    try {
        function()
    } finally {
        tim.resumeIndexing()
    }
}
