/*
 * Converts ThroughputServerResponse to and from a JSONObject. toJson starts from the base object
 * built by the superclass and adds the response fields. fromJson reads the base fields through
 * parseBase, then reads each response field. Every key except events must be present on read,
 * because a missing one makes JSONObject throw JSONException. Every Throwable in either direction
 * is rethrown through sneakyThrow without wrapping.
 */
package com.raltatia;

import org.json.JSONObject;

/**
 * Flat JSON form of ThroughputServerResponse. Every key carries the throughput_server_response_
 * prefix, and the key names in fromJson and toJson must match.
 */
public final class ThroughputServerResponseConverter extends TaskResultJsonMapper {
    @Override
    public final Object fromJson(Object input) {
        try {
            // Input that is not a JSONObject throws ClassCastException here, and the catch
            // rethrows it unchanged.
            JSONObject json = (JSONObject) input;
            TaskResultJsonMapper.Fields base = this.parseBase(json);
            double minLatency = json.getDouble("throughput_server_response_min_latency");
            double maxLatency = json.getDouble("throughput_server_response_max_latency");
            double avgLatency = json.getDouble("throughput_server_response_avg_latency");
            double minJitter = json.getDouble("throughput_server_response_min_jitter");
            double maxJitter = json.getDouble("throughput_server_response_max_jitter");
            double avgJitter = json.getDouble("throughput_server_response_avg_jitter");
            // getInt truncates a stored fractional number, so a value of 12.7 would read back as
            // 12.
            int packetsSent = json.getInt("throughput_server_response_packets_sent");
            int packetsDiscarded = json.getInt("throughput_server_response_packets_discarded");
            double discardPercentage = json.getDouble("throughput_server_response_packets_discard_percentage");
            int packetsLost = json.getInt("throughput_server_response_packets_lost");
            double lostPercentage = json.getDouble("throughput_server_response_packets_lost_percentage");
            String testServer = json.getString("throughput_server_response_test_server");
            int numberOfPackets = json.getInt("throughput_server_response_config_number_of_packets");
            int packetSize = json.getInt("throughput_server_response_config_packet_size");
            int packetDelay = json.getInt("throughput_server_response_config_packet_delay");
            int testStatus = json.getInt("throughput_server_response_test_status");
            int dnsLookupTime = json.getInt("throughput_server_response_dns_lookup_time");
            // The sent times, received times and received packets stay as CSV strings; nothing
            // here splits them.
            String sentTimesCSV = json.getString("throughput_server_response_sent_times");
            String receiveTimesCSV = json.getString("throughput_server_response_received_times");
            String receivedPacketsCSV = json.getString("throughput_server_response_received_packets");
            // toJson omits this key when events is null, so it is read with
            // JsonUtils.getStringOrNull and not with getString, which throws on a missing key.
            String events = JsonUtils.getStringOrNull(json, "throughput_server_response_events");

            // Argument order must match the ThroughputServerResponse constructor: the base fields
            // first, then the values in the order they are read above.
            return new ThroughputServerResponse(base.id, base.taskId, base.taskName, base.dataEndpoint, base.timeOfResult, base.jobType, minLatency, maxLatency, avgLatency, minJitter, maxJitter, avgJitter, packetsSent, packetsDiscarded, discardPercentage, packetsLost, lostPercentage, testServer, numberOfPackets, packetSize, packetDelay, testStatus, dnsLookupTime, sentTimesCSV, receiveTimesCSV, receivedPacketsCSV, events);

        } catch (Throwable thrownException) {
            // sneakyThrow always throws, so this throw is never reached; it only ends the method
            // for flow analysis.
            throw sneakyThrow(thrownException);
        }
    }

    @Override
    public final Object toJson(Object input) {
        // Casts and delegates to the typed overload; a wrong type throws ClassCastException
        // outside that overload's try block.
        return toJson((ThroughputServerResponse) input);
    }

    public final JSONObject toJson(ThroughputServerResponse response) {
        try {
            // The shared base fields are written here and read back by parseBase in fromJson.
            JSONObject json = super.toJsonObject(response);
            // JSONObject.put rejects a NaN or infinite double with JSONException, which the catch
            // rethrows.
            json.put("throughput_server_response_min_latency", response.minLatency);
            json.put("throughput_server_response_max_latency", response.maxLatency);
            json.put("throughput_server_response_avg_latency", response.avgLatency);
            json.put("throughput_server_response_min_jitter", response.minJitter);
            json.put("throughput_server_response_max_jitter", response.maxJitter);
            json.put("throughput_server_response_avg_jitter", response.avgJitter);
            json.put("throughput_server_response_packets_sent", response.packetsSent);
            json.put("throughput_server_response_packets_discarded", response.packetsDiscarded);
            json.put("throughput_server_response_packets_discard_percentage", response.discardPercentage);
            json.put("throughput_server_response_packets_lost", response.packetsLost);
            json.put("throughput_server_response_packets_lost_percentage", response.lostPercentage);
            json.put("throughput_server_response_test_server", response.testServer);
            json.put("throughput_server_response_config_number_of_packets", response.numberOfPackets);
            json.put("throughput_server_response_config_packet_size", response.packetSize);
            json.put("throughput_server_response_config_packet_delay", response.packetDelay);
            json.put("throughput_server_response_test_status", response.testStatus);
            json.put("throughput_server_response_dns_lookup_time", response.dnsLookupTime);
            json.put("throughput_server_response_sent_times", response.sentTimes);
            json.put("throughput_server_response_received_times", response.receivedTimes);
            json.put("throughput_server_response_received_packets", response.receivedPackets);
            String events = response.events;

            // events is written only when present, which matches the optional read in fromJson.
            if (events != null) {
                json.put("throughput_server_response_events", events);
            }
            return json;
        } catch (Throwable thrownException) {
            throw sneakyThrow(thrownException);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, and the generic cast is erased, so
        // the original Throwable propagates unchanged whether it is checked or not.
        throw (T) thrown;
    }

}
