/*
 * Five screens with no members of their own: four use BaseFragment, two of them passing "session",
 * and one uses FeatureItemFragment.
 */
package sessions

import common.BaseFragment
import common.FeatureItemFragment

class SessionCheckinScanFragment : BaseFragment()

class SessionNotesFragment : BaseFragment("session")

class SessionQuestionCommentsFragment : BaseFragment("session_question")

class SessionRsvpsFragment : BaseFragment("session")

class SessionFragment : FeatureItemFragment()
