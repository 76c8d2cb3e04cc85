/*
 * Orders ScoreResult objects by ascending score using Kotlin's compareValues, e.g. scores 3 and 5
 * give a negative result, so 3 sorts first.
 */
package com.calldorado.lookup.location;

import java.util.Comparator;

import com.calldorado.lookup.dispatch2.ScoreResult;

import kotlin.comparisons.ComparisonsKt;

public final class RankedItemComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((ScoreResult)first).score, ((ScoreResult)second).score);
   }
}
