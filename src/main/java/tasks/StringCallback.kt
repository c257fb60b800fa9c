package tasks

import com.google.android.gms.tasks.Task

/** Told when a Play services task it waits for has finished. */
interface StringCallback {
    fun onTaskCompleted(task: Task<*>): Any?
}
