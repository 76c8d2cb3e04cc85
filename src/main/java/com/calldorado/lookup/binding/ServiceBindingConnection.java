package com.calldorado.lookup.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Hands the binder from a bind request to a waiting caller through a one-slot queue.
 */
public final class ServiceBindingConnection implements ServiceConnection {
   public final String action;
   public boolean bound;
   public final Executor executor;
   public final String packageName;
   public final LinkedBlockingQueue queue;

   public ServiceBindingConnection(Executor executor, String action, String packageName) {
      this.executor = executor;
      this.action = action;
      this.packageName = packageName;
      // Capacity 1: a second onServiceConnected blocks in put until the first binder has been
      // taken from the queue.
      this.queue = new LinkedBlockingQueue(1);
   }

   public final boolean bind(Context context) {
      boolean result;
      // The intent is made explicit by package so only that package's service can match the
      // action.
      Intent intent = (new Intent(this.action)).setPackage(this.packageName);
      // API 29+ offers a bindService overload that runs callbacks on the given executor.
      if (Build.VERSION.SDK_INT >= 29) {
         result = true;
      } else {
         result = false;
      }

      if (result) {
         // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
         result = context.bindService(intent, 1, this.executor, (ServiceConnection)this);
      } else {
         result = context.bindService(intent, (ServiceConnection)this, 1);
      }

      // False means the bind was not started and no binder will reach the queue.
      return result;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder binder) {
      try {
         this.queue.put(binder);
      } catch (Throwable e) {
         // put can throw InterruptedException, which this callback cannot declare.
         throw sneakyThrow(e);
      }
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
