/*
 * Contact screens: adding shows the contact argument, and scanning shows the feature item.
 */
package contacts

import common.BaseFragment

class AddContactFragment : BaseFragment("contact")

class ScanContactFragment : BaseFragment()
