package at.jku.isse.gradient

import at.jku.isse.psma.gradient.dal.QueryDao

import com.google.inject.Injector

/**
 * Entry to Gradient for the monitoring runtime and the plugin's tasks: the engine's one bootstrap,
 * made once per instance.
 */
class Gradient {

    private val injector: Injector by lazy { at.jku.isse.psma.gradient.bootstrapGradient() }

    fun bootstrapGradient(): Injector = injector

    /**
     * True when the graph store answers a query.
     */
    fun gradientBackendAvailable(): Boolean =
            try {
                injector.getInstance(QueryDao::class.java).query("RETURN 1", emptyMap())
                true
            } catch (e: Exception) {
                false
            }

    companion object {
        val defaultInstance = Gradient()
    }
}
