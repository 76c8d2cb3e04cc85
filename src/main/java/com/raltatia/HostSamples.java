package com.raltatia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The samples taken for each host, in milliseconds.
 */
public final class HostSamples {
    private HostSamples() {
    }

    public static final class Holder {
        public final HostConfig host;
        public final List<Float> samples = Collections.synchronizedList(new ArrayList<Float>());

        public Holder(HostConfig host) {
            this.host = host;
        }
    }
}
