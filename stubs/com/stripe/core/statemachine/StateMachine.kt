// Stand-ins for the card-reader SDK's small state machine (com.stripe.core.statemachine): one
// handler per state; the current handler sees data updates and may move the machine on.
package com.stripe.core.statemachine

/** Handles one state: told when it is entered and left and when the data changes. */
abstract class StateHandler<S, D : Any> {
    private var machine: StateMachine<S, D, *>? = null

    internal fun attach(machine: StateMachine<S, D, *>) {
        this.machine = machine
    }

    open fun onEnter(data: D?, state: S) {}

    open fun onExit(to: S) {}

    open fun onUpdate(newData: D, oldData: D?) {}

    /** Moves the machine this handler belongs to into [state]. */
    protected fun transitionTo(state: S, reason: String? = null) {
        machine?.transitionTo(state, reason)
    }
}

/** Holds the current state and data and hands both to the current state's handler. */
abstract class StateMachine<S, D : Any, H : StateHandler<S, D>> {
    private val handlers = mutableMapOf<S, H>()

    var currentState: S? = null
        private set

    var data: D? = null
        private set

    protected fun registerHandler(state: S, handler: H) {
        handler.attach(this)
        handlers[state] = handler
    }

    /** Called before each move, with the reason given for it. */
    protected open fun onStateChanging(to: S, from: S?, data: D?, reason: String?) {}

    @Synchronized
    fun transitionTo(state: S, reason: String? = null) {
        val from = currentState
        onStateChanging(state, from, data, reason)
        from?.let { handlers[it]?.onExit(state) }
        currentState = state
        handlers[state]?.onEnter(data, from ?: state)
    }

    @Synchronized
    fun updateData(newData: D) {
        val old = data
        data = newData
        currentState?.let { handlers[it]?.onUpdate(newData, old) }
    }
}
