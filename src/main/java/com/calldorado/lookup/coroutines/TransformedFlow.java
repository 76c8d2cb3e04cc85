/*
 * Wraps an upstream Flow so that collection sends every upstream value to a FileStatusFlow, built
 * from the downstream collector and the transformer.
 */
package com.calldorado.lookup.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformedFlow implements Flow {
  public final Flow upstream;

  public final UsageTracker transformer;

  public TransformedFlow(final Flow upstream, final UsageTracker transform) {
    this.upstream = upstream;
    this.transformer = transform;
  }

  @Override
  public Object collect(final FlowCollector collector, final Continuation continuation) {
    // A new FileStatusFlow wrapper is made for each collect call, so separate collectors share no
    // wrapper state.
    final Object _result = this.upstream.collect(new FileStatusFlow(collector, transformer), continuation);
    // When the upstream suspends, the COROUTINE_SUSPENDED marker is passed up unchanged so the
    // caller resumes later. Otherwise collection has finished and Unit is returned.
    if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return _result;
    }
    return Unit.INSTANCE;
  }
}
