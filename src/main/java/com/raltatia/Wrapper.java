/*
 * Holds one ExoPlayerVersionDetector reference and adds no behavior.
 */
package com.raltatia;

public final class Wrapper {
  public final ExoPlayerVersionDetector delegate;

  public Wrapper(ExoPlayerVersionDetector exoPlayerVersionDetector) {
    this.delegate = exoPlayerVersionDetector;
  }
}
