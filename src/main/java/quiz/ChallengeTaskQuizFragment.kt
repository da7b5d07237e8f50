/*
 * A BaseFragment given "challenge_task", with nothing of its own.
 */
package quiz

import common.BaseFragment

class ChallengeTaskQuizFragment : BaseFragment("challenge_task")
