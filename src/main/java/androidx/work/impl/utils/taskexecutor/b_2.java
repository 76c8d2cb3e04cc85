/*
 * Gives two ways to run work: a() returns an Executor that posts each Runnable through d() to a
 * Handler on the main Looper, while b() passes commands to the j built around the constructor's
 * executor, which c() returns.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.j;

import java.util.concurrent.Executor;

public class b_2 implements a_2 {

    /**
     * Bound to the main Looper, so posted runnables run on the main thread whichever thread calls
     * d.
     */
    private final Handler b = new Handler(Looper.getMainLooper());
    private final Executor c = new Executor() {
        @Override
        public void execute(Runnable command) {
            d(command);
        }
    };

    private final j a;

    public b_2(Executor backgroundThreadExecutor) {
        this.a = new j(backgroundThreadExecutor);
    }

    @Override
    public Executor a() {
        return c;
    }

    @Override
    public void b(Runnable command) {
        a.execute(command);
    }

    @Override
    public j c() {
        return a;
    }

    public void d(Runnable runnable) {
        b.post(runnable);
    }
}
