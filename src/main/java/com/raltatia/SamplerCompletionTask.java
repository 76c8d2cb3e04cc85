package com.raltatia;

import java.util.TimerTask;

/**
 * Runs once every host has been sampled: the sampler stops running, FINISH is logged and the
 * listener is told.
 */
public final class SamplerCompletionTask extends TimerTask {
    public final ThroughputSampler sampler;

    public SamplerCompletionTask(ThroughputSampler sampler) {
        this.sampler = sampler;
    }

    @Override
    public void run() {
        this.sampler.running.set(false);
        this.sampler.logState("FINISH", null);
        ThroughputSampler.SamplerListener listener = this.sampler.listener;
        if (listener != null) {
            listener.onComplete();
        }
    }
}
