// Stand-in for the tracker's jetbrains.charisma.persistent.textIndexManager: the text index's suspension state.
package jetbrains.charisma.persistent

import mu.KLogging

class TextIndexManager {
    var isSuspended = false
        private set

    fun suspendIndexing() {
        isSuspended = true
        logger.info("Text indexing suspended")
    }

    fun resumeIndexing() {
        isSuspended = false
        logger.info("Text indexing resumed")
    }

    companion object : KLogging()
}

val textIndexManager = TextIndexManager()
