/*
 * Builds a snapshot of which permissions, from a lazily created name-to-id map, this app requests
 * and holds. buildReport reads the package's requested permissions and gives each map key a state.
 * addIfKnown pairs that state with the key's id in a CacheKey. The list is packed into a
 * DetailedCacheRecord stamped with the current time and the Idle state.
 */
package com.calldorado.lookup.core;

import android.content.Context;

import com.calldorado.lookup.cache.DetailedCacheRecord;
import com.calldorado.lookup.cache.Idle;
import com.calldorado.lookup.dao.PermissionChecker;
import com.calldorado.lookup.conversation.request.key.CacheKey;
import com.calldorado.lookup.timing.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;

public final class PermissionScanner {
   public final Context context;
   public final Lazy permissionMapLazy;

   public PermissionScanner(Context context) {
      super();
      this.context = context;
      this.permissionMapLazy = LazyKt.lazy(PermissionMapFactory.INSTANCE);
   }

   /**
    * Returns null without touching the list when the permission has no id in the map; otherwise
    * returns list.add's result for the new CacheKey.
    */
   public final Boolean addIfKnown(ArrayList list, String permission, int state) {
      Integer id = (Integer) this.getPermissionMap().get(permission);
      Object key;
      if(id != null) {
         key = new CacheKey(id, permission, state);
      } else {
         key = null;
      }

      Boolean added;
      if(key != null) {
         added = list.add(key);
      } else {
         added = null;
      }

      return added;
   }

   public final HashMap getPermissionMap() {
      return (HashMap)this.permissionMapLazy.getValue();
   }

   public final DetailedCacheRecord buildReport() {
      Idle idle = Idle.INSTANCE;
      String[] requested;
      try {
         // 4096 is PackageManager.GET_PERMISSIONS
         requested = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 4096).requestedPermissions;
      } catch (Throwable e) {
         // Any failure reading package info leaves no requested names, so every mapped permission
         // falls to state 2 instead of aborting the report.
         requested = null;
      }
      if(requested == null) {
         requested = new String[0];
      }

      // Sized to the map, so one entry per mapped permission fits without growth.
      ArrayList list = new ArrayList<>(this.getPermissionMap().size());
      // 0: requested but not granted, 1: requested and granted, 2: not requested
      for(String permission : (Set<String>) this.getPermissionMap().keySet()) {
         int state;
         if(ArraysKt.contains(requested, permission)) {
            if(!PermissionChecker.hasPermission(this.context, permission)) {
               this.addIfKnown(list, permission, 0);
               continue;
            }
            state = 1;
         } else {
            state = 2;
         }
         this.addIfKnown(list, permission, state);
      }

      long now = System.currentTimeMillis();
      // The same timestamp fills both time fields and its formatted form.
      return new DetailedCacheRecord(0L, "imperfect", now, now, TimeFormatter.format(now), false, idle, list);
   }
}
