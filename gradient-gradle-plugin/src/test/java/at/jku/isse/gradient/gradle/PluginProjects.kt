/*
 * Helpers shared by the plugin tests. pluginProject builds a throwaway Java project in a temporary
 * directory, onlyIf asks a task's skip condition without running it, and execute runs a task's
 * actions in place. sampleSources supplies two classes: one annotated, and one reached only
 * through includes. Tests build the project, optionally set includes, then execute tasks one by
 * one in dependency order.
 */
package at.jku.isse.gradient.gradle

import java.io.File
import java.nio.file.Files

import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.TaskInternal
import org.gradle.api.internal.TaskOutputsInternal
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.testfixtures.ProjectBuilder

/** A Java project with the given sources (path under src/main/java to text) and the plugin applied by its id. */
fun pluginProject(sources: Map<String, String>, includes: String? = null): Project {
    val directory = Files.createTempDirectory("gradient-plugin").toFile()
    sources.forEach { (path, text) -> File(directory, "src/main/java/$path").apply { parentFile.mkdirs() }.writeText(text) }
    // Created even when no source is given; the code-analysis test reads gcache.json back from
    // this directory.
    File(directory, "src/main/resources").mkdirs()
    return ProjectBuilder.builder().withProjectDir(directory).withName("sample").build().also {
        // Group and name give the canonical project name test.sample that the tests expect.
        it.group = "test"
        // Applied first, so the main source set and compileJava exist before the plugin under test
        // is applied.
        it.pluginManager.apply("java")
        it.repositories.mavenLocal()
        it.pluginManager.apply("at.jku.isse.gradient")
        // A null includes leaves the extension property untouched.
        includes?.let { pattern -> it.extensions.getByType(GradientExtension::class.java).includes.set(pattern) }
    }
}

/**
 * Evaluates the task's onlyIf conditions through Gradle's internal API, without running the task.
 */
fun onlyIf(task: Task) = (task as TaskInternal).onlyIf.isSatisfiedBy(task)

/** Runs the task's actions; compileJava as a full compilation, since ProjectBuilder keeps no task history. */
fun execute(task: Task) {
    if (task is JavaCompile) {
        task.options.isIncremental = false
        (task.outputs as TaskOutputsInternal).setPreviousOutputFiles(task.project.files())
    }
    // Actions run in order, with no dependency resolution, onlyIf check or up-to-date check.
    task.actions.forEach { it.execute(task) }
}

val sampleSources = mapOf(
    "sample/Account.java" to """
        package sample;
        @at.jku.isse.psma.gradient.annotation.GradientModel
        public class Account {
            private int balance;
            public int deposit(int amount) { balance = balance + amount; return balance; }
        }""",
    "sample/Ledger.java" to """
        package sample;
        public class Ledger {
            private int entries;
            public void record() { entries++; }
        }""")
