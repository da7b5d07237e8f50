/*
 * Two BaseFragments with no members of their own, given "period_label" and "worker".
 */
package targets

import common.BaseFragment

class WorkerSetTargetsFragment : BaseFragment("period_label")

class WorkerTargetAchWorkforceFragment : BaseFragment("worker")
