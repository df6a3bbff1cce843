/*
 * Small working replacement for the download receiver of the Aria download library (old API):
 * what Aria.download(obj) returns. register() binds obj's generated
 * "<class name>$$DownloadListenerProxy" and unRegister() drops it; load(url) starts describing a
 * download. A task's progress and completion go, on the main thread, to the proxy registered
 * for the object that started it (Aria.download(thatObject).load(...).start()).
 */
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.Map;

public class DownloadReceiver {

    private static final String TAG = "Aria";
    /** Time between two onTaskRunning reports of one task. */
    private static final long RUNNING_INTERVAL = 1000;

    private static final Map<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> LISTENERS =
            new IdentityHashMap<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>>();

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /** Finds "<obj's class name>$$DownloadListenerProxy", creates it and gives it obj. */
    @SuppressWarnings("unchecked")
    public void register() {
        try {
            Class<?> proxyClass = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy",
                    true, obj.getClass().getClassLoader());
            AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy =
                    (AbsSchedulerListener<DownloadTask, AbsNormalEntity>) proxyClass.newInstance();
            proxy.setListener(obj);
            synchronized (LISTENERS) {
                LISTENERS.put(obj, proxy);
            }
        } catch (Exception e) {
            Log.e(TAG, "no download listener proxy for " + obj.getClass().getName(), e);
        }
    }

    /** Drops obj's proxy: its tasks report to nobody from then on. */
    public void unRegister() {
        synchronized (LISTENERS) {
            LISTENERS.remove(obj);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(this, url);
    }

    void startTask(final DownloadTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }, "Aria-download").start();
    }

    private void download(final DownloadTask task) {
        AbsNormalEntity entity = task.getEntity();
        HttpURLConnection conn = null;
        try {
            File file = new File(entity.getFilePath());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            // A non-2xx answer, like an exception below, only logs and returns, so the listener
            // never hears of the failure, unlike Aria, which reports failed tasks to the
            // listener's fail callback.
            if (status / 100 != 2) {
                Log.e(TAG, "download " + entity.getUrl() + " answered HTTP " + status);
                return;
            }
            entity.setFileSize(conn.getContentLengthLong());
            long lastReport = System.currentTimeMillis();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                long done = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    entity.setCurrentProgress(done);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= RUNNING_INTERVAL) {
                        lastReport = now;
                        post(task, false);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (entity.getFileSize() <= 0) {
                entity.setFileSize(entity.getCurrentProgress());
            }
            post(task, true);
        } catch (Exception e) {
            Log.e(TAG, "download " + entity.getUrl() + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final DownloadTask task, final boolean complete) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener;
                synchronized (LISTENERS) {
                    listener = LISTENERS.get(obj);
                }
                if (listener == null) {
                    return;
                }
                if (complete) {
                    listener.onTaskComplete(task);
                } else {
                    listener.onTaskRunning(task);
                }
            }
        });
    }
}
