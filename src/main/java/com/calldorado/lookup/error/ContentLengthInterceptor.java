package com.calldorado.lookup.error;

import com.calldorado.lookup.fetch.LazyHolders;

import java.io.IOException;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports each outgoing request body's length to a callback, then sends the request unchanged.
 */
public final class ContentLengthInterceptor implements Interceptor {
   public final Function1 onContentLength;

   public ContentLengthInterceptor(Function1 onContentLength) {
      this.onContentLength = onContentLength;
   }

   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      Lazy holder = LazyHolders.firstLazy;
      RequestBody body = request.body();
      // Requests without a body, such as GET, trigger no callback.
      if (body != null) {
         // OkHttp reports -1 when the length is unknown, and an IOException here stops the request
         // before it is sent.
         Long length = body.contentLength();
         this.onContentLength.invoke(length);
      }

      return chain.proceed(request);
   }
}
