/*
 * Forwards Aria download events to a JieKuanFragment: onTaskRunning calls its running method and
 * onTaskComplete calls its taskComplete method. Both calls go to the object passed to setListener,
 * so setListener has to be called before any event arrives.
 */
package com.ralrelix.m.android.fragment;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JieKuanFragment$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {

    private JieKuanFragment obj;

    /**
     * Maps an event name to the task keys it accepts. When a name has no entry, every task is
     * forwarded; otherwise only tasks whose getKey is in the set are forwarded.
     */
    private Map<String, Set<String>> keyMapping = new HashMap<>();

    @Override public void onTaskRunning(DownloadTask task) {
        Set<String> keys = keyMapping.get("running");
        if (keys != null) {
           if (keys.contains(task.getKey())) {
            obj.running(task);
           }
        } else {
          obj.running(task);
        }
    }

    @Override public void onTaskComplete(DownloadTask task) {
        Set<String> keys = keyMapping.get("taskComplete");
        if (keys != null) {
           if (keys.contains(task.getKey())) {
            obj.taskComplete(task);
           }
        } else {
          obj.taskComplete(task);
        }
    }

    @Override public void setListener(Object obj) {
      this.obj = (JieKuanFragment) obj;
    }
}
