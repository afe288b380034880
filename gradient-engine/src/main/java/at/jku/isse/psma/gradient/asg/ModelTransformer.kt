/*
 * Converts a Spoon model into Gradient ASG components in two parallel passes that share one
 * DeclarationCache. First, type references are split into declared, imported and fringe maps keyed
 * by canonical name, limited by the TypeUniverse. Each reference then becomes nodes, which are
 * merged into one ModelComponents. Relationships are attached only afterwards, so the nodes must
 * already exist.
 */
package at.jku.isse.psma.gradient.asg

import com.google.common.base.Stopwatch

import java.io.IOException
import java.util.stream.Collectors

import spoon.reflect.declaration.CtType
import spoon.reflect.factory.Factory
import spoon.reflect.reference.CtTypeReference

class ModelTransformer {

	/**
	 * Transforms a spoon model ([factory]) into a Gradient ASG.
	 */
	@Throws(IOException::class)
	fun transform(
			factory: Factory,
			universe: TypeUniverse = TypeUniverse.DECLARED,
			additionalGradientModelRegex: List<String> = listOf()): ModelComponents {
		val cache = DeclarationCache(factory)
		val nodeTransformer = AsgNodeTransformer(cache, additionalGradientModelRegex.map(::Regex))
		val relTransformer = AsgRelationshipTransformer(cache)

		// Generate Nodes
		val stopWatch = Stopwatch.createStarted()
		logger.debug { "Preparing type universe with upper limit: $universe" }
		val (declaredTypes, importedTypes, fringeType) = prepareTypes(factory, universe)
		logger.debug { "\tFinished after $stopWatch" }

		stopWatch.reset().start()
		logger.debug { "Transforming ASG elements to nodes" }

		// Partial results are collected into a list first, so the merge runs sequentially from an
		// empty ModelComponents rather than inside the parallel stream.
		val model: ModelComponents = (declaredTypes.values + importedTypes.values + fringeType.values)
				.parallelStream()
				.map(NodeTransformation(nodeTransformer))
				.collect(Collectors.toList())
				.fold(ModelComponents(), ModelComponents.Companion::mergeLeft)

		logger.debug { "\tFinished after $stopWatch" }
		logger.debug { "\tGenerated $model" }

		// Generate Relationships
		stopWatch.reset().start()
		// Fringe types received nodes above but get no relationships of their own here, because
		// only declared and imported types are iterated.
		logger.debug { "Attaching relationships to nodes" }
		(declaredTypes.values + importedTypes.values)
				.parallelStream()
				.forEach(RelationshipTransformation(relTransformer, model))

		logger.debug(FinishedMessage(stopWatch))
		logger.debug(GeneratedModelMessage(model))
		logger.debug { "Cache Statistics:\n${cache.toString().prependIndent("\t\t")}" }
		return model
	}

	private data class Types(
			val declaredTypes: Map<String, CtTypeReference<*>>,
			val importedTypes: Map<String, CtTypeReference<*>>,
			val fringeType: Map<String, CtTypeReference<*>>)

	/**
	 * Selects all referenced and declared types belonging to the [TypeUniverse].
	 */
	private fun prepareTypes(factory: Factory, universe: TypeUniverse): Types {
		/**
		 * Returns true for references to keep, and filter uses it that way: those with a non-blank
		 * simple name that are neither the null type nor generic.
		 */
		val excludedTypes: (CtTypeReference<*>) -> Boolean =  {t -> t.simpleName.isNotBlank() && t != factory.Type().NULL_TYPE && !t.isGenerics }
		val builtInTypes = with(factory.Type()) { listOf(
			BOOLEAN, BYTE, CHARACTER, DATE, DOUBLE, FLOAT, INTEGER, LONG, SHORT, STRING, VOID, OBJECT
		).associateBy { it.canonicalName() } }
		val declaredTypes = factory.Type().getAll(true).map(CtType<*>::getReference).associateBy { it.canonicalName() }
		val importedTypes = mutableMapOf<String, CtTypeReference<*>>()
		val fringeTypes = mutableMapOf<String, CtTypeReference<*>>()

		/**
		 * Compares enum order, so both IMPORTED and FRINGE collect imported types.
		 */
		if (universe >= TypeUniverse.IMPORTED) {
			importedTypes.putAll(declaredTypes.values.flatMap {it.typeDeclaration.referencedTypes }.filter(excludedTypes).filterNotNull().associateBy { it.canonicalName() }.toMutableMap())
			importedTypes.putAll(builtInTypes)
			// A type that is both referenced or built in and also declared stays only among
			// declared types, so it gets one set of nodes.
			importedTypes.keys.removeAll(declaredTypes.keys)

			if (universe >= TypeUniverse.FRINGE) {
				// An imported type that is neither in the model nor on the class path has no
				// declaration and adds no fringe types.
				fringeTypes.putAll(importedTypes.values.mapNotNull { it.typeDeclaration }.flatMap { it.referencedTypes }.filter(excludedTypes).filterNotNull().associateBy { it.canonicalName() }.toMutableMap())
				fringeTypes.keys.removeAll((declaredTypes.keys + importedTypes.keys))
			}
		}
		return Types(declaredTypes, importedTypes, fringeTypes)
	}

	/**
	 * Constant order defines the comparisons in prepareTypes, and each level includes everything
	 * below it.
	 */
	enum class TypeUniverse { DECLARED, IMPORTED, FRINGE}
}
