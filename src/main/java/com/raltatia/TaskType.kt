package com.raltatia

/**
 * The kinds of task the config can schedule, each with the code the config and the task tables
 * name it by.
 */
enum class TaskType(@JvmField val code: String) {
    DOWNLOAD_SPEED("download_speed"),
    UPLOAD_SPEED("upload_speed"),
    NEW_VIDEO("new_video"),
    VIDEO("video"),
    LATENCY("latency"),
    CORE("core"),
    DAILY("daily"),
    UDP("udp"),
    PUBLIC_IP("public_ip"),
    REFLECTION("reflection"),
    TRACEROUTE("traceroute"),
    THROUGHPUT_DOWNLOAD("throughput_download"),
    THROUGHPUT_UPLOAD("throughput_upload"),
    THROUGHPUT_SERVER_RESPONSE("throughput_server_response"),
    THROUGHPUT_ICMP("throughput_icmp"),
    SCHEDULER_INFO("scheduler_info"),
    FLUSH_CONNECTION_INFO("flush_connection_info"),
    WIFI_SCAN("wifi_scan"),
    UPDATE_CONFIG("update_config"),
    VALID_LOCATION("valid_location"),
    OPTIONAL_LOCATION("optional_location"),
    MANDATORY_LOCATION("mandatory_location"),
    FRESH_LOCATION_OR_WIFI_IP("fresh_location_or_wifi_ip"),
    SEND_RESULTS("send_results"),
    SEND_DAILY_RESULTS("send_daily_results"),
    SEND_SINGLE_TASK_RESULT("send_single_task_result"),
    TRIM_DATABASE_TABLES("trim_database_tables"),
    LOW_DATA_TRANSFER("low_data_transfer");

    companion object {
        /** The type with this code, or null when the code names none. */
        @JvmStatic
        fun fromCode(code: String): TaskType? = values().firstOrNull { it.code == code }
    }
}
