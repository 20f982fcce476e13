// Stand-in for the parts of Anko this project calls (doAsync, bundleOf, Context.windowManager), written for this
// project.
package org.jetbrains.anko

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService =
        Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors())

/**
 * Runs task on a background thread. An exception thrown by the task stays in the returned Future.
 */
fun <T> T.doAsync(task: () -> Unit): Future<Unit> = backgroundExecutor.submit<Unit> { task() }

/**
 * Runs task on executorService, as doAsync does on its own threads.
 */
fun <T> T.doAsync(executorService: ExecutorService, task: () -> Unit): Future<Unit> = executorService.submit<Unit> { task() }

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val bundle = Bundle()
    for ((key, value) in params) {
        when (value) {
            null -> bundle.putString(key, null)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is String -> bundle.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported bundle value for \"$key\": ${value.javaClass.name}")
        }
    }
    return bundle
}

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager
