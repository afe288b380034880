/*
 * Names the plugin shares: source set, aspect source directory, runtime dependency coordinate, and
 * the configurations and tasks it creates or looks up.
 */
package at.jku.isse.psma.gradient.gradle

const val SOURCESET_INPUT_JAVA = "main"
const val SOURCE_PATH_ASPECT = "src/main/aspectj"

const val DEPENDENCY_ASPECTJRT = "org.aspectj:aspectjrt:1.9.+"

const val CONFIGURATION_ASPECT = "aspect"
const val CONFIGURATION_RUNTIME_ONLY = "compile"

const val TASK_COMPILE_JAVA = "compileJava"
const val TASK_COMPILE_KOTLIN = "compileKotlin"
const val TASK_COMPILE_ASPECTJ = "compileAspectj"
const val TASK_STRUCTURAL_ANALYSIS = "structuralAnalysis"
