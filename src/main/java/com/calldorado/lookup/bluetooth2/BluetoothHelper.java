package com.calldorado.lookup.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

/**
 * Reads from a BluetoothDevice that never throw: any failure gives null.
 */
public abstract class BluetoothHelper {
   /**
    * The adapter is resolved on first getAdapter call and reused after.
    */
   public static final Lazy adapterLazy = LazyKt.lazy(BluetoothAdapterProvider.INSTANCE);
   /**
    * Mutable, so the permission rule used by getType and getName can be swapped.
    */
   public static BluetoothPermissionCheck permissionCheck;

   static {
      permissionCheck = BluetoothPermissionCheck.INSTANCE;
   }

   public static final BluetoothAdapter getAdapter() {
      return (BluetoothAdapter)adapterLazy.getValue();
   }

   /**
    * Returns null both when the device has no address and when reading it throws.
    */
   public static final String getAddress(BluetoothDevice device) {
      Object fallback = null;
      Object result;
      try {
         Result.Companion companion = Result.Companion;
         String address = device.getAddress();
         result = Result.constructor_impl(address == null ? null : address);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(e));
      }
      return (String)(!Result.isFailure_impl(result) ? result : fallback);
   }

   /**
    * Null when the permission check fails, when it throws, or when getType throws.
    */
   public static final Integer getType(BluetoothDevice device) {
      Object fallback = null;
      Object result;
      try {
         Result.Companion companion = Result.Companion;
         Object inner;
         try {
            inner = Result.constructor_impl(((Boolean)permissionCheck.invoke()).booleanValue() ? Integer.valueOf(device.getType()) : null);
         } catch (Throwable e) {
            Result.Companion innerCompanion = Result.Companion;
            inner = Result.constructor_impl(ResultKt.createFailure(e));
         }
         // An inner failure is turned into null here, so the outer catch only sees errors from
         // this step.
         result = Result.constructor_impl((Integer)(Result.isFailure_impl(inner) ? null : inner));
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(e));
      }
      return (Integer)(!Result.isFailure_impl(result) ? result : fallback);
   }

   public static final String getName(BluetoothDevice device) {
      Object fallback = null;
      Object result;
      try {
         Result.Companion companion = Result.Companion;
         String name;
         // The name is only read when the permission check passes.
         if (!(Boolean)permissionCheck.invoke() || (name = device.getName()) == null) {
            name = null;
         }
         result = Result.constructor_impl(name);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(e));
      }
      return (String)(!Result.isFailure_impl(result) ? result : fallback);
   }
}
