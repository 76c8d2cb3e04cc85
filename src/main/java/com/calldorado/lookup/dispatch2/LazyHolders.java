/*
 * Holds seven Kotlin Lazy values, each wrapping a provider object. LazyKt.lazy invokes a provider
 * only on the first read of its value and caches the result. Its default synchronized mode runs
 * that first computation once, even under concurrent reads.
 */
package com.calldorado.lookup.dispatch2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LazyHolders {
    public final Lazy lazyFirst;
    public final Lazy lazyFourth;
    public final Lazy lazySecond;
    public final Lazy lazySeventh;
    public final Lazy lazySixth;
    public final Lazy lazyThird;
    public final Lazy lazyFifth;

    public LazyHolders() {
        this.lazyFirst = LazyKt.lazy(RedirectErrorProvider.redirectError);
        this.lazySecond = LazyKt.lazy(SessionKeyProvider.INSTANCE);
        this.lazyThird = LazyKt.lazy(ExciseErrorProvider.exciseError);
        this.lazyFourth = LazyKt.lazy(ExpressFlagProvider.INSTANCE);
        Lazy lazyFifth = LazyKt.lazy(ExemplarKeyLambda.instance);
        this.lazyFifth = lazyFifth;
        this.lazySixth = LazyKt.lazy(FeedbackCountKeyProvider.INSTANCE);
        this.lazySeventh = LazyKt.lazy(CellInfoProvider.instance);
    }
}
