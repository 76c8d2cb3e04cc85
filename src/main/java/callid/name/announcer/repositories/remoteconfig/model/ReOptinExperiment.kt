/*
 * Holds the experiment flags that Gson parses from the remote config JSON. Each snake_case field
 * maps to a private property that is read only through the RemoteConfigValues methods. Every
 * parameter has a default, so Kotlin emits a no-argument constructor, and fields missing from the
 * JSON stay false or "18:00".
 */
package callid.name.announcer.repositories.remoteconfig.model

import callid.name.announcer.domain.remoteconfig.entities.RemoteConfigValues
import com.google.gson.annotations.SerializedName

data class ReOptinExperiment(
    @SerializedName("start_notification")
    private val notificationExperimentEnabled: Boolean = false,
    @SerializedName("start_inapp")
    private val inAppExperimentEnabled: Boolean = false,
    @SerializedName("start_ac")
    private val afterCallExperimentEnabled: Boolean = false,
    @SerializedName("notification_trigger_time")
    private val notificationTriggerTime: String = "18:00"
) : RemoteConfigValues {
    override fun isOsEnabled(): Boolean {
        return notificationExperimentEnabled
    }

    /**
     * Returns the trigger time string exactly as parsed, with no format check.
     */
    override fun getOsConditions(): String {
        return notificationTriggerTime
    }

    override fun isCuEnabled(): Boolean {
        return afterCallExperimentEnabled
    }

    override fun isOutLogicEnabled(): Boolean {
        return inAppExperimentEnabled
    }
}
