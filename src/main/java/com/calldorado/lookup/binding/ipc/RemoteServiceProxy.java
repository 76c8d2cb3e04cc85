package com.calldorado.lookup.binding.ipc;

import android.content.Context;
import android.os.Parcel;

import com.calldorado.lookup.db.BinderAdapter;
import com.calldorado.lookup.schema.ContactValue;
import com.calldorado.lookup.schema.TableDrop;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;

public final class RemoteServiceProxy {
   public final ContactValue client;
   public final Context context;
   public final Lazy descriptorLazy;
   public final Lazy statusLazy;
   public final Lazy tokenLazy;
   public final Lazy transactLazy;

   public RemoteServiceProxy(Context context, ContactValue client) {
      this.context = context;
      this.client = client;
      this.descriptorLazy = LazyKt.lazy(DescriptorProvider.instance);
      this.tokenLazy = LazyKt.lazy(ChatBubblesSetting.instance);
      this.transactLazy = LazyKt.lazy(ConversationIdSetting.instance);
      this.statusLazy = LazyKt.lazy(ConversationListSetting.instance);
   }

   /**
    * Runs two binder transactions in order and combines their replies; the second is never sent if
    * the first fails.
    */
   public final TableDrop invokeRemote(BinderAdapter adapter) {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Object result;
      try {
         Result.Companion companion = Result.Companion;
         // The descriptor must match the remote interface or the remote side rejects the call.
         data.writeInterfaceToken(adapter.descriptor);
         adapter.binder.transact(1, data, reply, 0);
         // Rethrows an exception that the remote side wrote into the reply.
         reply.readException();
         result = Result.constructor_impl(reply.readString());
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(e));
      }

      Throwable error = Result.exceptionOrNull_impl(result);
      if (error != null) {
         reply.recycle();
         data.recycle();
         // On failure both parcels are recycled before the error is rethrown unchanged.
         throw sneakyThrow(error);
      }

      String text = (String)result;
      data = Parcel.obtain();
      reply = Parcel.obtain();

      try {
         data.writeInterfaceToken(adapter.descriptor);
         // Transaction 2 is sent with the single argument 1.
         data.writeInt(1);
         adapter.binder.transact(2, data, reply, 0);
         reply.readException();
         // Only a reply of exactly 1 counts as true; any other integer gives false.
         result = Result.constructor_impl(reply.readInt() == 1);
      } catch (Throwable e) {
         Result.Companion companion = Result.Companion;
         result = Result.constructor_impl(ResultKt.createFailure(e));
      }

      error = Result.exceptionOrNull_impl(result);
      if (error != null) {
         reply.recycle();
         data.recycle();
         throw sneakyThrow(error);
      }

      boolean flag = ((Boolean)result).booleanValue();
      // The string is from transaction 1 and the flag from transaction 2.
      return new TableDrop(text, flag);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
