/*
 * The fragment the "leaderboard" feature type opens, built with "team".
 */
package leaderboard

import common.BaseFragment

class LeaderboardFragment : BaseFragment("team")
