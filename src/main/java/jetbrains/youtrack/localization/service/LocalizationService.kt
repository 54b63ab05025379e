/*
 * Runs a block with text indexing suspended and resumes indexing in finally, even if the block
 * throws.
 */
package jetbrains.youtrack.localization.service

import jetbrains.charisma.persistent.textIndexManager

inline fun runWithTextIndexSuspended(function: () -> Unit) {
    val indexManager = textIndexManager
    indexManager.suspendIndexing()
    try {
        function()
    } finally {
        indexManager.resumeIndexing()
    }
}
