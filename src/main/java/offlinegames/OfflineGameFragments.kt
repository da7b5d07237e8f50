/*
 * Three BaseFragments with no members of their own; two of them pass "offline_game_medal".
 */
package offlinegames

import common.BaseFragment

class AwardMedalToUsersFragment : BaseFragment("offline_game_medal")

class AwardeesFragment : BaseFragment("offline_game_medal")

class ScanUserFragment : BaseFragment("game_medal")
