/*
 * Exercises EventService directly, with a dao that records every batch and session report instead
 * of storing them. Each test reports a sequence of events, flushes, and inspects the maps handed
 * to the dao. It checks the types, the executable contexts and the chain of previous ids within
 * and across batches. It also checks batching at BATCH_SIZE and how each kind of value is
 * converted.
 */
package at.jku.isse.gradient.service

import at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__
import at.jku.isse.psma.gradient.dal.ObservationDao

import java.util.UUID

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EventServiceTest {

    private class RecordingDao : ObservationDao {
        val batches = mutableListOf<List<Map<String, Any?>>>()
        var sessions = 0
        override fun reportObservationBatch(observationBatch: List<Map<String, Any?>>) {
            batches += observationBatch
        }
        override fun reportMonitoringSession() {
            sessions++
        }
        override fun reloadConfiguration() {}
    }

    private val dao = RecordingDao()
    /**
     * JUnit creates a new instance per test method, so every test gets its own service and dao.
     */
    private val service = EventService(dao)
    private val id = UUID.randomUUID()

    private fun flushed(): List<Map<String, Any?>> {
        service.flush()
        // Batches are flattened in the order they were handed on, so order across batches is
        // preserved.
        return dao.batches.flatten()
    }

    @Suppress("UNCHECKED_CAST")
    private fun values(observation: Map<String, Any?>) = observation["values"] as List<Map<String, Any?>>

    @Test
    fun nestedCallsKeepTheirExecutableContextAndChainTheObservations() {
        val m = "A#m()"
        val n = "A#n(java.lang.Integer)"
        service.reportPropertyWrite("A#x", id, 1)
        service.reportExecutableCall(m, id)
        service.reportExecutableCall(n, id)
        service.reportExecutableParameter("$n#0", id, 7)
        service.reportPropertyRead("A#x", id, 1)
        service.reportExecutableReturn(n, id, 2)
        service.reportPropertyWrite("A#x", id, 2)
        service.reportExecutableException(m, id, IllegalStateException())
        service.reportPropertyRead("A#x", id, 2)

        val observations = flushed()
        // Trace: the first write is outside any call; m then n are entered; the read happens
        // inside n; n returns; the write is back in m; m throws; the last read is outside again.
        assertEquals(listOf("WRITE", "CALL", "CALL", "READ", "RETURN", "WRITE", "RETURN", "READ"), observations.map { it["type"] })
        // Calls and returns take their own executable as context, so n's RETURN is in n and m's
        // exception RETURN is in m.
        assertEquals(listOf("", m, n, n, n, m, m, ""), observations.map { it["executableContext"] })
        // The first observation has no predecessor; every other one names the observation before
        // it.
        assertEquals(listOf(null) + observations.dropLast(1).map { it["id"] }, observations.map { it["previousObservationId"] })
        // m took no parameter; the parameter reported after n's call lands in n's CALL.
        assertEquals(emptyList<Any>(), values(observations[1]))
        assertEquals(listOf("$n#0" to 7), values(observations[2]).map { it["elementName"] to it["value"] })
    }

    @Test
    fun fullBatchesAreHandedOnAndTheRestIsFlushedAtTheEnd() {
        // 999 writes leave one slot; the call fills the batch to exactly 1000 without a flush,
        // because the size check runs before adding.
        repeat(EventService.BATCH_SIZE - 1) { service.reportPropertyWrite("A#x", id, it) }
        service.reportExecutableCall("A#m(java.lang.String)", id)
        service.reportExecutableParameter("A#m(java.lang.String)#0", id, "p")
        assertTrue(dao.batches.isEmpty())
        // The read finds 1000 waiting, hands them on as one batch, then starts the next batch.
        service.reportPropertyRead("A#x", id, 0)

        val first = dao.batches.single()
        assertEquals(EventService.BATCH_SIZE, first.size)
        // The call that filled the batch keeps its parameter
        assertEquals("p", values(first.last()).single()["value"])

        service.flush()
        // The second flush finds nothing left, and the session was already reported on the
        // automatic flush, so no further batch or session report follows.
        service.flush()
        val second = dao.batches[1].single()
        assertEquals(2, dao.batches.size)
        assertNull(first[0]["previousObservationBatchId"])
        assertEquals(first[0]["observationBatchId"], second["previousObservationBatchId"])
        // The chain of observations continues across the batch boundary.
        assertEquals(first.last()["id"], second["previousObservationId"])
        assertEquals(1, dao.sessions)
    }

    @Test
    fun valuesAreNumbersTextsReferencesNoneOrUnknown() {
        val referenced = __TimeBased_Gradient_Observable__()
        val other = Any()
        // One write per kind: a number, a text, an observable object, null and a plain object.
        listOf(3, "t", referenced, null, other).forEach { service.reportPropertyWrite("A#x", id, it) }

        val values = flushed().map { values(it).single() }
        assertEquals(listOf("NUMBER", "TEXT", "REFERENCE", "NONE", "UNKNOWN"), values.map { it["type"] })
        // References are stored as the object's gradient id string, null as the text void, and an
        // unknown object by its hash code.
        assertEquals(listOf(3, "t", referenced.__gradient_id__().toString(), "void", other.hashCode()), values.map { it["value"] })
    }
}
