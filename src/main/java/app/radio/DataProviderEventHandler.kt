/*
 * Takes a new data provider for the radio screen and wires it up. It stores the provider on
 * RadioViewModel, sets the view model as the provider's provider, reports the source type and
 * re-enables the timeline. It then subscribes the view model to the provider's article, state and
 * section streams. Each subscription goes into the view model's disposables, which onCleared
 * clears.
 */
package app.radio

import app.catalog.ArticleCardHolder
import app.common.FunctionConsumer
import app.common.UpdateConsumer
import app.feed.HomeFeed
import app.feed.IssueFeed
import app.radio.model.SourceType
import com.evsanor.pressreader.android.newspaperview.ResultConsumer
import com.evsanor.pressreader.android.radio.events.DataProviderEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class DataProviderEventHandler(private val viewModel: RadioViewModel) : (DataProviderEvent) -> Unit {
    override fun invoke(event: DataProviderEvent) {
        val dataProvider = event.dataProvider
        viewModel.dataProvider = dataProvider
        dataProvider?.provider = viewModel

        // IssueFeed maps to ISSUE and HomeFeed to HOME_FEED; any other provider, null included,
        // counts as SINGLE_ARTICLE.
        val mode = when (dataProvider) {
            is IssueFeed -> SourceType.ISSUE
            is HomeFeed -> SourceType.HOME_FEED
            else ->SourceType.SINGLE_ARTICLE
        }


        viewModel.emitUiEvent(RadioUiEvent.SourceChanged(mode))
        viewModel.emitPlaybackEvent(app.radio.PlaybackEvent.TimelineState())

        viewModel.dataProvider?.let { provider ->
            viewModel.disposables.add(
                provider.articleUpdates.subscribe(ArticleCardHolder(viewModel, 4))
            )
        }

        // State and section updates are moved to the Android main thread, but article updates are
        // not. Section errors go to ErrorHandler.
        viewModel.dataProvider?.let { provider ->
            viewModel.disposables.add(
                provider.stateUpdates.observeOn(AndroidSchedulers.mainThread()).subscribe(ResultConsumer(viewModel, provider, 1))
            )
        }

        viewModel.dataProvider?.let { provider ->
            viewModel.disposables.add(
                provider.sectionUpdates.observeOn(AndroidSchedulers.mainThread()).subscribe(UpdateConsumer(viewModel, 1), FunctionConsumer(ErrorHandler(viewModel), 3))
            )
        }
    }
}
