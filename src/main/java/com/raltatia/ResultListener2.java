/*
 * Callback that receives a TaskResult when a task starts, finishes or fails.
 */
package com.raltatia;

public interface ResultListener2 {
  void onStart(TaskResult result);

  void onFinish(TaskResult result);

  void onError(TaskResult result);
}
