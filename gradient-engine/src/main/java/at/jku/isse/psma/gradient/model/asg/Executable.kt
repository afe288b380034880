/*
 * Models a method or constructor as a versioned graph entity. The flags given to the constructor
 * become read-only properties. Its type, its accessor and its relation collections start empty and
 * are filled in after construction. Its versionHash enters the version id through the sorted
 * executable hashes.
 */
package at.jku.isse.psma.gradient.model.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity

import com.google.common.hash.HashCode

import java.util.concurrent.ConcurrentHashMap

/** A method or constructor. */
class Executable(
    id: String,
    fqn: String,
    canonicalName: String,
    abstract: Boolean,
    val visibility: Visibility,
    static: Boolean,
    constructor: Boolean,
    val gradientType: GradientType,
    override val versionHash: HashCode
) : CanonicalEntity(id, canonicalName), Versionable {
    /**
     * The fqn argument is exposed as name; canonicalName lives on the base entity.
     */
    val name = fqn
    val isAbstract = abstract
    val isStatic = static
    val isConstructor = constructor
    /**
     * Both stay null until set later; the tests expect a null accessor on a method that is neither
     * getter nor setter.
     */
    var type: ElementType? = null
    var accessor: Accessor? = null
    val parameters: MutableList<Parameter> = mutableListOf()
    /**
     * Concurrent key sets accept additions from several threads; adding the same object twice
     * keeps one entry.
     */
    val typeParameters: MutableSet<Type> = ConcurrentHashMap.newKeySet()
    val invokes: MutableSet<Invocation> = ConcurrentHashMap.newKeySet()
    val accesses: MutableSet<Access> = ConcurrentHashMap.newKeySet()
    val overrides: MutableSet<Overriding> = ConcurrentHashMap.newKeySet()
    val returns: MutableSet<ElementType> = ConcurrentHashMap.newKeySet()
}
