package common

/** A fragment that shows one item of a feature, found by feature_id and item_id. */
open class FeatureItemFragment : BaseFragment()
