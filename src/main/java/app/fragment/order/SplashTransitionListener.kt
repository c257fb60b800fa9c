package app.fragment.order

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup

/**
 * Added to the splash's containers each time their buttons come back: once the container's last
 * layout change has run, it takes itself off the transition again, so listeners don't pile up.
 */
class SplashTransitionListener(private val container: ViewGroup) : LayoutTransition.TransitionListener {

    override fun startTransition(transition: LayoutTransition, parent: ViewGroup?, view: View?, transitionType: Int) {
    }

    override fun endTransition(transition: LayoutTransition, parent: ViewGroup?, view: View?, transitionType: Int) {
        if (!transition.isRunning) {
            container.layoutTransition?.removeTransitionListener(this)
        }
    }
}
