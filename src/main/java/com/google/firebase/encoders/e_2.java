package com.google.firebase.encoders;

import java.io.IOException;

/** Encodes the field values of an object. */
public interface e_2 {

  /** Encode field with the value. */
  e_2 b(c_2 name, boolean value) throws IOException;

  /** Encode field with the value. */
  e_2 c(c_2 name, long value) throws IOException;

  /** Encode field with the value. */
  e_2 d(c_2 name, int value) throws IOException;

  /**
   * Encode field, given by its name, with the value.
   *
   * @deprecated You should use {@link #d(c_2, int)}
   */
  @Deprecated
  e_2 e(String name, int value) throws IOException;

  /** Encode field with the value. */
  e_2 f(c_2 name, Object value) throws IOException;

  /**
   * Encode field, given by its name, with the value.
   *
   * @deprecated You should use {@link #f(c_2, Object)}
   */
  @Deprecated
  e_2 h(String name, Object value) throws IOException;
}
