/*
 * A BaseFragment created with no arguments and no members of its own.
 */
package polls

import common.BaseFragment

class NewPollFragment : BaseFragment()
