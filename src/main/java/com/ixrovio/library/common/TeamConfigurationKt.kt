/*
 * Exposes the team_name JSON key, matching TeamConfiguration.teamName's mapping.
 */
@file:JvmName("TeamConfigurationKt")

package com.ixrovio.library.common

const val TEAM_NAME = "team_name"
