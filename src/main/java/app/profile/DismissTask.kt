/*
 * When run, makes the ProfileViewModel emit Progress(false).
 */
package app.profile

import functions.Action

class DismissTask(val owner: ProfileViewModel) : Action {
    override fun run() = owner.emit(ProfileEvent.Progress(false))
}
