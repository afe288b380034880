/*
 * Stores observation batches as documents in a MongoDB collection of the dynamic-analysis
 * database, named by the runtime id. It also links that collection to the analysed project version
 * through a graph query run by the QueryDao. Indexes are created during construction, so the
 * database must be reachable when the object is built. Each operation takes a client from the
 * provider and closes it when done.
 */
package at.jku.isse.psma.gradient.dal.mongo

import at.jku.isse.psma.gradient.dal.ObservationDao
import at.jku.isse.psma.gradient.dal.QueryDao
import at.jku.isse.psma.gradient.monitoring.StructuralCache

import com.google.inject.Inject
import com.google.inject.Provider
import com.google.inject.name.Named
import com.mongodb.MongoClient
import com.mongodb.client.model.Indexes.ascending

import java.io.IOException

import mu.KotlinLogging

import org.bson.Document

private val logger = KotlinLogging.logger {}

open class BatchMongoObservationDao @Inject constructor(
        private val clientProvider: Provider<MongoClient>,
        val structuralCache: StructuralCache,
        @param:Named("runtimeId") val runtimeId: String,
        private val queryDao: QueryDao) : ObservationDao {

    /**
     * Indexes exist before the first batch arrives; the same five are created again by
     * reloadConfiguration.
     */
    init {
      createIndexes()
    }

    private fun createIndexes() {
        clientProvider.get().use {
            val collection = it.getDatabase("dynamic-analysis").getCollection(runtimeId)
            collection.createIndex(ascending("observeeName"))
            collection.createIndex(ascending("type"))
            collection.createIndex(ascending("executableContext"))
            collection.createIndex(ascending("parentExecutableContext"))
            collection.createIndex(ascending("values.elementName"))
        }
    }

    override fun reportMonitoringSession() {
        // If no project and version match, the MERGE has nothing to attach to and creates nothing.
        // Otherwise it adds at most one Dynamics node per collection id, so repeated calls do not
        // duplicate it.
        val query =
                """
                    MATCH (:Project {canonicalName:{projectName}})
                            -[:contains]-> (v:Version {id:{versionId}})
                    MERGE (v) -[:observed]-> (:Dynamics {collectionId:{collectionId}})
                    """.trimIndent()
        queryDao.query(
                query,
                mapOf(
                        "projectName" to structuralCache.projectName,
                        "versionId" to structuralCache.versionId,
                        "collectionId" to runtimeId))
    }

    override fun reportObservationBatch(observationBatch: List<Map<String, Any?>>) {
        // Returns early on an empty batch, so no client is opened for nothing.
        if (observationBatch.isEmpty()) {
            return
        }

        logger.debug { "\tObservation batch of size ${observationBatch.size}" }

        // Each map becomes a BSON document with the same keys and values.
        val documents = observationBatch.map(::Document).apply { logger.debug { "\tConverted documents" } }

        clientProvider.get().use {
            it.getDatabase("dynamic-analysis")
                    .getCollection(runtimeId)
                    .apply { logger.debug { "Inserting..." } }
                    .insertMany(documents)
        }
    }

    @Throws(IOException::class)
    override fun reloadConfiguration() {
        structuralCache.reload()
        createIndexes()
    }
}
