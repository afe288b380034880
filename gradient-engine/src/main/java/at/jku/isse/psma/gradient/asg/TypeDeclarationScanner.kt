/*
 * Links a model Type to its known super-interfaces and then scans the Spoon type's fields,
 * executables and formal type parameters through the shared transformer.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.asg.Type

import java.util.function.Consumer

import spoon.reflect.declaration.CtType
import spoon.reflect.reference.CtTypeReference

/**
 * Visitor used to process the AST of a type declaration.
 */
internal class TypeDeclarationScanner(
    private val type: Type,
    private val transformer: AsgRelationshipTransformer.Transformer,
    private val reference: CtTypeReference<*>
) : Consumer<CtType<*>> {

    override fun accept(it: CtType<*>) {

        // Interfaces absent from transformer.types are dropped by mapNotNull rather than failing.
        val superInterfaces = reference.superInterfaces.mapNotNull { transformer.types[it.canonicalName()] }

        type.isExtending.addAll(superInterfaces)

        // The shared list is reset per type and filled before the executable scan, keeping only
        // interfaces whose declaration is available.
        with(transformer.currentCtInterfaceExecutables) {
            clear()
            addAll(it.superInterfaces.filter { transformer.safeDeclaration(it).isPresent }.flatMap { it.allExecutables })
        }

        // Inherited members may fail to load, so each scan falls back to declared members only.
        try {
            transformer.scan(it.allFields)
        } catch (e: Exception) {
            logger.error(e) { "Could not load all fields as an exception was encountered. Scanning only declared fields." }
            transformer.scan(it.fields)
        }

        try {
            transformer.scan(it.allExecutables)
        } catch (e: Exception) {
            transformer.scan(it.declaredExecutables)
            logger.error(e) { "Could not load all fields as an exception was encountered. Scanning only declared executables." }
        }
        transformer.scan(it.formalCtTypeParameters)
    }

}
