package com.raltatia;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset the SDK reads and writes text in.
 */
public final class StringUtils {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private StringUtils() {
    }
}
