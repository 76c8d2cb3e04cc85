/*
 * Names the remote configuration parameters. Each constant holds its string key in value.
 */
package callid.name.announcer.domain.remoteconfig.entities

enum class RemoteConfigKey(val value: String) {
    OsEnable("os_enable"),
    OsConditions("os_conditions"),
    /**
     * Unlike OsEnable and OutLogicEnable, this key string ends in "enabled" rather than "enable".
     */
    CuEnable("cu_enabled"),
    CuConditions("cu_conditions"),
    OutLogicEnable("outlogic_enable"),
    OutLogicConditions("outlogic_conditions"),
    ReOptinHoursInterval("reoptin_hours_interval"),
    ReOptinDays("reoptin_days"),
    ReOptinExperiment("reoptin_experiment")
}
