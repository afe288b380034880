/*
 * Turns one Spoon type reference into model components: the type, its fields, its executables,
 * their parameters and the formal type parameters met along the way, each stored in a map keyed by
 * canonical name. transform creates a fresh inner Transformer and scans the root reference.
 * visitCtTypeReference then scans the declaration's fields, executables and type parameters, and
 * each executable scans its own parameters. The executable handler leaves its result in two fields
 * that visitCtParameter reads, so parameters must be scanned right after their executable.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.annotation.GradientModel
import at.jku.isse.psma.gradient.model.asg.Availability
import at.jku.isse.psma.gradient.model.asg.Executable
import at.jku.isse.psma.gradient.model.asg.Parameter
import at.jku.isse.psma.gradient.model.asg.Property
import at.jku.isse.psma.gradient.model.asg.Quality
import at.jku.isse.psma.gradient.model.asg.Type
import at.jku.isse.psma.gradient.model.asg.Visibility

import com.google.common.base.Stopwatch
import com.google.common.hash.Hashing

import mu.KotlinLogging

import spoon.reflect.declaration.CtElement
import spoon.reflect.declaration.CtExecutable
import spoon.reflect.declaration.CtMethod
import spoon.reflect.declaration.CtParameter
import spoon.reflect.declaration.CtTypeMember
import spoon.reflect.declaration.CtTypeParameter
import spoon.reflect.declaration.ModifierKind
import spoon.reflect.reference.CtExecutableReference
import spoon.reflect.reference.CtFieldReference
import spoon.reflect.reference.CtTypeReference

/**
 * Messages are built in lambdas, so they are only formatted when trace or debug logging is on.
 */
val logger = KotlinLogging.logger {}

/**
 * A type whose canonical name fully matches any regex in additionalGradientModelRegex is flagged
 * as a gradient model; with the default empty list only the annotation counts.
 */
class AsgNodeTransformer(
    declarationCache: DeclarationCache,
    private val additionalGradientModelRegex: List<Regex> = listOf(),
) : BaseTransformer(declarationCache) {
    /**
     * Inner so it can read additionalGradientModelRegex; it holds per-run state, so each instance
     * serves a single transform call.
     */
    private inner class Transformer(
        val thisType: CtTypeReference<*>,
        val modelComponents: ModelComponents = ModelComponents()
    ) : SpoonVisitor() {
        // Each map is stored in the shared component map under its property name
        private val types: MutableMap<String, Type> by modelComponents.components
        private val properties: MutableMap<String, Property> by modelComponents.components
        private val executables: MutableMap<String, Executable> by modelComponents.components
        private val parameters: MutableMap<String, Parameter> by modelComponents.components

        /**
         * Set by visitCtExecutableReference before it scans parameters and left in place
         * afterwards; visitCtParameter needs both to be non-null.
         */
        private var currentExecutable: Executable? = null
        private var currentCtExecutable: CtExecutable<*>? = null

        private val visitedElements = mutableSetOf<String>()

        /**
         * Null is ignored. Deduplication is by canonical name, so an element whose name was
         * already seen is skipped together with all its children.
         */
        override fun scan(element: CtElement?) {
            if (null == element) return
            val elementName = element.canonicalName()
            if (elementName !in visitedElements) {
                logger.trace { "Visiting: $elementName" }
                visitedElements.add(elementName)
                super.scan(element)
            }
        }

        override fun <T> visitCtTypeReference(r: CtTypeReference<T>) {
            // Only the root reference passed to transform is expected here; the check runs only
            // when JVM assertions are enabled.
            assert(r == thisType)

            // If no declaration is found, versionHash falls back to BaseTransformer.emptyHash, the
            // type keeps the UNAVAILABLE, CONCRETE and PUBLIC defaults below, and none of its
            // members are scanned.
            val declaration = r.safeDeclaration()
            val versionHash =
                declaration.map { it.sha256() }.orElse(BaseTransformer.emptyHash)
            // The id changes when either the name or the declaration hash changes; combineOrdered
            // depends on order, so the name hash must stay first.
            val id = Hashing.combineOrdered(
                listOf(r.canonicalName().sha256(), versionHash)
            ).toString()
            val canonicalName = r.canonicalName()
            val type = Type(
                id = id,
                fqn = r.simpleName,
                canonicalName = canonicalName,
                availability = Availability.UNAVAILABLE,
                quality = Quality.CONCRETE,
                visibility = Visibility.PUBLIC,
                typeParameter = false,
                gradientModel = false,
                versionHash = versionHash
            )
            // Stored before the ifPresent block, which mutates this same object, so the map entry
            // reflects the values set there.
            types[type.canonicalName] = type

            declaration.ifPresent {
                // A declaration found by safeDeclaration while r.declaration is null counts as
                // BINARY.
                type.availability = when (r.declaration) {
                    null -> Availability.BINARY
                    else -> Availability.SOURCE
                }

                // The interface test runs first, so an interface is PURE whatever its modifiers;
                // an abstract class is PARTIAL.
                type.quality = when {
                    r.isInterface -> Quality.PURE
                    r.modifiers.contains(ModifierKind.ABSTRACT) -> Quality.PARTIAL
                    else -> Quality.CONCRETE
                }

                // Package-private and public both map to PUBLIC, protected to INHERITANCE.
                type.visibility = when {
                    r.modifiers.contains(ModifierKind.PRIVATE) -> Visibility.PRIVATE
                    r.modifiers.contains(ModifierKind.PROTECTED) -> Visibility.INHERITANCE
                    else -> Visibility.PUBLIC
                }

                // A type whose canonical name matches an extra regex counts as annotated.
                type.gradientModel = null != it.getAnnotation(GradientModel::class.java)
                        || additionalGradientModelRegex.any { regex -> regex.matches(canonicalName) }

                // These calls return references, inherited ones included, which reach
                // visitCtFieldReference and visitCtExecutableReference; type parameters reach
                // visitCtTypeParameter.
                scan(it.allFields)
                scan(it.allExecutables)
                scan(it.formalCtTypeParameters)
            }
        }

        override fun visitCtTypeParameter(t: CtTypeParameter) {
            // Hashes the type parameter itself, so there is no empty-hash fallback here.
            val versionHash = t.sha256()

            val id = Hashing.combineOrdered(
                listOf(t.reference.canonicalName().sha256(), versionHash)
            ).toString()

            val canonicalName = t.reference.canonicalName()
            val typeParameter = Type(
                id = id,
                fqn = t.simpleName,
                canonicalName = canonicalName,
                availability = Availability.UNAVAILABLE,
                quality = Quality.PURE,
                visibility = when {
                    // Visibility is taken from the modifiers of the declaring type or method.
                    t.typeParameterDeclarer.modifiers.contains(ModifierKind.PRIVATE) -> Visibility.PRIVATE
                    t.typeParameterDeclarer.modifiers.contains(ModifierKind.PROTECTED) -> Visibility.INHERITANCE
                    else -> Visibility.PUBLIC
                },
                typeParameter = true,
                gradientModel = false,
                versionHash = versionHash
            )
            // Type parameters share the types map with ordinary types.
            types[typeParameter.canonicalName] = typeParameter
        }

        override fun <T> visitCtFieldReference(r: CtFieldReference<T>) {
            val field = r.safeDeclaration()
            // An unresolvable field still yields a property, hashed with
            // BaseTransformer.emptyHash.
            val versionHash = field.map { it.sha256() }.orElse(BaseTransformer.emptyHash)

            // Fields use qualifiedName for both the id and the map key.
            val id = Hashing.combineOrdered(
                listOf(r.qualifiedName.sha256(), versionHash)
            ).toString()
            val property = Property(
                id = id,
                fqn = r.simpleName,
                canonicalName = r.qualifiedName,
                visibility = when {
                    r.modifiers.contains(ModifierKind.PRIVATE) -> Visibility.PRIVATE
                    r.modifiers.contains(ModifierKind.PROTECTED) -> Visibility.INHERITANCE
                    else -> Visibility.PUBLIC
                },
                finalProperty = r.modifiers.contains(ModifierKind.FINAL),
                static = r.modifiers.contains(ModifierKind.STATIC),
                gradientType = r.type.toGradientType(),
                versionHash = versionHash
            )
            properties[property.canonicalName] = property
        }

        override fun <T> visitCtExecutableReference(r: CtExecutableReference<T>) {
            val declaration = r.safeDeclaration()
            // Unresolvable declarations, and those that are not type members, add no executable
            // and scan no parameters.
            declaration.ifPresent { ele ->
                when (ele) {
                    is CtTypeMember -> {
                        val versionHash = ele.sha256()

                        val id = Hashing.combineOrdered(
                            listOf(r.canonicalName().sha256(), versionHash)
                        ).toString()
                        val canonicalName = r.canonicalName()
                        // abstract is true for every executable when the root type is an
                        // interface; otherwise it is true only with the abstract modifier.
                        val executable = Executable(
                            id = id,
                            fqn = r.simpleName,
                            canonicalName = canonicalName,
                            abstract = ele.modifiers.contains(ModifierKind.ABSTRACT) || thisType.isInterface,
                            visibility = when {
                                ele.modifiers.contains(ModifierKind.PRIVATE) -> Visibility.PRIVATE
                                ele.modifiers.contains(ModifierKind.PROTECTED) -> Visibility.INHERITANCE
                                else -> Visibility.PUBLIC
                            },
                            static = ele.modifiers.contains(ModifierKind.STATIC),
                            constructor = r.isConstructor,
                            gradientType = r.type.toGradientType(),
                            versionHash = versionHash
                        )
                        executables[executable.canonicalName] = executable

                        // Must come before scan(ele.parameters), because visitCtParameter reads
                        // both fields.
                        currentCtExecutable = ele
                        currentExecutable = executable

                        // Only methods are checked for their own type parameters, since
                        // constructors are not CtMethod.
                        if (ele is CtMethod<*>) {
                            if (ele.formalCtTypeParameters.isNotEmpty()) {
                                scan(ele.formalCtTypeParameters)
                            }
                        }

                        scan(ele.parameters)
                    }
                }
            }
        }

        override fun <T> visitCtParameter(p: CtParameter<T>) {
            // The index is the zero-based position of p in the current declaration's parameter
            // list, so a second parameter gives 1.
            val canonicalName =
                Parameter.canonicalNameOf(currentExecutable!!, currentCtExecutable!!.parameters.indexOf(p))
            // The id hashes only the canonical name, with no version hash.
            val id = canonicalName.sha256().toString()
            val parameter = Parameter(
                id = id,
                fqn = p.simpleName,
                canonicalName = canonicalName,
                gradientType = p.type.toGradientType()
            )
            parameters[parameter.canonicalName] = parameter
        }
    }

    fun transform(ctTypeReference: CtTypeReference<*>): ModelComponents {
        val stopWatch = Stopwatch.createStarted()
        // A fresh Transformer for each call, so visited names and maps never carry over between
        // types.
        val modelTransformer = Transformer(ctTypeReference)
        modelTransformer.scan(ctTypeReference)
        // The stopwatch's text is the time elapsed since the scan began.
        logger.debug { "Transformed ${ctTypeReference.canonicalName()} ($stopWatch)" }
        return modelTransformer.modelComponents
    }
}
