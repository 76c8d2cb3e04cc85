package com.calldorado.lookup.flow.task;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Bridges a Play services Task into a suspended coroutine, which is resumed exactly once per
 * completion.
 */
public final class TaskContinuationListener implements OnCompleteListener {
   public final CancellableContinuation continuation;

   public TaskContinuationListener(CancellableContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onComplete(Task task) {
      Exception exception = task.getException();
      // The exception is checked first, so a task that failed resumes with that failure and never
      // reaches the cancel branch.
      if (exception == null) {
         if (task.isCanceled()) {
            // Cancels with no cause.
            CancellableContinuation.DefaultImpls.cancel$default(this.continuation, null, 1, null);
            return;
         }

         Continuation target = (Continuation)this.continuation;
         Result.Companion companion = Result.Companion;
         // A successful task's result may be null, and it is passed through as is.
         target.resumeWith(Result.constructor_impl(task.getResult()));
      } else {
         Continuation target = (Continuation)this.continuation;
         Result.Companion companion = Result.Companion;
         target.resumeWith(Result.constructor_impl(ResultKt.createFailure(exception)));
      }
   }
}
