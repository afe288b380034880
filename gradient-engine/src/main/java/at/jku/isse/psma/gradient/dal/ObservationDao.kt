package at.jku.isse.psma.gradient.dal

import java.io.IOException

/** Persistence layer that knows how to store observations. */
interface ObservationDao {
    /**
     * An empty batch must be accepted; implementations may treat it as a no-op.
     */
    fun reportObservationBatch(observationBatch: List<Map<String, Any?>>)

    /**
     * Registers the current monitoring session with the backing store.
     */
    fun reportMonitoringSession()

    /**
     * May re-read configuration from disk, hence the declared IOException.
     */
    @Throws(IOException::class)
    fun reloadConfiguration()
}
