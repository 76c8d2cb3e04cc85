/*
 * Exposes three ProbeConfig values from ProbeConfigs as static constants, alongside a single
 * shared instance of the class.
 */
package com.raltatia;

public final class ChannelConstants {
    public static final ChannelConstants INSTANCE = new ChannelConstants();
    public static final ProbeConfig FIRST_PROBE = ProbeConfigs.FIRST;
    public static final ProbeConfig SECOND_PROBE = ProbeConfigs.SECOND;
    public static final ProbeConfig THIRD_PROBE = ProbeConfigs.THIRD;
}
