package at.jku.isse.gradient.service

import at.jku.isse.gradient.model.Observation
import at.jku.isse.gradient.model.Observation.EventType
import at.jku.isse.gradient.model.ObservationBatch
import at.jku.isse.gradient.model.Value
import at.jku.isse.psma.gradient.dal.ObservationDao

import com.google.inject.Inject
import com.google.inject.Singleton

import java.util.UUID

/**
 * Turns the monitor's reports into observations and hands them on in batches to the
 * ObservationDao. An observation's executable context is the executable it happens in (for a call
 * and its return the executable itself, "" outside any observed executable); each observation
 * names the one reported before it, each batch the batch before it. What is left is flushed when
 * the program ends.
 */
@Singleton
class EventService @Inject constructor(private val observationDao: ObservationDao) {

    private val contexts = ThreadLocal.withInitial { ArrayDeque<String>() }

    // The parameter values of the thread's latest call, which belong to that CALL observation
    private val callValues = ThreadLocal<MutableList<Value>>()

    private val observations = mutableListOf<Observation>()
    private var previousObservationId: String? = null
    private var previousObservationBatchId: String? = null
    private var sessionReported = false

    init {
        Runtime.getRuntime().addShutdownHook(Thread(::flush))
    }

    fun reportExecutableCall(elementName: String, gradientId: UUID) {
        contexts.get().addLast(elementName)
        val values = mutableListOf<Value>()
        callValues.set(values)
        observe(elementName, gradientId, elementName, values, EventType.CALL)
    }

    @Synchronized
    @Suppress("UNUSED_PARAMETER")
    fun reportExecutableParameter(parameterName: String, gradientId: UUID, value: Any?) {
        callValues.get()?.add(Value.fromObject(uuid(), parameterName, value))
    }

    fun reportExecutableReturn(elementName: String, gradientId: UUID, value: Any?) {
        contexts.get().removeLastOrNull()
        observe(elementName, gradientId, elementName, listOf(Value.fromObject(uuid(), elementName, value)), EventType.RETURN)
    }

    /**
     * A throw ends the executable like a return, with the exception as its value.
     */
    fun reportExecutableException(elementName: String, gradientId: UUID, exception: Throwable) {
        reportExecutableReturn(elementName, gradientId, exception)
    }

    fun reportPropertyRead(elementName: String, gradientId: UUID, value: Any?) {
        observe(elementName, gradientId, currentContext(), listOf(Value.fromObject(uuid(), elementName, value)), EventType.READ)
    }

    fun reportPropertyWrite(elementName: String, gradientId: UUID, value: Any?) {
        observe(elementName, gradientId, currentContext(), listOf(Value.fromObject(uuid(), elementName, value)), EventType.WRITE)
    }

    /**
     * Hands the observations not yet handed on to the dao as one batch, and reports the
     * monitoring session the first time.
     */
    @Synchronized
    fun flush() {
        if (observations.isNotEmpty()) {
            val batch = ObservationBatch(uuid(), observations.toList(), previousObservationBatchId)
            observations.clear()
            previousObservationBatchId = batch.id
            observationDao.reportObservationBatch(batch.observations.map { toMap(it, batch) })
        }
        if (!sessionReported) {
            sessionReported = true
            observationDao.reportMonitoringSession()
        }
    }

    private fun currentContext() = contexts.get().lastOrNull() ?: ""

    @Synchronized
    private fun observe(elementName: String, gradientId: UUID, context: String, values: List<Value>, type: EventType) {
        // A full batch is handed on before the next observation, never between a call and its parameters
        if (observations.size >= BATCH_SIZE) flush()
        val observation = Observation(uuid(), gradientId.toString(), elementName, context, values, type, previousObservationId)
        previousObservationId = observation.id
        observations.add(observation)
    }

    private fun toMap(observation: Observation, batch: ObservationBatch): Map<String, Any?> = mapOf(
            "id" to observation.id,
            "objectId" to observation.objectId,
            "observeeName" to observation.observeeName,
            "executableContext" to observation.executableContext,
            "values" to observation.values.map {
                mapOf(
                        "id" to it.id,
                        "elementName" to it.elementName,
                        // A reference is stored as the referenced object's id, like objectId
                        "value" to if (it.type == Value.Type.REFERENCE) it.value.toString() else it.value,
                        "type" to it.type.name)
            },
            "type" to observation.type.name,
            "previousObservationId" to observation.previousObservationId,
            "observationBatchId" to batch.id,
            "previousObservationBatchId" to batch.previousObservationBatchId)

    private fun uuid() = UUID.randomUUID().toString()

    companion object {
        const val BATCH_SIZE = 1000
    }
}
