/*
 * Checks the ASG transformation rules on the sample sources, which are parsed once without a
 * classpath and transformed lazily into one shared model. The rules covered are access cardinality
 * and kind, getter and setter detection, overriding quality, each type's availability, quality and
 * visibility, and Gradient-model marking. One test parses its own in-memory source to exercise the
 * FRINGE universe.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.asg.AccessType
import at.jku.isse.psma.gradient.model.asg.Accessor
import at.jku.isse.psma.gradient.model.asg.Availability
import at.jku.isse.psma.gradient.model.asg.Cardinality
import at.jku.isse.psma.gradient.model.asg.OverridingQuality
import at.jku.isse.psma.gradient.model.asg.Quality
import at.jku.isse.psma.gradient.model.asg.Visibility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

import spoon.Launcher
import spoon.support.compiler.VirtualFile

/** The rules of the ASG transformers, on the sample sources. */
class ModelTransformerTest {
    companion object {
        /**
         * Built lazily and then shared by every test; noClasspath lets the samples reference types
         * whose declarations are absent.
         */
        private val factory by lazy {
            Launcher().apply {
                addInputResource("src/test/resources/sample")
                environment.noClasspath = true
                buildModel()
            }.factory
        }
        /**
         * With this extra regex, sample.Box counts as a Gradient model even though it does not
         * match the other rule that sample.Item meets.
         */
        private val model by lazy { transform(listOf("sample\\.Bo.*")) }

        private fun transform(regex: List<String>) =
            ModelTransformer().transform(factory, ModelTransformer.TypeUniverse.IMPORTED, regex)

        /**
         * getValue throws NoSuchElementException when the name is missing, so a renamed member
         * fails the test here.
         */
        private fun executable(name: String) = model.executables.getValue(name)
    }

    @Test
    fun accessesWidenTheirCardinalityAndBecomeFullWhenReadAndWritten() {
        val count = model.properties.getValue("sample.Item#count")
        // single fails unless the executable has exactly one access to count.
        fun access(executable: String) = executable(executable).accesses.single { it.target == count }
        // Cardinality widens from ONE through N to UNBOUND; grow both reads and writes count, so
        // its access is FULL.
        assertEquals(Cardinality.ONE to AccessType.READ, access("sample.Item#getCount()").let { it.cardinality to it.accessType })
        assertEquals(Cardinality.N to AccessType.READ, access("sample.Item#twice()").let { it.cardinality to it.accessType })
        assertEquals(Cardinality.UNBOUND to AccessType.FULL, access("sample.Item#grow(java.lang.Integer)").let { it.cardinality to it.accessType })
    }

    @Test
    fun gettersAndSettersAreDetected() {
        assertEquals(Accessor.GETTER, executable("sample.Item#getCount()").accessor)
        assertEquals(Accessor.SETTER, executable("sample.Item#setCount(java.lang.Integer)").accessor)
        assertNull(executable("sample.Item#twice()").accessor)
    }

    @Test
    fun overridingQualities() {
        // single requires exactly one overriding per executable.
        fun quality(executable: String) = executable(executable).overrides.single().quality
        assertEquals(OverridingQuality.EXTENDING, quality("sample.Item#describe()"))
        assertEquals(OverridingQuality.DEFERRING, quality("sample.Item#reset()"))
        assertEquals(OverridingQuality.CLEARING, quality("sample.Item#clear()"))
        assertEquals(OverridingQuality.REPLACING, quality("sample.Item#print()"))
        assertEquals(OverridingQuality.IMPLEMENTING, quality("sample.Base#getName()"))
    }

    @Test
    fun typesHaveAvailabilityQualityAndVisibility() {
        fun type(name: String) = model.types.getValue(name).let { Triple(it.availability, it.quality, it.visibility) }
        assertEquals(Triple(Availability.SOURCE, Quality.CONCRETE, Visibility.PUBLIC), type("sample.Item"))
        assertEquals(Triple(Availability.SOURCE, Quality.PARTIAL, Visibility.PUBLIC), type("sample.Base"))
        assertEquals(Triple(Availability.SOURCE, Quality.PURE, Visibility.PUBLIC), type("sample.Named"))
        // Nested types use $ in their canonical names, and INHERITANCE stands for protected.
        assertEquals(Visibility.INHERITANCE, type("sample.Item\$Part").third)
        assertEquals(Visibility.PRIVATE, type("sample.Item\$Secret").third)
        // The annotation type is found on the class path only, so it is BINARY, while String is
        // expected to be UNAVAILABLE.
        assertEquals(Availability.BINARY, type("at.jku.isse.psma.gradient.annotation.GradientModel").first)
        assertEquals(Availability.UNAVAILABLE, type("java.lang.String").first)
    }

    @Test
    fun annotatedTypesAndTypesMatchingAnExtraRegexAreGradientModels() {
        assertEquals(listOf(true, true, false), listOf("sample.Item", "sample.Box", "sample.Base").map { model.types.getValue(it).gradientModel })
        // Without the extra regex sample.Box is not a Gradient model, so its true value above
        // comes from the regex alone.
        assertFalse(transform(listOf()).types.getValue("sample.Box").gradientModel)
    }

    @Test
    fun theFringeUniverseSkipsAnImportedTypeThatCannotBeFound() {
        val factory = Launcher().apply {
            // An in-memory source that references missing.Thing, which no input declares.
            addInputResource(VirtualFile("package other; public class Uses { missing.Thing thing; }", "other/Uses.java"))
            environment.noClasspath = true
            buildModel()
        }.factory
        // Under FRINGE the unresolvable reference still yields a type entry, and that entry is
        // expected to be UNAVAILABLE.
        val types = ModelTransformer().transform(factory, ModelTransformer.TypeUniverse.FRINGE).types
        assertEquals(Availability.UNAVAILABLE, types.getValue("missing.Thing").availability)
    }
}
