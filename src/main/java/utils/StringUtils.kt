/*
 * A null string, or one holding only whitespace, counts as blank.
 */
package utils

object StringUtils {

    fun isBlank(text: String?) = text.isNullOrBlank()

    fun isNotBlank(text: String?) = !isBlank(text)
}
