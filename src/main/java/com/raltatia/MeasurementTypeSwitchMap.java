/*
 * Builds a fixed table from TaskType ordinals to case numbers 1 to 28, filled once in the static
 * initializer when the class is first used. Indexing by ordinal() ties each number to its constant
 * rather than to the constant's position, so reordering TaskType leaves each constant's number
 * unchanged. Any TaskType constant not assigned below keeps the array default of 0, and the
 * numbers have meaning only to code that reads this table.
 */
package com.raltatia;

public final class MeasurementTypeSwitchMap {
    /**
     * Sized from values().length so every ordinal is a valid index; a new TaskType constant gets a
     * slot holding 0 until a line is added here.
     */
    public static final int[] $SwitchMap$com$raltatia$TaskType = new int[TaskType.values().length];

    static {
        $SwitchMap$com$raltatia$TaskType[TaskType.DOWNLOAD_SPEED.ordinal()] = 1;
        $SwitchMap$com$raltatia$TaskType[TaskType.UPLOAD_SPEED.ordinal()] = 2;
        $SwitchMap$com$raltatia$TaskType[TaskType.NEW_VIDEO.ordinal()] = 3;
        $SwitchMap$com$raltatia$TaskType[TaskType.VIDEO.ordinal()] = 4;
        $SwitchMap$com$raltatia$TaskType[TaskType.LATENCY.ordinal()] = 5;
        $SwitchMap$com$raltatia$TaskType[TaskType.CORE.ordinal()] = 6;
        $SwitchMap$com$raltatia$TaskType[TaskType.DAILY.ordinal()] = 7;
        $SwitchMap$com$raltatia$TaskType[TaskType.UDP.ordinal()] = 8;
        $SwitchMap$com$raltatia$TaskType[TaskType.PUBLIC_IP.ordinal()] = 9;
        $SwitchMap$com$raltatia$TaskType[TaskType.REFLECTION.ordinal()] = 10;
        $SwitchMap$com$raltatia$TaskType[TaskType.TRACEROUTE.ordinal()] = 11;
        $SwitchMap$com$raltatia$TaskType[TaskType.THROUGHPUT_DOWNLOAD.ordinal()] = 12;
        $SwitchMap$com$raltatia$TaskType[TaskType.THROUGHPUT_UPLOAD.ordinal()] = 13;
        $SwitchMap$com$raltatia$TaskType[TaskType.THROUGHPUT_SERVER_RESPONSE.ordinal()] = 14;
        $SwitchMap$com$raltatia$TaskType[TaskType.THROUGHPUT_ICMP.ordinal()] = 15;
        $SwitchMap$com$raltatia$TaskType[TaskType.SCHEDULER_INFO.ordinal()] = 16;
        $SwitchMap$com$raltatia$TaskType[TaskType.FLUSH_CONNECTION_INFO.ordinal()] = 17;
        $SwitchMap$com$raltatia$TaskType[TaskType.WIFI_SCAN.ordinal()] = 18;
        $SwitchMap$com$raltatia$TaskType[TaskType.UPDATE_CONFIG.ordinal()] = 19;
        $SwitchMap$com$raltatia$TaskType[TaskType.VALID_LOCATION.ordinal()] = 20;
        $SwitchMap$com$raltatia$TaskType[TaskType.OPTIONAL_LOCATION.ordinal()] = 21;
        $SwitchMap$com$raltatia$TaskType[TaskType.MANDATORY_LOCATION.ordinal()] = 22;
        $SwitchMap$com$raltatia$TaskType[TaskType.FRESH_LOCATION_OR_WIFI_IP.ordinal()] = 23;
        $SwitchMap$com$raltatia$TaskType[TaskType.SEND_RESULTS.ordinal()] = 24;
        $SwitchMap$com$raltatia$TaskType[TaskType.SEND_DAILY_RESULTS.ordinal()] = 25;
        $SwitchMap$com$raltatia$TaskType[TaskType.SEND_SINGLE_TASK_RESULT.ordinal()] = 26;
        $SwitchMap$com$raltatia$TaskType[TaskType.TRIM_DATABASE_TABLES.ordinal()] = 27;
        // 28 is the highest number assigned, and each listed constant gets a distinct value.
        $SwitchMap$com$raltatia$TaskType[TaskType.LOW_DATA_TRANSFER.ordinal()] = 28;
    }
}
