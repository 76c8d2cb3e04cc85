package com.calldorado.lookup.job;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.calldorado.lookup.flow.scope.Coroutines;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Lifecycle and job callbacks are final, so subclasses cannot override them.
 */
public abstract class CoroutineJobService extends JobService {
	/**
	 * Shared by every job this service starts, so onStopJob cancels all of them, and any later
	 * launch in this scope is cancelled at once.
	 */
	public final CoroutineScope scope = Coroutines.createScope();

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final boolean onStartJob(JobParameters params) {
		// The work runs asynchronously in the scope, so the job stays active.
		BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JobFinishLambda(this, params, null));
		return true;
	}

	@Override
	public final boolean onStopJob(JobParameters params) {
		// Cancels the running work; the job is not rescheduled.
		CoroutineScopeKt.cancel(scope, null);
		return false;
	}
}
