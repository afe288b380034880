/*
 * Guice module that binds ModelTransformer so the injector can supply it.
 */
package at.jku.isse.psma.gradient.asg

import com.google.inject.AbstractModule

class AsgModule : AbstractModule() {
    override fun configure() {
        bind(ModelTransformer::class.java)
    }
}
