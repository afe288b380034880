package at.jku.isse.gradient

import com.google.inject.Injector

/**
 * Entry to Gradient for the monitoring runtime and the plugin's tasks, over the engine's one
 * bootstrap.
 */
class Gradient {

    fun bootstrapGradient(): Injector = at.jku.isse.psma.gradient.bootstrapGradient()

    /**
     * True when the graph store answers.
     */
    fun gradientBackendAvailable(): Boolean = at.jku.isse.psma.gradient.gradientBackendAvailable()

    companion object {
        val defaultInstance = Gradient()
    }
}
