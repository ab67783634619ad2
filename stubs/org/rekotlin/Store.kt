// Stand-in for ReKotlin (org.rekotlin), which no registry serves: a small working store with the members
// the app calls. dispatch runs the middleware chain, then the reducer, then gives each subscriber the new state,
// unless it equals (==) the state before, as ReKotlin skips repeats by default.
package org.rekotlin

interface Action

interface StateType

interface StoreSubscriber<State> {
    fun newState(state: State)
}

class Store<State : StateType>(
    private val reducer: (Action, State?) -> State,
    state: State?,
    middleware: List<((Action) -> Unit, () -> State) -> ((Action) -> Unit) -> (Action) -> Unit> = emptyList()
) {
    private object Init : Action

    private var _state: State = state ?: reducer(Init, null)
    private val _subscribers = mutableListOf<StoreSubscriber<State>>()

    val state: State get() = _state

    private val _dispatchFunction: (Action) -> Unit =
        middleware.reversed().fold({ action: Action -> reduce(action) }) { next, entry ->
            entry({ action: Action -> dispatch(action) }, { _state })(next)
        }

    fun dispatch(action: Action) {
        _dispatchFunction(action)
    }

    fun subscribe(subscriber: StoreSubscriber<State>) {
        synchronized(_subscribers) {
            if (_subscribers.any { it === subscriber }) return
            _subscribers.add(subscriber)
        }
        subscriber.newState(_state)
    }

    fun unsubscribe(subscriber: StoreSubscriber<State>) {
        synchronized(_subscribers) { _subscribers.removeAll { it === subscriber } }
    }

    private fun reduce(action: Action) {
        val oldState: State
        val newState = synchronized(this) {
            oldState = _state
            _state = reducer(action, _state)
            _state
        }
        if (newState == oldState) return
        val subscribers = synchronized(_subscribers) { _subscribers.toList() }
        subscribers.forEach { it.newState(newState) }
    }
}
