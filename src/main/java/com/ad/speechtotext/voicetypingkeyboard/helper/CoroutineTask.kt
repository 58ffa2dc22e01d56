package com.ad.speechtotext.voicetypingkeyboard.helper

import android.content.Context
import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a task's onRun off the main thread on a coroutine, then hands its result to onComplete on
 * the context's main thread.
 */
class CoroutineTask(private val context: Context) {

    interface RunCoroutineTask {
        fun onRun(): String?
        fun onComplete(str: String?)
    }

    fun run(task: RunCoroutineTask) {
        CoroutineScope(Handler(context.mainLooper).asCoroutineDispatcher()).launch {
            val result = withContext(Dispatchers.IO) { task.onRun() }
            task.onComplete(result)
        }
    }
}
