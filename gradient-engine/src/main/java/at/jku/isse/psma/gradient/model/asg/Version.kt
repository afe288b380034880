package at.jku.isse.psma.gradient.model.asg

import at.jku.isse.psma.gradient.model.Entity

import com.google.common.hash.HashCode

/** An entity whose content hash goes into the id of the version holding it. */
interface Versionable {
    val versionHash: HashCode
}

/** One analysed state of a project ("group.project"), identified by the hash of its entities. */
class Version(
    id: String,
    val entities: MutableSet<Versionable>,
    val projectName: String,
    val tags: List<String> = listOf()
) : Entity(id)
