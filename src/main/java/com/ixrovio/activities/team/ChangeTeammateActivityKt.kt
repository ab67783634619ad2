/*
 * Holds the character index where ChangeTeammateActivity begins bolding the team name.
 */
@file:JvmName("ChangeTeammateActivityKt")

package com.ixrovio.activities.team

const val START_OF_NAME = 27
