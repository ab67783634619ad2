/*
 * Intercepts filter actions and reset before they reach the reducer, turning them into SetFilters
 * dispatches. SetFilters itself is forwarded first and then triggers a metrics refresh. Each
 * filter change routed through it, from drafts, join-team sharing or reset, therefore ends with
 * recounted cost items. A handler that returns null stops the original action from being forwarded
 * again.
 */
package com.ixrovio.common.store

import com.ixrovio.library.common.TeamRole
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.common.store.Filters.ApplyDraftFilters
import com.ixrovio.library.common.store.Filters.ConfigureJoinTeam
import com.ixrovio.library.common.store.Filters.SetFilters
import org.rekotlin.Action

fun filtersMiddleware(action: Action, context: MiddlewareContext<BoxOffice>): Action? {
  var next: Action? = action
  when (action) {
    is ApplyDraftFilters -> next = _applyDraftFilters(context, action)
    is ConfigureJoinTeam -> next = _configureJoinTeam(context, action)
    is SetFilters -> next = _setFilters(context, action)
    is BoxOffice.Reset -> next = _reset(context, action)
  }
  return next
}

private fun _applyDraftFilters(context: MiddlewareContext<BoxOffice>, action: ApplyDraftFilters): Action? {
  // Without state there are no draft filters to apply, so the action passes through untouched.
  val state = context.state ?: return action

  context.dispatch(SetFilters(state.draftFilters))

  return action
}

private fun _configureJoinTeam(context: MiddlewareContext<BoxOffice>, action: ConfigureJoinTeam): Action? {
  var filters: Filters = context.state?.filters ?: return action

  val joinTeamConfiguration = PrefsHelper.joinTeamConfiguration
  val shared = joinTeamConfiguration?.sharedFilters

  // Sharing applies only when a configuration exists, asks to match filters and carries shared
  // filters.
  if (joinTeamConfiguration == null || joinTeamConfiguration.matchFilters != true || shared == null) return action

  val sell = shared.copy(FilterType.SELL)

  // Custom and scan roles take the shared filter for guests plus a SELL-typed copy for selling.
  // The sell role gets only the sell copy, and other roles dispatch the current filters unchanged.
  if (joinTeamConfiguration.role.value == TeamRole.CUSTOM.value || joinTeamConfiguration.role.value == TeamRole.SCAN.value) filters = filters.copy(
    guestsFilter = shared,
    sellFilter = sell
  )

  if (joinTeamConfiguration.role.value == TeamRole.SELL.value) {
    filters = filters.copy(
      sellFilter = sell
    )
  }

  context.dispatch(SetFilters(filters))

  return action
}

private fun _setFilters(context: MiddlewareContext<BoxOffice>, action: SetFilters): Action? {
  // Forwarding before the refresh lets the reducer store the new filters, so the recount reads
  // them.
  context.next(action)

  context.dispatch(BoxOffice.RefreshEventMetrics())

  return null
}

private fun _reset(context: MiddlewareContext<BoxOffice>, action: BoxOffice.Reset): Action? {
  context.next(action)

  // Once the state is cleared, filters are reloaded from PrefsHelper.filters.
  context.dispatch(SetFilters(PrefsHelper.filters))

  return null
}
