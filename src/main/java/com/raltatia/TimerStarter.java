/*
 * Starts a CountDownTimer over host.remainingMillis with one-second ticks. On expiry it logs
 * TIMEOUT_LOADING_PLAYER, sets state 1, releases the player and finishes the test with 1.
 */
package com.raltatia;

import android.os.CountDownTimer;

public final class TimerStarter implements Runnable {
    public final VideoPlayer host;

    public TimerStarter(VideoPlayer host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.timer = new CountDownTimer(this.host.remainingMillis, 1000) {
            @Override
            public void onFinish() {
                TimerStarter.this.host.sendEvent("TIMEOUT_LOADING_PLAYER", null);
                TimerStarter.this.host.state = 1;
                TimerStarter.this.host.releasePlayer();
                TimerStarter.this.host.onTestFinished(1);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Storing each tick's remaining time lets a later run start its timer from the
                // time left.
                TimerStarter.this.host.remainingMillis = millisUntilFinished;
            }
        };
        this.host.timer.start();
    }
}
