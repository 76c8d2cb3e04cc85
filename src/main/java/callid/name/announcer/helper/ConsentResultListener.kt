/*
 * Callback that receives one success-or-failure flag for a consent outcome.
 */
package callid.name.announcer.helper

interface ConsentResultListener {
    fun onResult(success: Boolean)
}
