/*
 * Keeps weighted float samples whose total weight is capped at maxWeight and reports their
 * weighted median. Adding a sample trims from the oldest end, shrinking or dropping old samples
 * until the cap holds. The list is kept in one of two orders, by insertion sequence so add can
 * trim from the front, or by value so getPercentile can walk cumulative weights. sortOrder records
 * which order is current, so each method re-sorts only after the other one has run. Removed Sample
 * objects are kept in a pool of up to five for reuse.
 */
package com.raltatia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Weighted sliding window of samples that reports the median value of the samples it holds.
 */
public final class PercentileWindow {
    public static final Comparator<Sample> sequenceComparator = (sample, other) -> sample.sequence - other.sequence;
    public static final Comparator<Sample> valueComparator = (sample, other) -> Float.compare(sample.value, other.value);
    public final Sample[] pool;
    public final ArrayList<Sample> samples;
    public final int maxWeight;
    public int nextSequence;
    /**
     * Values are -1 for unsorted, 0 for value order and 1 for sequence order; starting at -1 makes
     * the first call of either method sort.
     */
    public int sortOrder;
    public int totalWeight;
    public int pooledCount;

    public PercentileWindow(int maxWeight) {
        this.maxWeight = maxWeight;
        this.pool = new Sample[5];
        this.samples = new ArrayList<>();
        this.sortOrder = -1;
    }

    public final float getPercentile() {
        if (this.sortOrder != 0) {
            Collections.sort(this.samples, valueComparator);
            this.sortOrder = 0;
        }
        // For example, samples (3, weight 2), (1, weight 1) and (5, weight 3) give total 6 and
        // half 3; in value order the cumulative weights are 1 and then 3, so 3 is returned.
        float halfWeight = ((float) this.totalWeight) * 0.5f;
        int cumulativeWeight = 0;
        for (int index = 0; index < this.samples.size(); index++) {
            Sample sample = this.samples.get(index);
            cumulativeWeight += sample.weight;
            if (((float) cumulativeWeight) >= halfWeight) {
                return sample.value;
            }
        }
        if (this.samples.isEmpty()) {
            // An empty window has no median, so NaN is returned.
            return Float.NaN;
        }
        ArrayList<Sample> sampleList = this.samples;
        return sampleList.get(sampleList.size() - 1).value;
    }

    public final void add(int weight, float value) {
        if (this.sortOrder != 1) {
            Collections.sort(this.samples, sequenceComparator);
            this.sortOrder = 1;
        }
        Sample sample;
        // The most recently pooled Sample is reused before a new one is allocated.
        if (this.pooledCount > 0) {
            Sample[] pooledSamples = this.pool;
            int lastPooled = this.pooledCount - 1;
            this.pooledCount = lastPooled;
            sample = pooledSamples[lastPooled];
        } else {
            sample = new Sample();
        }
        int sequence = this.nextSequence;
        this.nextSequence = sequence + 1;
        sample.sequence = sequence;
        sample.weight = weight;
        sample.value = value;
        this.samples.add(sample);
        this.totalWeight += weight;
        // Trim the oldest samples until the total weight fits the window
        while (this.totalWeight > this.maxWeight) {
            int excessWeight = this.totalWeight - this.maxWeight;
            Sample oldest = this.samples.get(0);
            // For example, with maxWeight 10 and total 12, an oldest sample of weight 5 shrinks to
            // 3 and the total becomes 10, while one of weight 2 is removed outright.
            if (oldest.weight > excessWeight) {
                oldest.weight -= excessWeight;
                this.totalWeight -= excessWeight;
            } else {
                this.totalWeight -= oldest.weight;
                this.samples.remove(0);
                int pooled = this.pooledCount;
                // Once the pool holds five samples, a removed sample is simply dropped.
                if (pooled < 5) {
                    Sample[] pooledSamples = this.pool;
                    this.pooledCount = pooled + 1;
                    pooledSamples[pooled] = oldest;
                }
            }
        }
    }

    public static final class Sample {

        /**
         * Insertion order, used to restore oldest-first order before trimming.
         */
        public int sequence;
        public int weight;
        public float value;
    }
}
