/*
 * Challenge screens showing the item in the challenge or challenge_task argument.
 */
package challenges

import common.BaseFragment

class ChallengeFragment : BaseFragment("challenge")

class ChallengeTaskFragment : BaseFragment("challenge_task")
