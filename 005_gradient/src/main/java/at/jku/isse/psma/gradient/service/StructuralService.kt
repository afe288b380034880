package at.jku.isse.psma.gradient.service

import at.jku.isse.psma.gradient.ProfilerState
import at.jku.isse.psma.gradient.asg.ModelComponents
import at.jku.isse.psma.gradient.asg.ModelTransformer
import at.jku.isse.psma.gradient.dal.StructuralDao
import at.jku.isse.psma.gradient.model.asg.Version
import at.jku.isse.psma.gradient.model.asg.Versionable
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

class StructuralService @Inject constructor(
        private val structuralDao: StructuralDao,
        private val modelTransformer: ModelTransformer,
        @Named("structural.properties") private val structuralCacheFile: File) {
    /**
     * Steps run in order: register the project, parse, transform, persist, then write the cache
     * file.
     */
    @Throws(IOException::class)
    fun analyze(groupName: String, projectName: String, inputPaths: Set<String>) {
        profiledInfo(logger) { "[$groupName - $projectName] Getting or registering the project." }
        // The qualified name takes the form "group.project".
        val projectId = structuralDao.getOrPutProject(projectName, "$groupName.$projectName")

        profiledInfo(logger, ProfilerState.RESET) { "[$groupName - $projectName] Parsing sources and building spoon model" }
        val spoonModel = buildSpoonModel(inputPaths)
        profiledInfo(logger, ProfilerState.RESET) { "[$groupName - $projectName] Building pillar model" }
        // Only the resolved result is persisted, so an unparsable input changes the version hash.
        val modelComponents = modelTransformer.transform(spoonModel, ModelTransformer.TypeUniverse.IMPORTED)

        profiledInfo(logger, ProfilerState.RESET) { "[$groupName - $projectName] Persisting model" }
        val newVersion = createVersion(modelComponents)
        structuralDao.appendNewVersion(projectId, newVersion)

        // Written after the new version is stored, so the file only names versions that were
        // persisted.
        writeProjectName("$groupName.$projectName", newVersion.id)

        profiledInfo(logger, ProfilerState.STOP) { "[$groupName - $projectName] Finished structural analysis" }
    }

    private fun writeProjectName(projectName: String, versionId: String) {
        Properties()
                .apply {
                    setProperty("project.name", projectName)
                    setProperty("project.version", versionId)
                }
                .store(FileWriter(structuralCacheFile), null)
    }

    private fun createVersion(modelComponents: ModelComponents): Version {
        // Keys are sorted so that the ordered combine gives the same hash whatever the map's
        // order.
        val typeHashes = modelComponents.types.keys.sorted().map { modelComponents.types[it]!!.versionHash }
        // combineOrdered rejects an empty list, so an empty section hashes to fromInt(0).
        val typeHash = if (typeHashes.isNotEmpty()) Hashing.combineOrdered(typeHashes) else HashCode.fromInt(0)

        val propertyHashes = modelComponents.properties.keys.sorted().map { modelComponents.properties[it]!!.versionHash }
        val propertyHash = if (propertyHashes.isNotEmpty()) Hashing.combineOrdered(propertyHashes) else HashCode.fromInt(0)

        val executableHashes = modelComponents.executables.keys.sorted().map { modelComponents.executables[it]!!.versionHash }
        val executableHash = if (executableHashes.isNotEmpty()) Hashing.combineOrdered(executableHashes) else HashCode.fromInt(0)

        // Three sections in a fixed order; identical components give an identical version id.
        val versionHash = Hashing.combineOrdered(listOf(typeHash, propertyHash, executableHash)).toString()

        // Only components that carry a version are stored in the Version.
        return Version(versionHash, modelComponents.filterIsInstance<Versionable>().toMutableSet())
    }

    private fun buildSpoonModel(inputPaths: Set<String>): Factory {
        val launcher = Launcher().also {
            inputPaths
                    .map { Paths.get(it) }
                    .filter { Files.exists(it) }
                    .forEach { path ->
                        val resource: SpoonResource = when {
                            Files.isDirectory(path) -> FileSystemFolder(path.toFile())
                            // Jars are read as zip folders; any other file is added as a single
                            // source file.
                            path.toString().endsWith(".jar") -> ZipFolder(path.toFile())
                            else -> FileSystemFile(path.toFile())
                        }
                        it.addInputResource(resource)
                    }
            // No classpath, so sources parse even when their referenced libraries are absent.
            it.environment.noClasspath = true
            it.buildModel()
        }

        return launcher.factory
    }
}
