/*
 * Every variant shows the same long Toast of the given text, so errors, warnings and successes
 * look alike to the user.
 */
package utils

import android.app.Activity
import android.widget.Toast

object MessageDisplayer {

    fun show(activity: Activity, message: String) = Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

    fun showMessage(activity: Activity, message: String) = show(activity, message)

    fun showError(activity: Activity, message: String) = show(activity, message)

    fun showWarning(activity: Activity, message: String) = show(activity, message)

    fun showSuccess(activity: Activity, message: String) = show(activity, message)
}
