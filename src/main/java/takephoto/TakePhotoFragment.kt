/*
 * A BaseFragment given "challenge_task", with no members of its own.
 */
package takephoto

import common.BaseFragment

class TakePhotoFragment : BaseFragment("challenge_task")
