/*
 * Generates the Java source of an AspectJ aspect that makes every class matched by a configured
 * type pattern implement `__Gradient_Observable__`. `onlyIf` skips the task when the pattern
 * provider has no value, and `generate` skips a blank value. Otherwise `generate` builds the
 * aspect type with `configureAspectSpec` and has JavaPoet write it into `outputDirectory`.
 */
package at.jku.isse.gradient.gradle.tasks

import at.jku.isse.gradient.gradle.Conventions
import at.jku.isse.gradient.runtime.__Gradient_Observable__
import at.jku.isse.gradient.runtime.__TimeBased_Gradient_Observable__

import com.squareup.javapoet.AnnotationSpec
import com.squareup.javapoet.FieldSpec
import com.squareup.javapoet.JavaFile
import com.squareup.javapoet.TypeSpec

import javax.inject.Inject
import javax.lang.model.element.Modifier

import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.DeclareParents
import org.gradle.api.DefaultTask
import org.gradle.api.file.Directory
import org.gradle.api.provider.Provider
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

open class GenerateAdditionalPointcutsTask @Inject constructor(
    @get:OutputDirectory
    val outputDirectory : Directory, @get:Input
    val typePattern : Provider<String>) : DefaultTask() {
    init {
        description = "Generates additional aspects including pointcut handling the extension <includes> and <excludes>."
        // A present but blank pattern still passes this check, so the task runs and `generate`
        // writes nothing.
        onlyIf { typePattern.isPresent }
    }

    private fun configureAspectSpec(typePattern : String) : TypeSpec =
        if (typePattern.isBlank()) {
            // `generate` checks for a blank pattern before calling, so this throw is reached only
            // through some other caller.
            throw IllegalArgumentException("Expected to find type patterns.")
        } else {
            TypeSpec
                .classBuilder(Conventions.FILE_DYNAMIC_POINTCUT)
                .addModifiers(Modifier.PUBLIC)
                .addAnnotation(Aspect::class.java)
                .addField(
                    FieldSpec
                        .builder(__Gradient_Observable__::class.java, "implementedInterfaces", Modifier.PRIVATE)
                        .addAnnotation(AnnotationSpec.builder(DeclareParents::class.java)
                            .addMember("value", "\$S", "!is(InterfaceType) && !is(EnumType) && $typePattern")
                            .addMember("defaultImpl", "\$T.class", __TimeBased_Gradient_Observable__::class.java)
                            .build())
                        .build())
                .build()
        }

    @TaskAction
    fun generate() {
        // Calling `get()` here is safe from absence because `onlyIf` already required `isPresent`.
        if (typePattern.get().isNotBlank()) {
            logger.debug("Generating additional aspects.")
            val typeSpec = configureAspectSpec(typePattern.get())
            JavaFile.builder("at.jku.isse.gradient.monitoring", typeSpec)
                .build()
                .writeTo(outputDirectory.asFile)
        }
    }
}
