/*
 * Runs each task on one shared cached pool, which reuses idle threads and adds threads when all
 * are busy.
 */
package com.soldetec.lib.common.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs work off the main thread. */
object BackgroundExecutor {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Runnable) = executor.execute(task)
}
