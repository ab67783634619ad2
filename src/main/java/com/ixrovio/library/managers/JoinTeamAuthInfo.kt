/*
 * Pairs a parsed join-team configuration with the sign-in response it came from.
 */
package com.ixrovio.library.managers

import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.TeamConfiguration

class JoinTeamAuthInfo(val teamConfiguration: TeamConfiguration?,
                       val response: UniverseResponse?)
