/*
 * Holds the leaderboard ID used for online game score submissions.
 */
@file:JvmName("LeaderboardHandlerKt")

package com.galronix.craftersofwar.features.leaderboard

const val ONLINE_GAME_LEADERBOARD_ID = "YOUR_LEADERBOARD_ID"
