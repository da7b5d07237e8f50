/*
 * The customer report selection screen, titled from its feature_id and item_id arguments.
 */
package customerreport

import common.BaseFragment

class CustomerReportSelectionFragment : BaseFragment()
