package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * A view model in the event → state/effect form: the screen sends events ([emit]); the model
 * answers in [handleEvent] by replacing the state ([setState]) or posting one-off effects
 * ([postEffect]) that the screen collects once each.
 */
abstract class BaseViewModel<E, S, F> : ViewModel() {

    private val mutableState: MutableStateFlow<S> by lazy { MutableStateFlow(createInitialState()) }

    private val effectChannel = Channel<F>(Channel.BUFFERED)

    /** The current screen state; it starts as [createInitialState]. */
    val state: StateFlow<S>
        get() = mutableState

    /** The effects, each delivered to one collector once. */
    val effects: Flow<F> = effectChannel.receiveAsFlow()

    abstract fun createInitialState(): S

    abstract fun handleEvent(event: E)

    /** Sends an event to the model. */
    fun emit(event: E) = handleEvent(event)

    fun setState(newState: S) {
        mutableState.value = newState
    }

    fun postEffect(effect: F) {
        viewModelScope.launch { effectChannel.send(effect) }
    }
}
