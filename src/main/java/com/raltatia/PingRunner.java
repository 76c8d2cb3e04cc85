/*
 * Measures a host by running the system ping command and parsing its text output into a
 * PingMeasurement. It can then trace hops with a rising TTL and passes one PingResult to the
 * listener. execute reports a start, converts the config to PingParams, picks and resolves a host,
 * runs ping under a timeout, then runs the hop trace. The read loop, the timeout runnable and the
 * trace share static state in PingState (finished, timedOut, process), so runs must not overlap.
 * Values that cannot be read are recorded as -32768.
 */
package com.raltatia;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PingRunner {
    /**
     * May stay null; execute then still runs the whole test but reports nothing.
     */
    public ResultListener listener;
    public final PingConfig config;
    public final DeviceEnvironment deviceEnvironment;

    public PingRunner(PingConfig pingConfig, DeviceEnvironment deviceInformation) {
        this.config = pingConfig;
        this.deviceEnvironment = deviceInformation;
    }

    /**
     * Runs on the calling thread and returns only after ping and any trace end. JSONException can
     * come from re-reading the hop list stored in the bundle.
     */
    public final void execute(Context appContext) throws JSONException {
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            resultListener.onStarted(new PingResult());
        }
        // Set first because ConnectivityChecks reads this shared context later in the run.
        ContextHolder.context = appContext;
        PingConfig pingConfig = this.config;
        // Millisecond timeouts become whole seconds by integer division, e.g. 2500 ms gives 2 and
        // 900 ms gives 0, which would post the timeout with no delay.
        PingParams pingParams = new PingParams(pingConfig.count, pingConfig.timeoutMs / 1000, pingConfig.packetSize,
                pingConfig.interval, pingConfig.options, pingConfig.host, pingConfig.hosts, pingConfig.tracerouteEnabled,
                pingConfig.tracerouteTimeoutMs / 1000, pingConfig.tracerouteProbeCount, pingConfig.maxHops,
                pingConfig.tracerouteProbeTimeoutMs / 1000, pingConfig.tracerouteProbeSize, pingConfig.wifiStartTtl,
                pingConfig.cellularStartTtl, pingConfig.ipv4Mask, pingConfig.ipv6Mask, pingConfig.localCheckCount,
                pingConfig.wifiHopOption, pingConfig.cellularHopOption);
        PingMeasurement pingResultItem = new PingMeasurement(pingParams.count, pingParams.packetSize, pingParams.interval,
                pingParams.options);
        String str2 = pingParams.host;
        // A non-empty hosts list replaces the single host with one entry chosen by nextInt(size),
        // e.g. a list of 3 yields index 0, 1 or 2.
        if (pingParams.hosts.size() > 0) {
            int size = pingParams.hosts.size();
            str2 = pingParams.hosts.get(RandomSource.random.nextInt(size));
        }
        pingResultItem.host = str2;
        int i = Build.VERSION.SDK_INT;
        // On API 28 the host name is handed to ping unresolved
        String hostAddress = null;
        boolean z = false;
        boolean resolved = true;
        // Except on API 28, the host is resolved here and its literal address goes into the
        // command. An Inet6Address switches the builder to its IPv6 form, and a failed lookup sets
        // DNS_ERROR and skips the ping and all its parsing.
        if (i != 28) {
            try {
                InetAddress byName = InetAddress.getByName(str2);
                hostAddress = byName.getHostAddress();
                z = byName instanceof Inet6Address;
            } catch (Exception e) {
                pingResultItem.status = TestResultCode.DNS_ERROR.getValue();
                resolved = false;
            }
        }
        if (resolved) {
            String str3 = i != 28 ? hostAddress : str2;
            // Both shared flags are cleared before the run. If finished were left true from an
            // earlier run, the read loop would stop after its first chunk and drop the output.
            PingState.finished = false;
            PingState.timedOut = false;
            PingCommand.PingCommandBuilder commandBuilder = new PingCommand.PingCommandBuilder().ipv6(z);
            // The leading space is needed because the command parts are concatenated with no
            // separator.
            commandBuilder.command.destination = String.format(Locale.ENGLISH, " %s", str3);
            PingCommand pingCommand = commandBuilder.params(pingParams).command;
            // Parts are joined in a fixed order: executable, count, size, interval, optional extra
            // arguments, timeout, destination; a null extra argument becomes empty.
            StringBuilder builder = new StringBuilder().append(pingCommand.executable).append(pingCommand.countArgument)
                    .append(pingCommand.sizeArgument).append(pingCommand.intervalArgument);
            String extraArguments = pingCommand.extraArguments;
            String command = builder.append(extraArguments == null ? "" : extraArguments)
                    .append(pingCommand.timeoutArgument).append(pingCommand.destination).toString();
            String str4 = null;
            Handler handler = null;
            BufferedReader reader = null;
            try {
                // The timeout runnable goes on TimeoutThread's looper rather than this thread,
                // which stays blocked in read until the process output ends.
                TimeoutThread.start();
                Looper looper = TimeoutThread.getLooper();
                handler = new Handler(looper);
                handler.postDelayed(PingState.timeoutRunnable, pingParams.timeoutSeconds * 1000L);
                PingState.process = Runtime.getRuntime().exec(command);
                InputStream inputStream = PingState.process.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                char[] chars = new char[4096];
                StringBuffer buffer = new StringBuffer();
                // Output is gathered in chunks of up to 4096 chars. The loop also stops after any
                // chunk once finished has been set elsewhere, and then the output is not kept.
                do {
                    int read = reader.read(chars);
                    if (read <= 0) {
                        // The output only counts when the timeout has not ended the run first
                        if (!PingState.finished) {
                            PingState.finished = true;
                            str4 = buffer.toString();
                        }
                        break;
                    }
                    buffer.append(new String(chars, 0, read));
                } while (!PingState.finished);
            } catch (Exception e) {
                // the run failed, no output is parsed
            } finally {
                // Runs however the read ended. The pending timeout is removed so it cannot fire
                // later and touch the shared state, the process is destroyed if still running, and
                // errors here are ignored.
                try {
                    if (handler != null) {
                        handler.removeCallbacks(PingState.timeoutRunnable);
                    }
                    Process process = PingState.process;
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Exception e) {
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            Double[] dArr = null;
            if (str4 != null) {
                try {
                    // Takes the first three numbers of the min/avg/max/mdev summary and halves
                    // each, e.g. "= 20.0/30.0/50.0/4.1" gives min 10, avg 15, max 25. A value that
                    // is zero or cannot be parsed becomes -32768.
                    Matcher matcher = Pattern.compile("min/avg/max/mdev\\s=\\s([^/]*)/([^/]*)/([^/]*)/").matcher(str4);
                    if (matcher.find()) {
                        dArr = new Double[3];
                        for (int index = 0; index < matcher.groupCount(); index++) {
                            try {
                                double value = Double.parseDouble(matcher.group(index + 1)) / 2.0;
                                if (value == 0.0) {
                                    value = -32768.0;
                                }
                                dArr[index] = value;
                            } catch (Exception e) {
                                dArr[index] = -32768.0;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // -32768 marks a value that could not be read
            int transmitted;
            int lossPercent;
            int lost;
            // For example, "5 packets transmitted, 4 received, 20% packet loss" gives transmitted
            // 5, lost 1 and lossPercent 20. A missing received count counts as 0, so lost then
            // equals transmitted. Lost is -32768 unless transmitted is positive.
            if (str4 != null) {
                transmitted = -32768;
                try {
                    Matcher matcher = Pattern.compile("(\\d+)\\spackets\\stransmitted").matcher(str4);
                    if (matcher.find()) {
                        transmitted = Integer.parseInt(matcher.group(1));
                    } else {
                        transmitted = -32768;
                    }
                    Matcher matcher1 = Pattern.compile("(\\d+)\\sreceived").matcher(str4);
                    int received;
                    if (matcher1.find()) {
                        received = Integer.parseInt(matcher1.group(1));
                    } else {
                        received = 0;
                    }
                    Matcher matcher2 = Pattern.compile("([0-9]+)%\\spacket\\sloss").matcher(str4);
                    lossPercent = matcher2.find() ? Integer.parseInt(matcher2.group(1)) : -32768;
                    if (transmitted > 0 && received >= 0) {
                        lost = transmitted - received;
                    } else {
                        lost = -32768;
                    }
                } catch (Exception e) {
                    lossPercent = -32768;
                    lost = -32768;
                }
            } else {
                lossPercent = -32768;
                transmitted = -32768;
                lost = -32768;
            }
            int[] iArr = {transmitted, lost, lossPercent};
            // Status rests only on the round-trip summary. Without all three times the run is
            // TIMEOUT if the timeout fired and ERROR otherwise, even when packet counts were
            // found.
            if (dArr == null || dArr.length != 3) {
                pingResultItem.status = (PingState.timedOut ? TestResultCode.TIMEOUT : TestResultCode.ERROR).getValue();
            } else {
                pingResultItem.status = TestResultCode.COMPLETED.getValue();
                pingResultItem.max = dArr[2].doubleValue();
                pingResultItem.min = dArr[0].doubleValue();
                pingResultItem.average = dArr[1].doubleValue();
                if (pingParams.localCheckEnabled) {
                    ConnectivityChecks.isOnWifi(ContextHolder.context);
                    if (pingParams.localCheckCount > 0) {
                        String mask;
                        String expected;
                        if (z) {
                            mask = pingParams.ipv6Mask;
                            expected = "/128";
                        } else {
                            mask = pingParams.ipv4Mask;
                            expected = "255.255.255.255";
                        }
                        expected.equals(mask);
                    }
                }
            }
            // On API 28 no lookup was made, so the address is read from the first parenthesised
            // text in the output, the one after the host name in ping's header line. Missing
            // output or no match gives -32768.
            if (Build.VERSION.SDK_INT == 28) {
                if (str4 != null) {
                    try {
                        Matcher matcher = Pattern.compile("[^(]*\\(([^)]*)\\)").matcher(str4);
                        if (matcher.find()) {
                            hostAddress = matcher.group(1);
                        } else {
                            hostAddress = "-32768";
                        }
                    } catch (Exception e) {
                        hostAddress = "-32768";
                    }
                } else {
                    hostAddress = "-32768";
                }
            }
            pingResultItem.ipAddress = hostAddress;
            if (str4 != null) {
                try {
                    Matcher matcher = Pattern.compile("ttl=(\\d+)\\s").matcher(str4);
                    if (matcher.find()) {
                        Integer.parseInt(matcher.group(1));
                    }
                } catch (Exception e) {
                }
            }
            int packetBytes;
            if (str4 != null) {
                try {
                    // For IPv4 the total in parentheses is read, e.g. "56(84) bytes of" gives 84.
                    // For IPv6 the data size is read and 48 added, e.g. "56 data bytes" gives 104.
                    Matcher matcher = Pattern.compile(z ? ".(\\d+)\\sdata\\sbytes" : "\\d+\\((\\d+)\\)\\sbytes\\sof")
                            .matcher(str4);
                    if (matcher.find()) {
                        packetBytes = Integer.parseInt(matcher.group(1));
                        if (z) {
                            packetBytes += 48;
                        }
                    } else {
                        packetBytes = -32768;
                    }
                } catch (Exception e) {
                    packetBytes = -32768;
                }
            } else {
                packetBytes = -32768;
            }
            pingResultItem.packetBytes = packetBytes;
            pingResultItem.packetsSent = (double) iArr[0];
            pingResultItem.packetsLost = (double) iArr[1];
            pingResultItem.packetLossPercent = (double) iArr[2];
        }
        Integer num;
        String a4;
        Integer num4;
        // The trace runs whenever it is enabled, even if the ping failed. Its outcome goes into a
        // Bundle under ttqos_9 (status), ttqos_8 (hop JSON) and ttqos_7 (final TTL) and is read
        // back afterwards.
        if (this.config.tracerouteEnabled) {
            String a3 = pingResultItem.ipAddress;
            String tracerouteHost = pingResultItem.host;
            Bundle bundle = new Bundle();
            boolean hasTransport = false;
            boolean destinationResolved = true;
            // IPv6 for the hops follows the address the ping recorded. If that address cannot
            // become an InetAddress, DNS_ERROR is stored and no hop is probed.
            if (Build.VERSION.SDK_INT != 28) {
                try {
                    hasTransport = InetAddress.getByName(a3) instanceof Inet6Address;
                } catch (Exception e) {
                    bundle.putInt("ttqos_9", TestResultCode.DNS_ERROR.getValue());
                    destinationResolved = false;
                }
            }
            if (destinationResolved) {
                ArrayList<TracerouteHop> arrayList = new ArrayList<>();
                int i4;
                boolean z3 = false;
                boolean started;
                Boolean bool = null;
                Handler handler = null;
                String previousAddress = "-32768";
                try {
                    // Start TTL and hop option come from the Wi-Fi or cellular settings, and the
                    // shared timeout runnable is posted again with the trace timeout.
                    if (ConnectivityChecks.isOnWifi(ContextHolder.context)) {
                        bool = pingParams.wifiHopOption;
                        i4 = pingParams.wifiStartTtl;
                    } else {
                        bool = pingParams.cellularHopOption;
                        i4 = pingParams.cellularStartTtl;
                    }
                    Looper looper = TimeoutThread.getLooper();
                    handler = new Handler(looper);
                    handler.postDelayed(PingState.timeoutRunnable, pingParams.tracerouteTimeoutSeconds * 1000L);
                    started = true;
                } catch (Exception e) {
                    // If setup throws, no hop is probed and the TTL stays 1. With maxHops of at
                    // least 1, the result below is then ERROR unless the timeout flag is set.
                    i4 = 1;
                    started = false;
                }
                if (started) {
                    try {
                        // TTL goes up by one per probe from the start value, and a null hop is
                        // skipped without ending the loop. A hop that reports the destination or
                        // matches the ping's address ends the trace as completed.
                        while (true) {
                            if (i4 <= pingParams.maxHops) {
                                TracerouteHop tracerouteHop = PingState.traceHop(tracerouteHost, hasTransport, pingParams, i4, bool);
                                if (tracerouteHop != null) {
                                    // The same address twice in a row ends the trace
                                    if (!previousAddress.equals("-32768") && previousAddress.equals(tracerouteHop.address)) {
                                        // Steps back one TTL so the repeated probe is not counted;
                                        // the repeated hop is also left out of the list.
                                        i4--;
                                        z3 = true;
                                        break;
                                    }
                                    arrayList.add(tracerouteHop);
                                    previousAddress = tracerouteHop.address;
                                    if (tracerouteHop.reachedDestination || a3.equals(previousAddress)) {
                                        z3 = true;
                                        break;
                                    }
                                }
                                if (!PingState.timedOut) {
                                    i4++;
                                    continue;
                                }
                            }
                            // Reached when the timeout flag is set or the TTL passes maxHops. For
                            // example, with start TTL 1, maxHops 3 and no destination, TTLs 1 to 3
                            // are probed and the TTL ends at 4, giving TRACEROUTE_TTL_EXCEEDED.
                            z3 = false;
                            break;
                        }
                        handler.removeCallbacks(PingState.timeoutRunnable);
                    } catch (Exception e2) {
                    }
                }
                // Timeout takes precedence. A completed trace stores every kept hop and the final
                // TTL, a loop that stopped early without completing (such as after an exception)
                // gives ERROR, and passing maxHops gives TRACEROUTE_TTL_EXCEEDED.
                if (PingState.timedOut) {
                    bundle.putInt("ttqos_9", TestResultCode.TIMEOUT.getValue());
                } else if (z3 || i4 <= pingParams.maxHops) {
                    if (z3) {
                        bundle.putInt("ttqos_9", TestResultCode.COMPLETED.getValue());
                        JSONArray jSONArray = new JSONArray();
                        try {
                            for (TracerouteHop tracerouteHop2 : arrayList) {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("hop_number", tracerouteHop2.hopNumber);
                                jSONObject.put("ip_address", tracerouteHop2.formattedAddress());
                                jSONObject.put("packet_count", tracerouteHop2.packetCount);
                                jSONArray.put(jSONObject);
                            }
                        } catch (JSONException e3) {
                        }
                        bundle.putString("ttqos_8", jSONArray.toString());
                        bundle.putInt("ttqos_7", i4);
                    } else {
                        bundle.putInt("ttqos_9", TestResultCode.ERROR.getValue());
                    }
                } else {
                    bundle.putInt("ttqos_9", TestResultCode.TRACEROUTE_TTL_EXCEEDED.getValue());
                }
            }
            // The hop JSON is parsed and serialised again, and the final TTL exists only when the
            // trace completed.
            num = bundle.getInt("ttqos_9", TestResultCode.COMPLETED.getValue());
            String string = bundle.getString("ttqos_8", null);
            a4 = string != null ? new JSONArray(string).toString() : null;
            if (bundle.containsKey("ttqos_7")) {
                num4 = bundle.getInt("ttqos_7");
            } else {
                num4 = null;
            }
        } else {
            // With the trace off, its status, hop list and TTL are all null in the result.
            a4 = null;
            num4 = null;
            num = null;
        }
        Integer num5 = pingResultItem.count;
        Integer num6 = pingResultItem.packetSize;
        Integer num7 = pingResultItem.interval;
        String str5 = pingResultItem.options;
        int i8 = pingResultItem.status;
        String str6 = pingResultItem.host;
        // Host and address are joined as "[host,address]". Either one that is null or holds a
        // bracket or comma, the characters that delimit the pair, becomes -32768, e.g. host h with
        // a null address gives "[h,-32768]".
        String str7 = (str6 == null || str6.matches(".*[\\[,\\]].*")) ? "-32768" : pingResultItem.host;
        String str8 = pingResultItem.ipAddress;
        String hosts = "[" + str7 + "," + ((str8 == null || str8.matches(".*[\\[,\\]].*")) ? "-32768" : pingResultItem.ipAddress) + "]";
        Double packetsSent = pingResultItem.packetsSent;
        // The double counts are truncated back to Integer, and a null count stays null.
        Integer sentCount = packetsSent != null ? Integer.valueOf((int) packetsSent.doubleValue()) : null;
        Double packetsLost = pingResultItem.packetsLost;
        Integer lostCount = packetsLost != null ? Integer.valueOf((int) packetsLost.doubleValue()) : null;
        PingResult pingResult = new PingResult(num5, num6, num7, str5, i8, hosts, pingResultItem.max, pingResultItem.min,
                pingResultItem.average, sentCount, lostCount, pingResultItem.packetLossPercent, pingResultItem.packetBytes,
                num, a4, num4);
        ResultListener resultListener2 = this.listener;
        if (resultListener2 != null) {
            resultListener2.onResult(pingResult);
        }
    }
}
