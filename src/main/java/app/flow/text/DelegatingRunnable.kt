/*
 * Runs the owning fragment's refresh whenever this Runnable is executed.
 */
package app.flow.text

internal class DelegatingRunnable(private val owner: MyLibraryFragment) : Runnable {
    override fun run() = with(MyLibraryFragment.Companion) {
        owner.refresh()
    }
}
