package com.calldorado.lookup.error;

import com.calldorado.lookup.error.outcome.Failure;
import com.calldorado.lookup.result.FetchOutcome;
import com.calldorado.lookup.result.SuccessResult;
import com.calldorado.lookup.outcome.error.result.Result2;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

public abstract class OutcomeUtils {
   /**
    * A true predicate gives SuccessResult(TRUE); false gives a Failure holding a new Throwable
    * with no message.
    */
   public static final FetchOutcome filter(int value, Function1 predicate) {
      boolean accepted = (Boolean)predicate.invoke(Integer.valueOf(value));
      byte passed;
      if (accepted) {
         passed = 1;
      } else {
         passed = 0;
      }

      FetchOutcome outcome;
      if (passed != 0) {
         outcome = (FetchOutcome)(new SuccessResult(Boolean.TRUE));
      } else {
         Throwable cause = new Throwable();
         outcome = (FetchOutcome)(new Failure(cause));
      }

      return outcome;
   }

   /**
    * Null for any non-success, so null can mean a failure or a success that carries null.
    */
   public static final Object getValue(FetchOutcome outcome) {
      Object value;
      if (outcome instanceof SuccessResult) {
         value = ((SuccessResult)outcome).value;
      } else {
         value = null;
      }

      return value;
   }

   /**
    * Maps each outcome to its Result2 counterpart; any other FetchOutcome subtype throws
    * NoWhenBranchMatchedException.
    */
   public static final Result2 toResult(FetchOutcome outcome) {
      Object result;
      if (outcome instanceof Failure) {
         result = new com.calldorado.lookup.outcome.error.result.model.Failure(((Failure)outcome).cause);
      } else {
         if (!(outcome instanceof SuccessResult)) {
            throw new NoWhenBranchMatchedException();
         }

         // The success value is carried over unchanged.
         result = new com.calldorado.lookup.outcome.error.result.Success(((SuccessResult)outcome).value);
      }

      return (Result2)result;
   }

   public static final SuccessResult ofInt(int value) {
      return new SuccessResult(value);
   }

   public static final SuccessResult ofLong(long value) {
      return new SuccessResult(value);
   }
}
