/*
 * Closed set of location-permission request codes, each an object holding its integer code.
 * fromRequestCode maps an incoming code back to its object.
 */
package callid.name.announcer.locationpermission

sealed class LocationPermissionRequest private constructor(val requestCode: Int) {
    object RequestCode120 : LocationPermissionRequest(120)
    object RequestCode121 : LocationPermissionRequest(121)

    companion object {
        /**
         * For example, 121 returns RequestCode121, and any unlisted code such as 0 returns null.
         */
        fun fromRequestCode(requestCode: Int): LocationPermissionRequest? {
            return when (requestCode) {
                RequestCode120.requestCode -> {
                    RequestCode120
                }
                RequestCode121.requestCode -> {
                    RequestCode121
                }
                else -> {
                    null
                }
            }
        }
    }
}
