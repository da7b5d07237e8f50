/*
 * A BaseFragment given "hashtag", with no members of its own.
 */
package search

import common.BaseFragment

class TimelineSearchFragment : BaseFragment("hashtag")
