/*
 * Small working replacement for com.arialyy.aria.core.scheduler.AbsSchedulerListener (Aria
 * download library, old API): base of the generated "<class>$$DownloadListenerProxy" classes.
 * Aria.download(obj).register() creates the proxy, calls setListener(obj), and then hands it
 * every task's progress and completion on the main thread.
 */
package com.arialyy.aria.core.scheduler;

public abstract class AbsSchedulerListener<TASK, ENTITY> {

    /** Progress of a running task (about once a second). */
    public void onTaskRunning(TASK task) {
    }

    /** The task's file is fully written. */
    public void onTaskComplete(TASK task) {
    }

    /** The object whose annotated methods the proxy calls. */
    public void setListener(Object obj) {
    }
}
