package at.jku.isse.psma.gradient

import at.jku.isse.psma.gradient.asg.AsgModule
import at.jku.isse.psma.gradient.dal.DataAccessModule
import at.jku.isse.psma.gradient.service.ServiceModule

import com.google.inject.Guice
import com.google.inject.Injector

import java.util.Properties

import org.neo4j.driver.v1.Config
import org.neo4j.driver.v1.Driver
import org.neo4j.driver.v1.GraphDatabase

/** The injector over the engine's modules: the ASG transformers, the services and the data access. */
fun bootstrapGradient(): Injector = Guice.createInjector(AsgModule(), ServiceModule(), DataAccessModule())

/** Whether the graph store answers at the address the settings name. */
fun gradientBackendAvailable(): Boolean = try {
    neo4jDriver(gradientSettings()).use { driver -> driver.session().use { it.run("RETURN 1").consume() } }
    true
} catch (e: Exception) {
    false
}

/**
 * The settings resource `gradient.properties`; a system property of the same key overrides its
 * value.
 */
fun gradientSettings(): Properties = Properties().apply {
    DataAccessModule::class.java.getResourceAsStream("/gradient.properties")!!.use { load(it) }
    stringPropertyNames().forEach { key -> System.getProperty(key)?.let { setProperty(key, it) } }
}

internal fun neo4jDriver(settings: Properties): Driver = GraphDatabase.driver(
    "bolt://${settings.getProperty("gradient.neo4j.host")}:${settings.getProperty("gradient.neo4j.port")}",
    Config.build().withoutEncryption().toConfig())
