/*
 * Receives a request's result, or the exceptions it failed with as a nullable list.
 */
package repository

abstract class RequestCallback<T> {

    abstract fun onSuccess(result: T)

    abstract fun onFailure(exceptions: List<Exception?>?)
}
