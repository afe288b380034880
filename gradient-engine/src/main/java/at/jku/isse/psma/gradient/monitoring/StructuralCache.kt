package at.jku.isse.psma.gradient.monitoring

import com.google.gson.Gson

import java.io.InputStreamReader

/**
 * The analysed project ("group.project") and version a monitored program belongs to; the code
 * analysis writes it as JSON, the program reads it from the classpath resource `gcache.json`.
 */
class StructuralCache(
    var projectName: String? = null,
    var versionId: String? = null,
    var additionalGradientModelRegex: String? = null
) {
    /** Reads `gcache.json` again; without one the values stay as they are. */
    fun reload() {
        val resource = (Thread.currentThread().contextClassLoader ?: javaClass.classLoader).getResource("gcache.json") ?: return
        val read = InputStreamReader(resource.openStream(), Charsets.UTF_8).use { Gson().fromJson(it, StructuralCache::class.java) }
        projectName = read.projectName
        versionId = read.versionId
        additionalGradientModelRegex = read.additionalGradientModelRegex
    }
}
