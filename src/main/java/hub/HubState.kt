package hub

/**
 * Stage of the home hub load, sent once per change through HomeViewModel.hubStateEvent: the load
 * started, the hub of the current service is ready, or it could not be loaded. Not sealed: an
 * observer acts on the stages it knows and lets any other pass.
 */
abstract class HubState {
    class Loading : HubState()

    class Ready : HubState()

    /** No current service, or its catalog failed to load. */
    class Error : HubState()
}
