/*
 * Resolves Spoon references to their declarations through four Guava loading caches, one each for
 * types, fields, executables and parameters. The constructor scans the model's input class loader
 * once and indexes every class by name. The type, field and executable loaders use that index
 * together with the model's type factory, returning an empty Optional for names known to neither.
 * Entries expire five minutes after being written, and hit statistics are kept for toString.
 */
package at.jku.isse.psma.gradient.asg

import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.reflect.ClassPath

import java.io.IOException
import java.util.Optional
import java.util.concurrent.TimeUnit

import spoon.reflect.declaration.CtExecutable
import spoon.reflect.declaration.CtField
import spoon.reflect.declaration.CtParameter
import spoon.reflect.declaration.CtType
import spoon.reflect.factory.Factory
import spoon.reflect.reference.CtExecutableReference
import spoon.reflect.reference.CtFieldReference
import spoon.reflect.reference.CtParameterReference
import spoon.reflect.reference.CtTypeReference

class DeclarationCache @Throws(IOException::class) internal constructor(factory: Factory) {
    private val typeFactory = factory.Type()
    /**
     * Only the keys are read, as a membership test of qualified class names.
     */
    private val classPath = ClassPath.from(factory.environment.inputClassLoader)
        .allClasses
        .associateBy { it.name }

    /**
     * Absence is wrapped in Optional because a Guava CacheLoader may not return null.
     */
    internal val type = CacheBuilder.newBuilder()
        .maximumSize(5000)
        .expireAfterWrite(5, TimeUnit.MINUTES)
        .recordStats()
        .build(object : CacheLoader<CtTypeReference<*>, Optional<CtType<*>>>() {
            override fun load(key: CtTypeReference<*>): Optional<CtType<*>> {
                return if (typeFactory.get<Any>(key.qualifiedName) == null && key.qualifiedName !in classPath) Optional.empty()
                else Optional.of(key.typeDeclaration)
            }
        })

    internal val property = CacheBuilder.newBuilder()
        .maximumSize(5000)
        .expireAfterWrite(5, TimeUnit.MINUTES)
        .recordStats()
        .build(object : CacheLoader<CtFieldReference<*>, Optional<CtField<*>>>() {
            override fun load(key: CtFieldReference<*>): Optional<CtField<*>> {
                val declaringType = key.declaringType
                // A field with no declaring type, or one declared in an unknown type, resolves to
                // empty; ofNullable also turns a missing declaration into empty.
                return if (declaringType == null || (typeFactory.get<Any>(declaringType.qualifiedName) == null && declaringType.qualifiedName !in classPath)) Optional.empty()
                else Optional.ofNullable(key.fieldDeclaration)
            }
        })

    /**
     * Holds up to 10000 entries, twice the limit of the other caches.
     */
    internal val executable = CacheBuilder.newBuilder()
        .maximumSize(10000)
        .expireAfterWrite(5, TimeUnit.MINUTES)
        .recordStats()
        .build(object : CacheLoader<CtExecutableReference<*>, Optional<CtExecutable<*>>>() {
            override fun load(key: CtExecutableReference<*>): Optional<CtExecutable<*>> {
                val declaringType = key.declaringType
                return if (declaringType == null || (typeFactory.get<Any>(declaringType.qualifiedName) == null && declaringType.qualifiedName !in classPath)) Optional.empty()
                else Optional.ofNullable(key.executableDeclaration)
            }
        })

    internal val parameter = CacheBuilder.newBuilder()
        .maximumSize(5000)
        .expireAfterWrite(5, TimeUnit.MINUTES)
        .recordStats()
        .build(object : CacheLoader<CtParameterReference<*>, Optional<CtParameter<*>>>() {
            override fun load(key: CtParameterReference<*>): Optional<CtParameter<*>> {
                // Unlike the others, this loader does no class-path check.
                return Optional.of(key.declaration)
            }
        })

    override fun toString(): String {
        // One tab-separated line per cache.
        return "Type\t\t${type.stats()}\n" +
                "Property\t${property.stats()}\n" +
                "Executable\t${executable.stats()}\n" +
                "Parameter\t${parameter.stats()}"
    }
}
