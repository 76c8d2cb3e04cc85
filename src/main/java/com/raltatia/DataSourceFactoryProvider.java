/*
 * Builds the ExoPlayer BandwidthMeter used for playback, seeding its initial bitrate estimates
 * from a DataSourceConfig. The network type is read once in the constructor and selects the
 * branch: type 1 gives a default-built meter with a single estimate and sliding window weight,
 * type 2 a default-built meter with per-network-type estimates, and type 3 one of two custom meter
 * classes chosen by the detected ExoPlayer version. Any other type gives a meter built from the
 * builder's own defaults. Every meter built through the custom classes also gets the transfer
 * listener.
 */
package com.raltatia;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;

import java.util.HashMap;

public final class DataSourceFactoryProvider {
    public final Context context;
    /**
     * Captured at construction, so later changes in the config do not affect which branch
     * createDataSourceFactory takes.
     */
    public final int networkType;
    public final DataSourceConfig config;
    public final ExoPlayerVersionDetector exoPlayerVersionDetector;
    public final TransferListener transferListener;

    public DataSourceFactoryProvider(Context context, DataSourceConfig dataSourceConfig, ExoPlayerVersionDetector exoPlayerVersionDetector, TransferListener transferListener) {
        this.context = context;
        this.config = dataSourceConfig;
        this.exoPlayerVersionDetector = exoPlayerVersionDetector;
        this.transferListener = transferListener;
        this.networkType = dataSourceConfig.getNetworkType();
    }

    @SuppressLint({"WrongConstant"})
    public final BandwidthMeter createDataSourceFactory() {
        Context applicationContext;
        DefaultBandwidthMeter.Builder builder;
        int type = this.networkType;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    builder = new DefaultBandwidthMeter.Builder(this.context);
                } else {
                    // The version integer picks the meter class: below 2012000
                    // LegacyBandwidthMeter with a fuller estimate map, otherwise
                    // CustomBandwidthMeter.
                    boolean isBeforeVersion2012 = this.exoPlayerVersionDetector.getVersionInt() < 2012000;
                    if (isBeforeVersion2012) {
                        // A null context is passed on as a null application context rather than
                        // failing here.
                        Context context = this.context;
                        if (context != null) {
                            applicationContext = context.getApplicationContext();
                        } else {
                            applicationContext = null;
                        }
                        HashMap<Integer, Long> hashMap = new HashMap<>();
                        Clock clock = Clock.DEFAULT;
                        long defaultEstimate = this.config.estimateDefault;
                        for (Integer key : hashMap.keySet()) {
                            hashMap.put(key, Long.valueOf(defaultEstimate));
                        }
                        // Keys 0, 1, 6, 7 and 8 all share estimateDefault; the remaining keys take
                        // their own config values.
                        hashMap.put(Integer.valueOf(0), Long.valueOf(this.config.estimateDefault));
                        hashMap.put(Integer.valueOf(1), Long.valueOf(this.config.estimateDefault));
                        hashMap.put(Integer.valueOf(6), Long.valueOf(this.config.estimateDefault));
                        hashMap.put(Integer.valueOf(7), Long.valueOf(this.config.estimateDefault));
                        hashMap.put(Integer.valueOf(8), Long.valueOf(this.config.estimateDefault));
                        hashMap.put(Integer.valueOf(2), Long.valueOf(this.config.estimate2));
                        hashMap.put(Integer.valueOf(3), Long.valueOf(this.config.estimate3));
                        hashMap.put(Integer.valueOf(4), Long.valueOf(this.config.estimate4));
                        hashMap.put(Integer.valueOf(5), Long.valueOf(this.config.estimate5));
                        hashMap.put(Integer.valueOf(9), Long.valueOf(this.config.estimate9));
                        hashMap.put(Integer.valueOf(10), Long.valueOf(this.config.estimate10));
                        hashMap.put(Integer.valueOf(11), Long.valueOf(this.config.estimate11));
                        return new LegacyBandwidthMeter(applicationContext, hashMap, this.config.bufferSize, clock, true, this.transferListener);
                    }
                    // Unlike the legacy branch, this map gets no entries for keys 0, 1, 6, 7 and
                    // 8, only 2 to 5 and 9 to 11.
                    Context context2 = this.context;
                    if (context2 != null) {
                        applicationContext = context2.getApplicationContext();
                    } else {
                        applicationContext = null;
                    }
                    HashMap<Integer, Long> hashMap2 = new HashMap<>();
                    Clock clock2 = Clock.DEFAULT;
                    long defaultEstimate2 = this.config.estimateDefault;
                    for (Integer key2 : hashMap2.keySet()) {
                        hashMap2.put(key2, Long.valueOf(defaultEstimate2));
                    }
                    hashMap2.put(Integer.valueOf(2), Long.valueOf(this.config.estimate2));
                    hashMap2.put(Integer.valueOf(3), Long.valueOf(this.config.estimate3));
                    hashMap2.put(Integer.valueOf(4), Long.valueOf(this.config.estimate4));
                    hashMap2.put(Integer.valueOf(5), Long.valueOf(this.config.estimate5));
                    hashMap2.put(Integer.valueOf(9), Long.valueOf(this.config.estimate9));
                    hashMap2.put(Integer.valueOf(10), Long.valueOf(this.config.estimate10));
                    hashMap2.put(Integer.valueOf(11), Long.valueOf(this.config.estimate11));
                    return new CustomBandwidthMeter(applicationContext, hashMap2, this.config.bufferSize, clock2, true, this.transferListener);
                }
            } else {
                builder = new DefaultBandwidthMeter.Builder(this.context);
                // The overall estimate is set first, then overridden per network type key below;
                // keys never set keep the overall value.
                builder.setInitialBitrateEstimate(this.config.estimateDefault);
                builder.setSlidingWindowMaxWeight(this.config.bufferSize);
                builder.setInitialBitrateEstimate(0, this.config.estimateDefault);
                builder.setInitialBitrateEstimate(1, this.config.estimateDefault);
                builder.setInitialBitrateEstimate(6, this.config.estimateDefault);
                builder.setInitialBitrateEstimate(7, this.config.estimateDefault);
                builder.setInitialBitrateEstimate(8, this.config.estimateDefault);
                builder.setInitialBitrateEstimate(2, this.config.estimate2);
                builder.setInitialBitrateEstimate(3, this.config.estimate3);
                builder.setInitialBitrateEstimate(4, this.config.estimate4);
                builder.setInitialBitrateEstimate(5, this.config.estimate5);
                // On versions before 2014 key 9 takes estimate9Alt and key 10 is left unset;
                // otherwise key 9 takes estimate9 and key 10 estimate10.
                if (this.exoPlayerVersionDetector.isVersionBefore2014()) {
                    builder.setInitialBitrateEstimate(9, this.config.estimate9Alt);
                } else {
                    builder.setInitialBitrateEstimate(9, this.config.estimate9);
                    builder.setInitialBitrateEstimate(10, this.config.estimate10);
                }
                return builder.build();
            }
        } else {
            // Type 1 sets only the single overall estimate and the sliding window weight, with no
            // per-type overrides.
            builder = new DefaultBandwidthMeter.Builder(this.context);
            builder.setInitialBitrateEstimate(this.config.estimateDefault);
            builder.setSlidingWindowMaxWeight(this.config.bufferSize);
        }
        // Reached for type 1 and for any type other than 1, 2 or 3; the latter gets a builder with
        // no settings applied.
        BandwidthMeter bandwidthMeter = builder.build();
        return bandwidthMeter;
    }
}
