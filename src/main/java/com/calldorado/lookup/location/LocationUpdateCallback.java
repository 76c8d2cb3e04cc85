/*
 * Filters each LocationResult down to its non-null locations and hands non-empty lists to the
 * object held in channel via y; null or empty results are dropped.
 */
package com.calldorado.lookup.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class LocationUpdateCallback extends LocationCallback {
   public final kotlinx.coroutines.channels.t channel;

   public LocationUpdateCallback(kotlinx.coroutines.channels.t channel) {
      this.channel = channel;
   }

   @Override
   public final void onLocationResult(LocationResult result) {
      Collection locations;
      // A null result becomes an empty list, so the isEmpty check below skips it.
      if (result == null) {
         locations = CollectionsKt.emptyList();
      } else {
         locations = CollectionsKt.filterNotNull(result.getLocations());
      }

      if (!locations.isEmpty()) {
         this.channel.y(locations);
      }

   }
}
