package app.pager

import android.os.Bundle
import android.view.View

/** The home hub's Edit: the publication chooser in its edit mode, whose result (41001) reloads the hub. */
class EditButtonClickListener(private val fragment: PublicationsHubFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val args = Bundle()
        args.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        fragment.navigator.showChoosePublications(fragment.dialogRouter, args, 41001)?.setCustomTargetController(fragment)
    }
}
