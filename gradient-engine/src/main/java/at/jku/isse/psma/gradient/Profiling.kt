package at.jku.isse.psma.gradient

import com.google.common.base.Stopwatch

import mu.KLogger

/** What [profiledInfo] does with its clock after logging: keep it running, restart it, or stop it. */
enum class ProfilerState { CONTINUE, RESET, STOP }

private val stopwatch = Stopwatch.createUnstarted()

/**
 * Logs the message at info level with the time since the clock was last (re)started; the first
 * call starts the clock.
 */
@Synchronized
fun profiledInfo(logger: KLogger, state: ProfilerState = ProfilerState.CONTINUE, message: () -> Any?) {
    logger.info { "${message()} ($stopwatch)" }
    when (state) {
        ProfilerState.RESET -> stopwatch.reset().start()
        ProfilerState.STOP -> if (stopwatch.isRunning) stopwatch.stop()
        ProfilerState.CONTINUE -> if (!stopwatch.isRunning) stopwatch.start()
    }
}
