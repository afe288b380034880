/*
 * Models a field as a versioned entity whose flags are fixed at construction; its element type and
 * the properties it shadows are attached afterwards.
 */
package at.jku.isse.psma.gradient.model.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity

import com.google.common.hash.HashCode

import java.util.concurrent.ConcurrentHashMap

/** A field. */
class Property(
    id: String,
    fqn: String,
    canonicalName: String,
    val visibility: Visibility,
    finalProperty: Boolean,
    static: Boolean,
    val gradientType: GradientType,
    override val versionHash: HashCode
) : CanonicalEntity(id, canonicalName), Versionable {
    val name = fqn
    val isFinal = finalProperty
    val isStatic = static
    var type: ElementType? = null
    /**
     * A concurrent key set, like Type's relation sets, accepts additions from several threads.
     */
    val shadows: MutableSet<Property> = ConcurrentHashMap.newKeySet()
}
