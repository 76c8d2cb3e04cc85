package com.raltatia;

/**
 * Turns a task result into the String-keyed map that is reported.
 */
public interface ResultMapper {
    Object toUploadMap(Object obj);
}
