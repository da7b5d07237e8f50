/*
 * Checks whether a whole string is shaped like an e-mail address.
 */
package utils

object EmailValidator {

    private val address = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

    fun isValid(email: String) = address.matches(email)
}
