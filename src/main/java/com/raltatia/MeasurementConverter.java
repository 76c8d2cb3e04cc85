/*
 * Maps a ThroughputMeasurement to a ThroughputResultDto and back, storing the numbers as decimal
 * strings and the network generation by its enum name. The two methods mirror each other field for
 * field except the id, which convert always sets to -1 and convertBack ignores. In both
 * directions, null in gives null out.
 */
package com.raltatia;

/**
 * A {@link Converter} implementation to convert between ThroughputResultDto
 * and ThroughputMeasurement
 */
public final class MeasurementConverter implements Converter {

    /**
     *
     * @param obj a ThroughputMeasurement, or null
     * @return the matching ThroughputResultDto, or null
     */
    @Override
    public final Object convert(Object obj) {
        ThroughputMeasurement measurement = (ThroughputMeasurement) obj;
        // Numeric fields become decimal text through String.valueOf, and the generation is stored
        // by name() so that fromName can read it back.
        return measurement == null ? null : new ThroughputResultDto(-1L, measurement.taskName, measurement.jobName, measurement.measurementType, measurement.networkGeneration.name(), String.valueOf(measurement.timestamp), measurement.serverAddress, measurement.connectionType, String.valueOf(measurement.bytesSent), String.valueOf(measurement.bytesReceived), String.valueOf(measurement.durationMs), String.valueOf(measurement.packetsSent), String.valueOf(measurement.packetsReceived), String.valueOf(measurement.latencyMs), measurement.status);
    }

    /**
     *
     * @param obj a ThroughputResultDto, or null
     * @return the matching ThroughputMeasurement, or null
     */
    @Override
    public final Object convertBack(Object obj) {
        ThroughputMeasurement measurement;
        ThroughputResultDto dto = (ThroughputResultDto) obj;
        if (dto == null) {
            measurement = null;
        } else {
            // Long.parseLong throws NumberFormatException if any numeric string is null or not a
            // decimal long, so the DTO's numeric fields must hold the text convert wrote.
            measurement = new ThroughputMeasurement(
                    dto.taskName,
                    dto.jobName,
                    dto.measurementType,
                    NetworkGeneration.Companion.fromName(dto.networkGeneration), Long.parseLong(dto.timestamp), dto.serverAddress, dto.connectionType, Long.parseLong(dto.bytesSent), Long.parseLong(dto.bytesReceived), Long.parseLong(dto.durationMs), Long.parseLong(dto.packetsSent), Long.parseLong(dto.packetsReceived), Long.parseLong(dto.latencyMs), dto.status);
        }
        return measurement;
    }
}
