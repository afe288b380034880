package at.jku.isse.psma.gradient.dal

import at.jku.isse.psma.gradient.model.Entity
import at.jku.isse.psma.gradient.model.asg.Version

import com.google.common.hash.HashCode
import com.google.inject.Inject
import com.google.inject.Provider

import java.lang.reflect.Modifier

import org.neo4j.driver.v1.Driver

/**
 * Stores projects and their versions in the graph store: each entity reachable from a version
 * becomes a node labelled `Entity` and its class name, with its scalar fields as properties and
 * the version's id as `version`; each field that holds entities becomes edges named after the field.
 */
class StructuralDao @Inject constructor(private val driver: Provider<Driver>) {

    /** Answers the id of the project with this canonical name, registering it first if new. */
    fun getOrPutProject(name: String, canonicalName: String): String =
        driver.get().session().use { session ->
            session.run(
                "MERGE (p:Project {canonicalName: \$canonicalName}) ON CREATE SET p.name = \$name, p.id = randomUUID() RETURN p.id",
                mapOf("name" to name, "canonicalName" to canonicalName)
            ).single()[0].asString()
        }

    /**
     * Stores the version under the project. Entity ids leave out some fields, so nodes are keyed by
     * their id and the version's id: each version keeps its own nodes and edges, and a version
     * already stored keeps its one node and its one set of entity nodes.
     */
    fun appendNewVersion(projectId: String, version: Version) {
        val nodes = mutableMapOf<String, Pair<String, Map<String, Any>>>()
        val edges = mutableListOf<Triple<String, String, String>>()
        val pending = ArrayDeque<Entity>(version.entities.filterIsInstance<Entity>())
        while (pending.isNotEmpty()) {
            val entity = pending.removeFirst()
            if (entity.id in nodes) continue
            val scalars = mutableMapOf<String, Any>()
            fieldsOf(entity.javaClass).forEach { field ->
                when (val value = field.get(entity)) {
                    is Entity -> listOf(value)
                    is Collection<*> -> value.filterIsInstance<Entity>()
                    is String, is Number, is Boolean -> { scalars[field.name] = value; null }
                    is Enum<*>, is HashCode -> { scalars[field.name] = value.toString(); null }
                    else -> null
                }?.forEach { target ->
                    edges += Triple(field.name, entity.id, target.id)
                    pending += target
                }
            }
            nodes[entity.id] = entity.javaClass.simpleName to scalars
        }

        driver.get().session().use { session ->
            session.run("CREATE INDEX ON :Entity(id)").consume()
            session.writeTransaction { tx ->
                val ids = mapOf("projectId" to projectId, "versionId" to version.id)
                tx.run("MATCH (p:Project {id: \$projectId}) MERGE (p)-[:contains]->(v:Version {id: \$versionId}) " +
                        "SET v.tags = coalesce(v.tags, []) + [tag IN \$tags WHERE NOT tag IN coalesce(v.tags, [])]",
                    ids + ("tags" to version.tags))
                nodes.values.groupBy({ it.first }, { it.second }).forEach { (label, group) ->
                    tx.run("UNWIND \$nodes AS n MERGE (e:Entity {id: n.id, version: \$versionId}) SET e:$label, e += n",
                        ids + ("nodes" to group))
                }
                edges.groupBy({ it.first }, { mapOf("from" to it.second, "to" to it.third) }).forEach { (type, group) ->
                    tx.run("UNWIND \$edges AS e MATCH (a:Entity {id: e.from, version: \$versionId}), (b:Entity {id: e.to, version: \$versionId}) " +
                            "MERGE (a)-[:$type]->(b)", ids + ("edges" to group))
                }
                tx.run("MATCH (:Project {id: \$projectId})-[:contains]->(v:Version {id: \$versionId}) " +
                        "UNWIND \$entities AS id MATCH (e:Entity {id: id, version: \$versionId}) MERGE (v)-[:contains]->(e)",
                    ids + ("entities" to version.entities.map { (it as Entity).id }))
            }
        }
    }

    private fun fieldsOf(type: Class<*>) = generateSequence(type) { it.superclass }
        .flatMap { it.declaredFields.asSequence() }
        .filterNot { Modifier.isStatic(it.modifiers) }
        .onEach { it.isAccessible = true }
}
