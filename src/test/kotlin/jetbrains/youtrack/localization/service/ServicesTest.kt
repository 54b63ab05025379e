/*
 * Checks that the predefined queries bean merges every PredefinedQueriesProvider bean, including
 * the host's and the one declared here. It also checks that runWithTextIndexSuspended suspends the
 * stub text index only while its block runs.
 */
package jetbrains.youtrack.localization.service

import jetbrains.charisma.persistent.textIndexManager
import jetbrains.youtrack.api.l10n.PredefinedQueriesProvider
import jetbrains.youtrack.api.l10n.PredefinedQueriesProviders
import jetbrains.youtrack.localization.TestHost.host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.springframework.stereotype.Component

/** A second provider bean beside the host's; the host's context scan finds it on the test class path. */
@Component
class TestQueriesProvider : PredefinedQueriesProvider {
    /**
     * This key differs from the host's keys, so both providers' entries must appear after the
     * merge.
     */
    override val predefinedQueries = mapOf("Open" to "#Unresolved")
}

class ServicesTest {
    @Test
    fun `predefined queries of all providers are merged`() {
        val queries = (host.context.getBean("predefinedQueriesProviders") as PredefinedQueriesProviders).getPredefinedQueries()
        assertEquals("#Unresolved", queries["Open"])
        assertEquals("for: me", queries["Assigned to me"])
    }

    @Test
    fun `text index is suspended while the block runs and resumed after it, also when it throws`() {
        // Inside the block, the index reports suspended.
        runWithTextIndexSuspended { assertTrue(textIndexManager.isSuspended) }
        assertFalse(textIndexManager.isSuspended)
        // The exception propagates out of the block, yet the index is resumed afterwards.
        assertThrows<IllegalStateException> { runWithTextIndexSuspended { throw IllegalStateException() } }
        assertFalse(textIndexManager.isSuspended)
    }
}
