package org.rekotlin

import org.junit.Assert.assertEquals
import org.junit.Test

class StoreTest {
    private data class Counter(val count: Int = 0) : StateType
    private class Add(val amount: Int) : Action

    private fun reducer(action: Action, state: Counter?): Counter {
        val current = state ?: Counter()
        return if (action is Add) current.copy(count = current.count + action.amount) else current
    }

    @Test
    fun dispatchRunsTheMiddlewareInOrderThenTheReducerThenTellsTheSubscribers() {
        val seen = mutableListOf<String>()
        val doubling: ((Action) -> Unit, () -> Counter) -> ((Action) -> Unit) -> (Action) -> Unit = { _, getState ->
            { next -> { action -> seen.add("first at ${getState().count}"); next(if (action is Add) Add(action.amount * 2) else action) } }
        }
        val logging: ((Action) -> Unit, () -> Counter) -> ((Action) -> Unit) -> (Action) -> Unit = { _, _ ->
            { next -> { action -> seen.add("second ${(action as Add).amount}"); next(action) } }
        }
        val store = Store(::reducer, Counter(), listOf(doubling, logging))
        val states = mutableListOf<Int>()
        val subscriber = object : StoreSubscriber<Counter> {
            override fun newState(state: Counter) { states.add(state.count) }
        }

        store.subscribe(subscriber)
        store.dispatch(Add(1))
        store.dispatch(Add(2))
        store.unsubscribe(subscriber)
        store.dispatch(Add(3))

        assertEquals(listOf("first at 0", "second 2", "first at 2", "second 4", "first at 6", "second 6"), seen)
        assertEquals(listOf(0, 2, 6), states)
        assertEquals(12, store.state.count)
    }

    @Test
    fun middlewareCanDispatchFurtherActionsAndStopOthers() {
        val chaining: ((Action) -> Unit, () -> Counter) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, _ ->
            { next -> { action -> if (action is Add && action.amount == 0) dispatch(Add(5)) else next(action) } }
        }
        val store = Store(::reducer, null, listOf(chaining))

        store.dispatch(Add(0))

        assertEquals(5, store.state.count)
    }
}
