package com.calldorado.lookup.error;

import android.os.Bundle;
import android.os.Parcelable;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The bundle is built on first access to lazyBundle, from this instance.
 */
public abstract class ParcelableBundleModel implements Parcelable {
   public static final BundleModelCompanion creator = new BundleModelCompanion();
   /**
    * transient keeps the lazy holder out of Java serialization.
    */
   public final transient Lazy lazyBundle;

   public ParcelableBundleModel() {
      this.lazyBundle = LazyKt.lazy(new ErrorExtractor(this));
   }

   public abstract Bundle toBundle();
}
