/*
 * Links model entities that were created earlier (types, properties, executables, parameters) into
 * relationships by walking the Spoon model of one Java type. Those relationships are inheritance,
 * type parameters, field ownership and shadowing, inherited members, overriding quality, parameter
 * and return types, field accesses and invocations. transform builds a fresh Transformer for each
 * type reference and scans it. The visitor callbacks then look up entities by canonical or
 * qualified name in the maps shared through ModelComponents, and add links to them. The handlers
 * for parameters, returns, accessors and overriding dereference currentExecutable and
 * currentCtExecutable with !!, so these fields must be set before those handlers run.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity
import at.jku.isse.psma.gradient.model.asg.Access
import at.jku.isse.psma.gradient.model.asg.AccessType
import at.jku.isse.psma.gradient.model.asg.Accessor
import at.jku.isse.psma.gradient.model.asg.Cardinality
import at.jku.isse.psma.gradient.model.asg.ElementType
import at.jku.isse.psma.gradient.model.asg.Executable
import at.jku.isse.psma.gradient.model.asg.Invocation
import at.jku.isse.psma.gradient.model.asg.Overriding
import at.jku.isse.psma.gradient.model.asg.OverridingQuality
import at.jku.isse.psma.gradient.model.asg.Parameter
import at.jku.isse.psma.gradient.model.asg.Property
import at.jku.isse.psma.gradient.model.asg.Type
import at.jku.isse.psma.gradient.model.asg.TypeParameterMapping
import at.jku.isse.psma.gradient.model.asg.Visibility

import com.google.common.base.Stopwatch

import spoon.reflect.code.CtAbstractInvocation
import spoon.reflect.code.CtConstructorCall
import spoon.reflect.code.CtExpression
import spoon.reflect.code.CtFieldAccess
import spoon.reflect.code.CtFieldRead
import spoon.reflect.code.CtFieldWrite
import spoon.reflect.code.CtInvocation
import spoon.reflect.code.CtReturn
import spoon.reflect.code.CtTypeAccess
import spoon.reflect.code.CtVariableAccess
import spoon.reflect.declaration.CtElement
import spoon.reflect.declaration.CtExecutable
import spoon.reflect.declaration.CtMethod
import spoon.reflect.declaration.CtParameter
import spoon.reflect.declaration.CtType
import spoon.reflect.declaration.CtTypeParameter
import spoon.reflect.reference.CtArrayTypeReference
import spoon.reflect.reference.CtExecutableReference
import spoon.reflect.reference.CtFieldReference
import spoon.reflect.reference.CtParameterReference
import spoon.reflect.reference.CtTypeReference
import spoon.support.reflect.code.CtArrayReadImpl

class AsgRelationshipTransformer(declarationCache: DeclarationCache) : BaseTransformer(declarationCache) {

    companion object {
        /**
         * Shared by every transformer and filled once from the factory of the first reference
         * passed to transform; createElementType passes it to isSubtypeOf to recognise iterables.
         */
        private var ctIterable: CtTypeReference<Iterable<*>>? = null
    }

    fun transform(
        ctTypeReference: CtTypeReference<*>,
        modelComponents: ModelComponents
    ) {

        // Lazy initialisation has to happen before scanning, because the Transformer's
        // element-type creation reads ctIterable.
        if (null == ctIterable) {
            ctIterable =
                ctTypeReference.factory.Type().get<Iterable<*>>(Iterable::class.java).reference
        }

        val stopWatch = Stopwatch.createStarted()
        // A new Transformer per call keeps visitedElements, invokes, accesses and the element-type
        // cache scoped to this one type.
        val transformer = Transformer(ctTypeReference, modelComponents)
        transformer.scan(ctTypeReference)
        logger.debug(TransformedTypeMessage(ctTypeReference, stopWatch))
    }

    inner class Transformer(
        private var thisCtType: CtTypeReference<*>,
        modelComponents: ModelComponents
    ) : SpoonVisitor() {

        /**
         * These properties use Kotlin map delegation, so each reads the entry of
         * modelComponents.components whose key equals the property name (for example "types"); a
         * missing key throws on first access.
         */
        val types: MutableMap<String, Type> by modelComponents.components
        private val typeParametersMappings: MutableMap<String, TypeParameterMapping> by modelComponents.components
        val properties: MutableMap<String, Property> by modelComponents.components
        val executables: MutableMap<String, Executable> by modelComponents.components
        private val parameters: MutableMap<String, Parameter> by modelComponents.components

        /**
         * Keyed by the (source, target) pair, so each pair holds at most one Invocation or Access
         * record.
         */
        val invokes = mutableMapOf<Pair<Executable, Executable>, Invocation>()
        val accesses = mutableMapOf<Pair<Executable, Property>, Access>()
        private val elementTypes = mutableMapOf<CtTypeReference<*>, ElementType>()

        /**
         * Canonical names of elements already scanned; scan uses it to avoid walking the same
         * element twice.
         */
        private val visitedElements = mutableSetOf<String>()

        /**
         * Fails with a NullPointerException at construction if the scanned type has no entry in
         * types, so transform should only be called for types that are part of the model.
         */
        private var thisType = types[thisCtType.canonicalName]!!

        var currentExecutable: Executable? = null
        var currentCtExecutable: CtExecutable<*>? = null
        var currentCtExecutableReference: CtExecutableReference<*>? = null
        var currentCtInterfaceExecutables = mutableSetOf<CtExecutableReference<*>>()

        fun safeDeclaration(r: CtTypeReference<*>) = r.safeDeclaration()

        fun safeDeclaration(r: CtFieldReference<*>) = r.safeDeclaration()

        fun safeDeclaration(r: CtExecutableReference<*>) = r.safeDeclaration()

        fun safeDeclaration(r: CtParameterReference<*>) = r.safeDeclaration()

        override fun scan(element: CtElement?) {

            if (null == element) return

            val elementName = element.canonicalName

            // Field references, invocations and field accesses are exempt from the visited check,
            // because the same field or call can appear at many places in a body and each
            // occurrence must still reach its visitor.
            if (!visitedElements.contains(elementName)
                || element is CtFieldReference<*>
                || element is CtInvocation<*>
                || element is CtFieldAccess<*>
            ) {
                logger.trace(VisitingMessage(elementName))
                visitedElements.add(elementName)
                super.scan(element)
            }
        }

        override fun <T : Any?> visitCtTypeReference(r: CtTypeReference<T>) {
            // Only the scanned type's own reference is expected here; with JVM assertions disabled
            // this line checks nothing.
            assert(r == thisCtType)
            val type = types[r.canonicalName] ?: return // return if the type is not part of the model

            // edge:extends superclass
            r.superclass?.let { ctType ->
                types[ctType.canonicalName]?.let { type.isExtending += it }
            }

            // safeDeclaration yields an Optional, so the type's declaration is scanned only when
            // it resolves.
            safeDeclaration(r)
                .ifPresent(TypeDeclarationScanner(type, this, r))
        }

        override fun visitCtTypeParameter(t: CtTypeParameter) {

            // Type parameters are modelled as Types keyed by their reference's canonical name; a
            // bounding type that is in the model becomes an isExtending link.
            val parameter = types[t.reference.canonicalName] ?: return
            types[t.reference.boundingType.canonicalName]?.let { boundType -> parameter.isExtending += boundType }

            val declarer = t.typeParameterDeclarer
            // Only type and method declarers register the parameter; any other declarer kind adds
            // nothing.
            when (declarer) {
                is CtType<*> -> {
                    types[declarer.reference.canonicalName]?.typeParameters?.add(parameter)
                }
                is CtMethod<*> -> {
                    executables[declarer.reference.canonicalName]?.typeParameters?.add(parameter)
                }
            }
        }

        override fun <T : Any?> visitCtFieldReference(r: CtFieldReference<T>) {

            // Properties are looked up by qualified name, unlike types and executables, which use
            // canonical names.
            val property = properties[r.qualifiedName] ?: return

            val type = createElementType(r.type) ?: return

            // Shadowing is recorded from both branches so that the link appears whichever field is
            // visited first: if the inherited x is already known when the own x arrives, the
            // filter below adds it; if the own x came first, the else-branch attaches the
            // inherited x to it.
            if (r.declaringType == thisCtType) {
                property.type = type
                thisType.properties += property

                // mark inherited non-static fields with the same name as being shadowed by this field
                thisType.inheritedProperties
                    .filter { it.name == property.name && !it.isStatic && !property.isStatic }
                    .forEach { property.shadows += it }

            } else if (types.containsKey(r.declaringType.canonicalName) && property.visibility != Visibility.PRIVATE && !property.isStatic) {
                // Only non-private, non-static fields declared on another type in the model count
                // as inherited.
                thisType.inheritedProperties += property

                thisType.properties
                    .firstOrNull { it.name == property.name && !it.isStatic }
                    ?.shadows?.add(property)
            }
        }

        override fun <T : Any?> visitCtExecutableReference(r: CtExecutableReference<T>) {

            // Resolved once, then reused for the body scan and the type-parameter scan below.
            val declarationOptional = safeDeclaration(r)

            executables[r.canonicalName]?.let { executable ->
                if (r.declaringType == thisCtType) {
                    // Own executables get their return type and have their body scanned;
                    // non-private, non-static executables from other model types are only recorded
                    // as inherited.
                    thisType.executables += executable

                    createElementType(r.type)?.let { executable.type = it }

                    declarationOptional.ifPresent(
                        ExecutableBodyScanner(
                            executable,
                            this,
                            r,
                            declarationOptional
                        )
                    )

                } else if (types.containsKey(r.declaringType.canonicalName) && executable.visibility != Visibility.PRIVATE && !executable.isStatic) {
                    thisType.inheritedExecutables += executable
                }
            }

            // Runs even when the executable is not in the model, so type parameters of any
            // resolvable declaration are still processed.
            declarationOptional.ifPresent(TypeParameterScanner(this))
        }

        /**
         * Records overriding links for currentExecutable: first one IMPLEMENTING link for each
         * interface executable it overrides, then one link for the superclass executable returned
         * by overridingExecutable, graded by how the body uses super calls.
         */
        fun visitOverridingExecutable() {

            val overriddenReferences = currentCtInterfaceExecutables
                .filter { currentCtExecutableReference!!.isOverriding(it) }
            val overriddenExecutables = overriddenReferences
                .mapNotNull { executables[it.canonicalName] }

            for (overridden in overriddenExecutables) {
                val canonicalName = Overriding.canonicalNameOf(
                    currentExecutable!!,
                    overridden,
                    OverridingQuality.IMPLEMENTING
                )
                currentExecutable!!.overrides += Overriding(
                    canonicalName.sha256().toString(),
                    canonicalName,
                    currentExecutable!!,
                    overridden,
                    OverridingQuality.IMPLEMENTING
                )
            }

            currentCtExecutableReference!!.overridingExecutable?.let { superExecRef ->
                executables[superExecRef.canonicalName]?.let { superExec ->
                    if (!superExec.isAbstract) {
                        val superCalls = currentCtExecutable!!.getElements(
                            SuperCallFilter
                        )
                        // A super call to a different executable counts as reverting; a super call
                        // to the overridden executable itself counts as overriding.
                        val revertingCall = superCalls.any { it.executable.canonicalName != superExec.canonicalName }
                        val overridingCall = superCalls.any { it.executable.canonicalName == superExec.canonicalName }
                        val statementCount = currentCtExecutable!!.body?.statements?.size
                        // The cases are checked top-down. A null body gives REDECLARING. An empty
                        // body without the matching super call gives CLEARING. A single statement
                        // calling another super method gives REVERTING, which wins even if that
                        // statement also calls superExec. `return super.foo();` alone gives
                        // DEFERRING. `super.foo(); log();` gives EXTENDING. Anything else gives
                        // REPLACING.
                        val isReplacing = when {
                            null == statementCount -> OverridingQuality.REDECLARING
                            !overridingCall && statementCount == 0 -> OverridingQuality.CLEARING
                            revertingCall && statementCount == 1 -> OverridingQuality.REVERTING
                            overridingCall && statementCount == 1 -> OverridingQuality.DEFERRING
                            overridingCall && statementCount > 1 -> OverridingQuality.EXTENDING
                            else -> OverridingQuality.REPLACING
                        }
                        // The quality is part of the canonical name, so the same pair with
                        // different qualities yields distinct ids.
                        val canonicalName = Overriding.canonicalNameOf(currentExecutable!!, superExec, isReplacing)
                        currentExecutable!!.overrides += Overriding(
                            canonicalName.sha256().toString(),
                            canonicalName,
                            currentExecutable!!,
                            superExec,
                            isReplacing
                        )
                    } else
                        currentExecutable!!.overrides += Overriding(
                            Overriding.canonicalNameOf(
                                currentExecutable!!,
                                superExec,
                                OverridingQuality.IMPLEMENTING
                            ).sha256().toString(),
                            Overriding.canonicalNameOf(
                                currentExecutable!!,
                                superExec,
                                OverridingQuality.IMPLEMENTING
                            ),
                            currentExecutable!!, superExec, OverridingQuality.IMPLEMENTING
                        )
                }
            }
        }

        override fun <T : Any?> visitCtParameter(p: CtParameter<T>) {

            // A parameter is identified by its owning executable plus its position; indexOf
            // returns -1 when p is not among currentCtExecutable's parameters.
            val parameterId = Parameter.canonicalNameOf(currentExecutable!!, currentCtExecutable!!.parameters.indexOf(p))
            val parameter = parameters[parameterId] ?: return

            currentExecutable!!.parameters += parameter

            val type = createElementType(p.type) ?: return
            parameter.type = type
        }

        /**
         * Reads and writes share one recorder; the target is the entity the field is reached
         * through, as resolved by visitDelegateExpression.
         */
        override fun <T : Any?> visitCtFieldRead(e: CtFieldRead<T>) =
            visitCtFieldAccess(e, visitDelegateExpression(e.target), AccessType.READ)

        override fun <T : Any?> visitCtFieldWrite(e: CtFieldWrite<T>) =
            visitCtFieldAccess(e, visitDelegateExpression(e.target), AccessType.WRITE)

        private fun <T> visitCtFieldAccess(
            fieldAccess: CtFieldAccess<T>,
            target: CanonicalEntity?,
            accessType: AccessType
        ) = safeDeclaration(fieldAccess.variable)
            .ifPresent(FieldAccessRecorder(this, fieldAccess, target, accessType))

        /**
         * Name heuristic: for a READ access from getName to property name, "getname" contains
         * "getname", so the executable becomes a GETTER. Because contains is used, the prefix may
         * sit anywhere in the executable's name.
         */
        fun visitAccessor(access: Access) {
            val executableName = access.source.name.toLowerCase()
            val targetName = access.target.name.toLowerCase()
            if (executableName.contains("get" + targetName) && access.accessType == AccessType.READ)
                currentExecutable!!.accessor = Accessor.GETTER
            else if (executableName.contains("set" + targetName) && access.accessType == AccessType.WRITE)
                currentExecutable!!.accessor = Accessor.SETTER
        }

        /**
         * Constructor calls and method invocations both go to the same recorder, with the call
         * target resolved to a model entity when possible.
         */
        override fun <T : Any?> visitCtConstructorCall(e: CtConstructorCall<T>) =
            visitCtAbstractInvocation(e, visitDelegateExpression(e.target))

        override fun <T : Any?> visitCtInvocation(e: CtInvocation<T>) = visitCtAbstractInvocation(e, visitDelegateExpression(e.target))

        /**
         * Maps a call or access target to a model entity. A declared field gives its Property, and
         * so does an array read on such a field. A method parameter gives its Parameter, and a
         * static type access gives its Type. Local variables and every other expression give null.
         */
        private fun <T> visitDelegateExpression(expression: CtExpression<T>?): CanonicalEntity? {
                return if ((expression is CtFieldAccess<*>) && expression.variable.declaringType != null) {
                    properties[expression.variable.qualifiedName]
                } else if ((expression is CtArrayReadImpl<*>) && (expression.target is CtFieldAccess<*>) && (expression.target as CtFieldAccess<*>).variable.declaringType != null) {
                    properties[(expression.target as CtFieldAccess<*>).variable.qualifiedName]
                } else if (expression is CtVariableAccess<*>) {
                    if (expression.variable is CtParameterReference<*>) {
                        // The parameter's position in currentCtExecutable must match the index
                        // used when the Parameter was registered, otherwise the lookup misses and
                        // null is returned.
                        safeDeclaration(expression.variable as CtParameterReference<*>)
                            .map { parameterDecl ->
                                val parameterName = Parameter.canonicalNameOf(currentExecutable!!,
                                    currentCtExecutable!!.parameters.indexOfFirst { it == parameterDecl }
                                )
                                parameters[parameterName]
                            }
                            .orElse(null)
                            ?.let { return it }
                    }
                    null

                } else if (expression is CtTypeAccess<*>) {
                    types[expression.accessedType.canonicalName]
                } else {
                    null
                }
           }

        private fun <T> visitCtAbstractInvocation(
            ctInvocation: CtAbstractInvocation<T>,
            delegate: CanonicalEntity?
        ) = safeDeclaration(ctInvocation.executable)
            .ifPresent(InvocationRecorder(this, ctInvocation, delegate))

        /**
         * Each return statement adds its expression's type to returns; a bare `return;` has no
         * expression and adds nothing.
         */
        override fun <T : Any?> visitCtReturn(returnStatement: CtReturn<T>) {
            returnStatement.returnedExpression?.type?.let { returnType ->
                val type = createElementType(returnType) ?: return@let
                currentExecutable!!.returns += type
            }
        }

        private fun createElementType(r: CtTypeReference<*>): ElementType? {

            // Results are cached per type reference; a null result leaves through the non-local
            // `return null` before getOrPut stores anything, so unresolved types are recomputed on
            // every call.
            return elementTypes.getOrPut(r) {

                when {
                    // iterables are represented by their element type with unbound cardinality
                    r !is CtArrayTypeReference<*> && !r.isGenerics
                            && safeDeclaration(r).isPresent && r.isSubtypeOf(ctIterable)
                            && r.actualTypeArguments.isNotEmpty() -> {

                        // Only the first type argument is used, e.g. List<Foo> with Foo in the
                        // model becomes Foo with UNBOUND cardinality and no type parameters; if
                        // Foo is not in the model the result is null.
                        val argument = r.actualTypeArguments.first()
                        types[argument.canonicalName]?.let { product ->
                            val cardinality = Cardinality.UNBOUND
                            val canonicalName = ElementType.canonicalNameOf(product, cardinality, listOf())
                            ElementType(canonicalName.sha256().toString(), canonicalName, product, listOf(), cardinality)
                        }
                    }

                    else -> {
                        types[r.canonicalName]?.let { product ->
                            val cardinality = if (r is CtArrayTypeReference<*>) Cardinality.N else Cardinality.ONE
                            val typeParameters = createElementTypeParameters(r)
                            val canonicalName = ElementType.canonicalNameOf(product, cardinality, typeParameters)
                            ElementType(canonicalName.sha256().toString(), canonicalName, product, typeParameters, cardinality)
                        }
                    }
                } ?: return null
            }
        }

        /**
         * Builds one mapping per resolvable type argument; arguments whose declaration does not
         * resolve, or whose types are not in the model, are dropped.
         */
        private fun createElementTypeParameters(r: CtTypeReference<*>): MutableList<TypeParameterMapping> =
            r.actualTypeArguments.mapNotNull { actualCtType ->
                safeDeclaration(actualCtType)
                    .map { decl ->
                        types[decl.reference.canonicalName]?.let { parameter ->
                            types[actualCtType.canonicalName]?.let { actualType ->
                                val canonicalName = TypeParameterMapping.canonicalNameOf(parameter, actualType)
                                // Mappings are shared through the model-wide map, so equal
                                // canonical names reuse one TypeParameterMapping instance.
                                typeParametersMappings.getOrPut(canonicalName) {
                                    TypeParameterMapping(canonicalName.sha256().toString(), canonicalName, parameter, actualType)
                                }
                            }
                        }
                    }
                    .orElse(null)
            }.toMutableList()
    }
}
