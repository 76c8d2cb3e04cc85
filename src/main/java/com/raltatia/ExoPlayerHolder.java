/*
 * Wraps a replaceable ExoPlayer reference in an object that implements Serializable.
 */
package com.raltatia;

import com.google.android.exoplayer2.ExoPlayer;

import java.io.Serializable;

public final class ExoPlayerHolder implements Serializable {
    public ExoPlayer player;

    public ExoPlayerHolder(ExoPlayer player) {
        this.player = player;
    }
}
