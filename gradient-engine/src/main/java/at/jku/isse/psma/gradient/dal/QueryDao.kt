package at.jku.isse.psma.gradient.dal

import com.google.inject.Inject
import com.google.inject.Provider

import org.neo4j.driver.v1.Driver

/** Runs Cypher on the graph store. */
class QueryDao @Inject constructor(private val driver: Provider<Driver>) {
    /** Runs the query as it stands and answers its records as maps. */
    fun query(query: String, parameters: Map<String, Any?> = mapOf()): List<Map<String, Any?>> =
        driver.get().session().use { session -> session.run(query, parameters).list { it.asMap() } }
}
