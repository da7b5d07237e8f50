/*
 * Thin wrappers that build read-only lists from the items given.
 */
package helpers

object CollectionHelpers {

    fun <T> of(vararg items: T) = listOf(*items)

    fun <T> listOfSingle(item: T) = listOf(item)
}
