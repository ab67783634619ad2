/*
 * Holds a replaceable factory for JoinTeamFlow; each read of joinTeamFlow calls whichever factory
 * was set last, starting from a do-nothing default.
 */
package com.ixrovio.library.providers.jointeam

class JoinTeamFlowProvider {
    companion object {
        private var joinTeamFlowProviderFactory: (() -> JoinTeamFlow) = { object : JoinTeamFlow {} }

        val joinTeamFlow: JoinTeamFlow
            get() = joinTeamFlowProviderFactory()

        fun setJoinTeamFlowProviderFactory(factory: () -> JoinTeamFlow) {
            joinTeamFlowProviderFactory = factory
        }
    }
}
