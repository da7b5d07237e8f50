/*
 * Looks up a label key through the given localization helper.
 */
package common

import ui.LocalizationHelper

fun translate(labels: LocalizationHelper, key: String) = labels.translate(key)
