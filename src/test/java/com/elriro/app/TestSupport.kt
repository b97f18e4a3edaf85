package com.elriro.app

import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Collections

/** The server stand-in of stubs/, started once per test run on a free port; the app is pointed at it. */
object TestServer {
    /** Every line the server has printed, such as the reset codes that it "mails". */
    val log: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val url: String by lazy {
        val process = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "0")
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val lines = process.inputStream.bufferedReader()
        val port = lines.readLine().substringAfterLast(' ')
        Thread { lines.forEachLine { log += it } }.apply { isDaemon = true }.start()
        "http://127.0.0.1:$port/"
    }

    fun start() {
        System.setProperty("elriro.server", url)
    }
}

/** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
fun awaitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** viewModel()'s shared factory keeps the Application of the test that used it first: forget it. */
fun resetViewModelFactory() =
    AndroidViewModelFactory::class.java.getDeclaredField("_instance").run { isAccessible = true; set(null, null) }
