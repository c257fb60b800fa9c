/*
 * Reacts to a user toggling a compound button: it shows progress, updates the view model's toggle
 * state, refreshes, and hands the change to ToggleUpdater with a SearchCallback.
 */
package app.publications.ui

import publications.hub.PublicationDetailsViewModel
import publications.hub.SearchCallback
import updates.ToggleUpdater

class ProgrammaticCheckListener(
    val isProgrammaticChange: kotlin.jvm.internal.Ref.BooleanRef,
    val viewModel: PublicationDetailsViewModel
) : android.widget.CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: android.widget.CompoundButton?, isChecked: Boolean) {
        // When the shared flag is true the change is ignored, so code that sets the checked state
        // itself can raise the flag first and avoid running this handler.
        if (!isProgrammaticChange.element) {
            val subscribedTitles = viewModel.supplements.getValue()
            // True only for a non-null, non-empty supplements list; with two titles and the switch
            // unchecked, the second argument to update below is true.
            val showUnSubscribeMessage = !(subscribedTitles == null || subscribedTitles.isEmpty())
            viewModel.showProgress.postValue(true)
            viewModel.toggleState?.let {
                it.enabled = isChecked
                viewModel.refresh()
                ToggleUpdater.update(
                    it.item,
                    !isChecked && showUnSubscribeMessage,
                    it.enabled,
                    false,
                    it.source,
                    SearchCallback(viewModel, isChecked, showUnSubscribeMessage, it)
                )
            }
        }
    }
}
