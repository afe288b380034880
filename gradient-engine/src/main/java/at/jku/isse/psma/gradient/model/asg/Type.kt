/*
 * Models a type or type parameter as a versioned entity. Its availability, quality, visibility and
 * gradientModel flag are vars, so they can change after construction. The relation sets grow as
 * relationships are found. Its versionHash enters the version id through the sorted type hashes.
 */
package at.jku.isse.psma.gradient.model.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity

import com.google.common.hash.HashCode

import java.util.concurrent.ConcurrentHashMap

/**
 * A type or a type parameter. Relations are sets that the relationship transformers fill in
 * parallel.
 */
class Type(
    id: String,
    fqn: String,
    canonicalName: String,
    var availability: Availability,
    var quality: Quality,
    var visibility: Visibility,
    typeParameter: Boolean,
    var gradientModel: Boolean,
    override val versionHash: HashCode
) : CanonicalEntity(id, canonicalName), Versionable {
    val name = fqn
    val isTypeParameter = typeParameter
    /**
     * Holds supertypes; TypeDeclarationScanner adds only those super-interfaces whose canonical
     * names are registered in the transformer's types.
     */
    val isExtending: MutableSet<Type> = ConcurrentHashMap.newKeySet()
    val typeParameters: MutableSet<Type> = ConcurrentHashMap.newKeySet()
    val properties: MutableSet<Property> = ConcurrentHashMap.newKeySet()
    /**
     * Inherited members are kept apart from the declared ones held in properties and executables.
     */
    val inheritedProperties: MutableSet<Property> = ConcurrentHashMap.newKeySet()
    val executables: MutableSet<Executable> = ConcurrentHashMap.newKeySet()
    val inheritedExecutables: MutableSet<Executable> = ConcurrentHashMap.newKeySet()
}
