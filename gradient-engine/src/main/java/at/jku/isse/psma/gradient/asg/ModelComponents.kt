/*
 * Collects a model's types, type parameter mappings, properties, executables and parameters in
 * five name-keyed maps held inside one backing map, which the typed properties read through
 * delegation. Iterating flattens all five maps into one sequence of entities. mergeLeft folds a
 * second instance into the first one in place.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.Entity
import at.jku.isse.psma.gradient.model.asg.Executable
import at.jku.isse.psma.gradient.model.asg.Parameter
import at.jku.isse.psma.gradient.model.asg.Property
import at.jku.isse.psma.gradient.model.asg.Type
import at.jku.isse.psma.gradient.model.asg.TypeParameterMapping

/**
 * A supplied map must contain all five keys with maps of the matching value type; a missing key
 * fails on first property access, and a wrong type fails with a cast error.
 */
data class ModelComponents(
    val components: MutableMap<String, Any> = mutableMapOf(
        "types" to mutableMapOf<String, Type>(),
        "typeParametersMappings" to mutableMapOf<String, TypeParameterMapping>(),
        "properties" to mutableMapOf<String, Property>(),
        "executables" to mutableMapOf<String, Executable>(),
        "parameters" to mutableMapOf<String, Parameter>()
    )
) : Iterable<Entity> {

    /**
     * Builds a fresh list in a fixed order (types, mappings, properties, executables, parameters),
     * so map changes made later don't affect an iterator already returned.
     */
    override fun iterator(): Iterator<Entity> {
        val components = mutableListOf<Entity>()
        components.addAll(types.values)
        components.addAll(typeParametersMappings.values)
        components.addAll(properties.values)
        components.addAll(executables.values)
        components.addAll(parameters.values)
        return components.iterator()
    }

    // Each property is looked up in the components map by its own name
    val types: MutableMap<String, Type> by components

    val typeParametersMappings: MutableMap<String, TypeParameterMapping> by components

    val properties: MutableMap<String, Property> by components

    val executables: MutableMap<String, Executable> by components

    val parameters: MutableMap<String, Parameter> by components

    override fun toString(): String {
        val total = types.size + properties.size + executables.size + parameters.size + typeParametersMappings.size
        return "ModelComponents[total=$total, types=${types.size}, properties=${properties.size}, executables=${executables.size}, parameters=${parameters.size}, typeParameters=${typeParametersMappings.size}]"
    }

    companion object {
        /**
         * Changes and returns left while leaving right untouched; on a key present in both,
         * right's entry overwrites left's.
         */
        fun mergeLeft(left: ModelComponents, right: ModelComponents): ModelComponents {
            left.types.putAll(right.types)
            left.typeParametersMappings.putAll(right.typeParametersMappings)
            left.properties.putAll(right.properties)
            left.executables.putAll(right.executables)
            left.parameters.putAll(right.parameters)
            return left
        }
    }
}
