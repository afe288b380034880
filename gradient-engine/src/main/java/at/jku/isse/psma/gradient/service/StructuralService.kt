/*
 * Runs a structural analysis of a Java project. Spoon parses the inputs into a model,
 * ModelTransformer turns that model into components, and a Version carrying a hash of those
 * components is appended to the project through StructuralDao. The project name and new version id
 * are then written to the injected properties file. Each analyze call truncates and rewrites that
 * file, so it names only the latest analysis.
 */
package at.jku.isse.psma.gradient.service

import at.jku.isse.psma.gradient.ProfilerState
import at.jku.isse.psma.gradient.asg.ModelComponents
import at.jku.isse.psma.gradient.asg.ModelTransformer
import at.jku.isse.psma.gradient.dal.StructuralDao
import at.jku.isse.psma.gradient.model.asg.Version
import at.jku.isse.psma.gradient.model.asg.Versionable
import at.jku.isse.psma.gradient.monitoring.StructuralCache
import at.jku.isse.psma.gradient.profiledInfo

import com.google.common.hash.HashCode
import com.google.common.hash.Hashing
import com.google.inject.Inject
import com.google.inject.name.Named

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Properties

import spoon.Launcher
import spoon.compiler.SpoonResource
import spoon.reflect.factory.Factory
import spoon.support.compiler.FileSystemFile
import spoon.support.compiler.FileSystemFolder
import spoon.support.compiler.ZipFolder

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class StructuralService @Inject constructor(
        private val structuralDao: StructuralDao,
        private val modelTransformer: ModelTransformer,
        @Named("structural.properties") private val structuralCacheFile: File) {
    /**
     * Steps run in order: register the project, parse, transform, persist, then write the cache
     * file. Class paths become Spoon's source classpath; a type whose canonical name matches one of
     * the extra regexes counts as a Gradient model; the tags are stored with the version.
     */
    @Throws(IOException::class)
    fun analyze(
            groupName: String,
            projectName: String,
            inputPaths: Collection<String>,
            classPaths: Collection<String> = listOf(),
            additionalGradientModelRegex: List<String> = listOf(),
            tags: List<String> = listOf()): Version {
        profiledInfo(logger) { "[$groupName - $projectName] Getting or registering the project." }
        // The canonical name joins group and project with a dot: group "org" and project "app"
        // give "org.app". The same string goes into the version and the properties file.
        val projectId = structuralDao.getOrPutProject(projectName, "$groupName.$projectName")

        profiledInfo(logger, ProfilerState.RESET) { "[$groupName - $projectName] Parsing sources and building spoon model" }
        val spoonModel = buildSpoonModel(inputPaths, classPaths)
        profiledInfo(logger, ProfilerState.RESET) { "[$groupName - $projectName] Building pillar model" }
        val modelComponents = modelTransformer.transform(spoonModel, ModelTransformer.TypeUniverse.IMPORTED, additionalGradientModelRegex)

        profiledInfo(logger, ProfilerState.RESET) { "[$groupName - $projectName] Persisting model" }
        val newVersion = createVersion(modelComponents, "$groupName.$projectName", tags)
        // The version is stored before the properties file is written, so a failed write leaves a
        // stored version that the file does not name.
        structuralDao.appendNewVersion(projectId, newVersion)

        writeProjectName("$groupName.$projectName", newVersion.id)

        profiledInfo(logger, ProfilerState.STOP) { "[$groupName - $projectName] Finished structural analysis" }
        return newVersion
    }

    /** The cache that the analysed program reads: its project and version. */
    fun prepareStructuralCache(version: Version) = StructuralCache(version.projectName, version.id)

    /**
     * Returns exactly the cache that prepareStructuralCache builds for the version.
     */
    fun prepareGradientCache(version: Version) = prepareStructuralCache(version)

    private fun writeProjectName(projectName: String, versionId: String) {
        // Properties.store also writes a timestamp comment line. FileWriter replaces any earlier
        // content and uses the platform default charset.
        Properties()
                .apply {
                    setProperty("project.name", projectName)
                    setProperty("project.version", versionId)
                }
                .let { properties -> FileWriter(structuralCacheFile).use { properties.store(it, null) } }
    }

    private fun createVersion(modelComponents: ModelComponents, projectName: String, tags: List<String>): Version {
        // Keys are sorted first so the combined hash does not depend on map iteration order. The
        // !! holds because every key is read back from the same map.
        val typeHashes = modelComponents.types.keys.sorted().map { modelComponents.types[it]!!.versionHash }
        // combineOrdered rejects an empty list and hashes of other widths, so an empty section
        // hashes to 256 zero bits, as wide as the sections' sha256 hashes.
        val typeHash = if (typeHashes.isNotEmpty()) Hashing.combineOrdered(typeHashes) else HashCode.fromBytes(ByteArray(32))

        val propertyHashes = modelComponents.properties.keys.sorted().map { modelComponents.properties[it]!!.versionHash }
        val propertyHash = if (propertyHashes.isNotEmpty()) Hashing.combineOrdered(propertyHashes) else HashCode.fromBytes(ByteArray(32))

        val executableHashes = modelComponents.executables.keys.sorted().map { modelComponents.executables[it]!!.versionHash }
        val executableHash = if (executableHashes.isNotEmpty()) Hashing.combineOrdered(executableHashes) else HashCode.fromBytes(ByteArray(32))

        // The sections are combined in the fixed order types, properties, executables, so a
        // project with no properties still puts the zero hash in the middle position.
        val versionHash = Hashing.combineOrdered(listOf(typeHash, propertyHash, executableHash)).toString()

        // Only components that are Versionable go into the version; all others are dropped.
        return Version(versionHash, modelComponents.filterIsInstance<Versionable>().toMutableSet(), projectName, tags)
    }

    private fun buildSpoonModel(inputPaths: Collection<String>, classPaths: Collection<String>): Factory {
        // Input paths that do not exist are skipped without notice. Directories are read as
        // folders, paths ending in .jar as zip archives, and anything else as a single file.
        val launcher = Launcher().also {
            inputPaths
                    .map { Paths.get(it) }
                    .filter { Files.exists(it) }
                    .forEach { path ->
                        val resource: SpoonResource = when {
                            Files.isDirectory(path) -> FileSystemFolder(path.toFile())
                            // The suffix test is case-sensitive, so "lib.JAR" is read as a plain
                            // file.
                            path.toString().endsWith(".jar") -> ZipFolder(path.toFile())
                            else -> FileSystemFile(path.toFile())
                        }
                        it.addInputResource(resource)
                    }
            // noClasspath lets Spoon build a model even when referenced types cannot be resolved.
            it.environment.noClasspath = true
            // Class path entries that do not exist are dropped, so an empty or wrong list leaves
            // Spoon with only the inputs.
            it.environment.sourceClasspath = classPaths.filter { path -> Files.exists(Paths.get(path)) }.toTypedArray()
            // Parses everything added above; the inputs and environment settings must be in place
            // before this call.
            it.buildModel()
        }

        // The factory gives access to the model that was just built.
        return launcher.factory
    }
}
