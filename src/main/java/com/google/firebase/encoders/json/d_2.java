/*
 * Builds a JSON encoder from two per-class registries: map a holds object encoders and map b holds
 * value encoders. Registering a class in one map removes it from the other, so a class sits in at
 * most one of them. String, Boolean and Date get value encoders at construction. c starts as e,
 * which always throws. i() hands both maps, c and flag d to a new e_2 context for each call.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.a_2;
import com.google.firebase.encoders.f_2;
import com.google.firebase.encoders.g_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class d_2 implements com.google.firebase.encoders.config.b_2<d_2> {

  /**
   * Default for c rejects any object with a b_2 exception naming its canonical class name; for an
   * anonymous or local class that name is null, so the message ends in "null".
   */
  private static final com.google.firebase.encoders.d_2<Object> e =
      (obj, context) -> l(obj, context);

  private static final f_2<String> f =
      (string, context) -> m(string, context);

  private static final f_2<Boolean> g =
      (bool, context) -> n(bool, context);

  /**
   * One shared Date encoder whose formatter is a static field of b_2, created once when b_2 loads.
   */
  private static final b_2 h = new b_2();

  private final Map<Class<?>, com.google.firebase.encoders.d_2<?>> a = new HashMap<>();

  private final Map<Class<?>, f_2<?>> b = new HashMap<>();

  private com.google.firebase.encoders.d_2<Object> c = d_2.e;

  /**
   * Passed unchanged to each e_2 context; false unless k(true) is called.
   */
  private boolean d = false;

  /**
   * The built-in types are registered through p, so a later a(...) call for String, Boolean or
   * Date replaces the value encoder instead of sitting beside it.
   */
  public d_2() {
    p(String.class, f);
    p(Boolean.class, g);
    p(Date.class, h);
  }

  private static void l(Object o, com.google.firebase.encoders.e_2 ctx) throws IOException {
    throw new com.google.firebase.encoders.b_2("Couldn't find encoder for type " + o.getClass().getCanonicalName());
  }

  private static void m(String s, g_2 ctx) throws IOException {
    ctx.a(s);
  }

  private static void n(Boolean boolValue, g_2 ctx) throws IOException {
    ctx.g(boolValue);
  }

  public a_2 i() {
    return new a_2() {
      @Override
      public void a(Object o, Writer writer) throws IOException {
        // A fresh context is made for each call from the current registries, c and d, so no
        // encoding state carries over between calls; t() runs only if k returns without throwing.
        e_2 encoderContext = new e_2(writer, d_2.this.a, d_2.this.b, d_2.this.c, d_2.this.d);
        encoderContext.k(o, false);
        encoderContext.t();
      }

      @Override
      public String b(Object o) {
        StringWriter stringWriter = new StringWriter();
        try {
          a(o, stringWriter);
        } catch (IOException e) {
          // Encoding errors are ignored; the text written so far is returned.
        }
        return stringWriter.toString();
      }
    };
  }

  /**
   * Hands this builder to config.a and returns this for chaining.
   */
  public d_2 j(com.google.firebase.encoders.config.a_2 config) {
    config.a(this);
    return this;
  }

  public d_2 k(boolean cfg) {
    this.d = cfg;
    return this;
  }

  @Override
  public <T> d_2 a(
      Class<T> clazz, com.google.firebase.encoders.d_2<? super T> encoder) {
    // Registering an object encoder drops any value encoder for the same class; p does the
    // reverse.
    a.put(clazz, encoder);
    b.remove(clazz);
    return this;
  }

  public <T> d_2 p(Class<T> clazz, f_2<? super T> encoder) {
    b.put(clazz, encoder);
    a.remove(clazz);
    return this;
  }

  private static final class b_2 implements f_2<Date> {
    private static final DateFormat a;

    static {
      // The pattern has a literal T and Z and the zone is UTC, so the Z is accurate; for example
      // Date(0) formats as 1970-01-01T00:00:00.000Z.
      a = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      a.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Date object, g_2 context) throws IOException {
      context.a(a.format(object));
    }
  }
}
