package tasks

import io.reactivex.functions.Action

/** A step run once something has completed (a Completable's action). */
interface Task : Action
