/*
 * A single-method contract telling CompletableTask.execute whether the task completes later or at
 * once.
 */
package a.a.a.x5.b.a.session;

/**
 * A step that CompletableTask.execute starts: it returns true when it went asynchronous (and will
 * complete the task itself), false when it finished at once.
 */
interface Operation {
  boolean start(CompletableTask task);
}
