/*
 * Guice module that binds StructuralService for injection.
 */
package at.jku.isse.psma.gradient.service

import com.google.inject.AbstractModule

class ServiceModule : AbstractModule() {
    override fun configure() {
        bind(StructuralService::class.java)
    }
}
