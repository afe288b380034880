package at.jku.isse.psma.gradient.dal

import at.jku.isse.psma.gradient.dal.mongo.BatchMongoObservationDao
import at.jku.isse.psma.gradient.gradientSettings
import at.jku.isse.psma.gradient.monitoring.StructuralCache
import at.jku.isse.psma.gradient.neo4jDriver

import com.google.inject.AbstractModule
import com.google.inject.Provides
import com.google.inject.Singleton
import com.google.inject.name.Named
import com.google.inject.name.Names
import com.mongodb.MongoClient

import java.io.File
import java.util.Properties
import java.util.UUID

import org.neo4j.driver.v1.Driver

/** One id for each run of the program. */
private val runtimeId = UUID.randomUUID().toString()

/**
 * Binds the stores named by the settings (each setting also as `@Named(key) String`), the
 * observation store and the run's id.
 */
class DataAccessModule(private val settings: Properties = gradientSettings()) : AbstractModule() {
    override fun configure() {
        Names.bindProperties(binder(), settings)
        bind(String::class.java).annotatedWith(Names.named("runtimeId")).toInstance(runtimeId)
        bind(File::class.java).annotatedWith(Names.named("structural.properties"))
            .toInstance(File(settings.getProperty("gradient.structural.properties")))
        bind(ObservationDao::class.java).to(BatchMongoObservationDao::class.java)
    }

    /** A new client on each call; its user closes it. */
    @Provides
    fun mongoClient(@Named("gradient.mongo.host") host: String, @Named("gradient.mongo.port") port: String) =
        MongoClient(host, port.toInt())

    @Provides
    @Singleton
    fun neo4j(): Driver = neo4jDriver(settings)

    @Provides
    @Singleton
    fun structuralCache() = StructuralCache().apply { reload() }
}
