/*
 * Runs a started service that downloads files for campaign ids on a fixed pool of eight threads,
 * and lets callers cancel one download or all of them. Start intents are dispatched by their
 * action. A download request creates an AssetDownloadTask, records it in a map keyed by campaign
 * id and hands it to the pool. Each task streams the HTTP body into a temporary file beside the
 * target, renames it into place, reports a status code and then removes itself from the map. The
 * map is shared by the main thread and the pool threads under its own lock, and the service stops
 * itself once both the map and the pool queue are empty.
 */
package com.belrefen.android.sdk.utils.helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Keep
public class OpenBackAssetService extends Service {
    public static final String ACTION_CANCEL_ALL = "ACTION_CANCEL_ALL";
    public static final String ACTION_CANCEL = "ACTION_CANCEL";
    public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";
    public static final String EXTRA_CAMPAIGN_ID = "EXTRA_CAMPAIGN_ID";
    public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    public static final String EXTRA_URL_STRING = "EXTRA_URL_STRING";
    public static final String EXTRA_WIFI_ONLY = "EXTRA_WIFI_ONLY";

    /**
     * Holds every queued or running task, one per campaign id; it is guarded by synchronizing on
     * the map itself, because the handlers run on the main thread while tasks remove themselves
     * from pool threads.
     */
    private final HashMap<Long, AssetDownloadTask> mDownloadTasks = new HashMap<>();

    private static final int MAX_CONCURRENT_DOWNLOAD = 8;
    private static final long KEEP_ALIVE_TIME = 10L;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * The pool's unbounded queue, kept in a field so stopSelfIfNoMoreDownloads can see tasks still
     * waiting for a thread.
     */
    private BlockingQueue<Runnable> mDownloadWorkQueue;
    private ThreadPoolExecutor mDownloadThreadPool;

    /**
     * Start id of the most recent start command; stopSelf with this id stops the service only if
     * no newer start has arrived since.
     */
    private int mLastStartId;

    private void handleCancel(Intent intent) {
        Log.d("OpenBack", "Service handleCancel " + intent);
        try {
            // A missing extra gives campaign id 0, which is then looked up like any other id.
            long campaignId = intent.getLongExtra(EXTRA_CAMPAIGN_ID, 0);
            synchronized (mDownloadTasks) {
                AssetDownloadTask task = mDownloadTasks.get(campaignId);
                if (task != null) {
                    // Only a task that has already recorded its running thread gets interrupted;
                    // the map entry is removed either way.
                    task.cancel();
                }
                mDownloadTasks.remove(campaignId);
            }
            stopSelfIfNoMoreDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCancelAll() {
        Log.d("OpenBack", "Service handleCancelAll");
        try {
            synchronized (mDownloadTasks) {
                final Collection<AssetDownloadTask> tasks = mDownloadTasks.values();
                for (AssetDownloadTask task : tasks) {
                    task.cancel();
                }
                mDownloadTasks.clear();
            }
            stopSelfIfNoMoreDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleDownload(Intent intent) {
        Log.d("OpenBack", "Service handleDownload " + intent);
        try {
            long campaignId = intent.getLongExtra(EXTRA_CAMPAIGN_ID, 0);
            String url = intent.getStringExtra(EXTRA_URL_STRING);
            String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
            boolean wifiOnly = intent.getBooleanExtra(EXTRA_WIFI_ONLY, false);

            synchronized (mDownloadTasks) {
                // A second download request for a campaign id already in the map is ignored, so
                // one id never has two tasks at once; once the first task finishes and removes
                // itself, the id can be requested again.
                if (!mDownloadTasks.containsKey(campaignId)) {
                    AssetDownloadTask task = new AssetDownloadTask(campaignId, url, filePath, wifiOnly);
                    mDownloadTasks.put(campaignId, task);
                    mDownloadThreadPool.execute(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSelfIfNoMoreDownloads() {
        Log.d("OpenBack", "Service stopSelfIfNoMoreDownloads");
        // Both checks are needed: a cancelled task leaves the map at once but can still sit in the
        // work queue, and the service must not stop while any task waits there for a thread.
        if (mDownloadTasks.size() == 0 && mDownloadWorkQueue.size() == 0) {
            Log.d("OpenBack", "Service stopSelf XXX RIP XXX");
            stopSelf(mLastStartId);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returns null, so the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mDownloadThreadPool != null) {
            // shutdown accepts no new tasks and lets queued and running ones finish; it does not
            // interrupt running downloads.
            mDownloadThreadPool.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        Log.d("OpenBack", "Service Created");
        super.onCreate();

        mLastStartId = 0;

        mDownloadWorkQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are both eight and the queue is unbounded, so at most eight
        // downloads run at once; for example, nine requests give eight running tasks and one
        // queued task.
        mDownloadThreadPool = new ThreadPoolExecutor(MAX_CONCURRENT_DOWNLOAD, MAX_CONCURRENT_DOWNLOAD, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDownloadWorkQueue,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        Thread t = new Thread(r);
                        // Pool threads run at top priority, and an uncaught throwable is logged
                        // rather than left to the default handler; run() already catches
                        // Exception, so mostly errors reach this handler.
                        t.setPriority(Thread.MAX_PRIORITY);
                        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                            @Override
                            public void uncaughtException(final Thread thread, final Throwable e) {
                                Log.e("OpenBack", thread.toString() + ": " + e.getLocalizedMessage(), e);
                            }
                        });

                        return t;
                    }
                });
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Recorded before dispatch, so any stopSelf triggered by this command or by later task
        // completions refers to this start.
        mLastStartId = startId;
        Log.d("OpenBack", "Service onStart Command - " + intent);
        
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case ACTION_DOWNLOAD:
                    handleDownload(intent);
                    break;
                case ACTION_CANCEL:
                    handleCancel(intent);
                    break;
                case ACTION_CANCEL_ALL:
                    handleCancelAll();
                    break;
            }

            // Any intent with an action, even one that matches no case, asks the system to
            // redeliver it if the process is killed; an intent without an action is not restarted.
            return START_REDELIVER_INTENT;
        } else {
            return START_NOT_STICKY;
        }
    }

    /**
     * Performs one download for one campaign id on a pool thread; it is cancelled by interrupting
     * that thread.
     */
    private final class AssetDownloadTask implements Runnable {
        private long campaignId;
        private boolean wifiOnly;
        /**
         * Set when run() starts and cleared in its finally block, so it stays null while the task
         * is still queued.
         */
        private Thread downloadThread;
        private String url;
        private String filePath;
        private String tempFilePath;

        public AssetDownloadTask(final long pCampaignId, final String pUrl, final String pAbsoluteFilePath, final boolean pWifiOnly) {
            campaignId = pCampaignId;
            wifiOnly = pWifiOnly;
            url = pUrl;
            filePath = pAbsoluteFilePath;
            // The body is written here first and renamed to the target only after the full copy;
            // for example, /x/a.png downloads into /x/a.png.download.
            tempFilePath = filePath + ".download";
        }

        public void cancel() {
            Log.d("OpenBack", "OpenBackAssetDownloadTask cancel");
            if (downloadThread != null && !downloadThread.isInterrupted()) {
                Log.d("OpenBack", "OpenBackAssetDownloadTask cancel -> interrupt");
                downloadThread.interrupt();
            }
        }

        @Override
        public void run() {
            Log.d("OpenBack", "OpenBackAssetDownloadTask run " + campaignId + " " + url);

            // The reporter may be null, so every status update checks it first.
            AssetDownloadStatusReporter reporter = AssetDownloadStatusReporter.getInstance();

            downloadThread = Thread.currentThread();

            InputStream in = null;
            HttpURLConnection urlConnection = null;
            OutputStream out = null;
            try {
                // Thread.interrupted both tests and clears the flag, so a pending cancel becomes
                // an InterruptedException that the catch below reports with status 4.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                URL urlObj = new URL(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.connect();

                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                // Any response code other than 200 is treated as a failure and reported with
                // status 4.
                if (urlConnection.getResponseCode() != 200) {
                    throw new Exception("Invalid HTTP status code");
                }

                Log.d("OpenBack", "OpenBackAssetDownloadTask run " + campaignId + " Content Size: " + urlConnection.getContentLength());
                in = new BufferedInputStream(urlConnection.getInputStream());
                out = new BufferedOutputStream(new FileOutputStream(tempFilePath));

                int d;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks and checks for a cancel after each write, so a cancel
                // is noticed between chunks once data is flowing.
                while ((d = in.read(buffer)) != -1) {
                    out.write(buffer, 0, d);
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                }

                // Closing before the rename flushes the buffered tail of the body into the temp
                // file.
                out.close();
                File temp = new File(tempFilePath);
                if (temp.renameTo(new File(filePath))) {
                    Log.d("OpenBack", "OpenBackAssetDownloadTask run " + campaignId + " Success: " + filePath);
                } else {
                    Log.w("OpenBack", "OpenBackAssetDownloadTask run " + campaignId + " Failed renaming temp file to " + filePath);
                }

                // Status 3 is reported once the copy completes, after the rename attempt whatever
                // its result; every exception path reports 4 instead.
                if (reporter != null) {
                    reporter.setDownloadStatus(campaignId, 3);
                }

            } catch (Exception e) {
                Log.e("OpenBack", "OpenBackAssetDownloadTask run " + campaignId + " Failed!", e);

                if (reporter != null) {
                    reporter.setDownloadStatus(campaignId, 4);
                }

            } finally {
                // Each cleanup step has its own try, so a null stream or connection left by an
                // earlier failure cannot stop the later steps.
                try {
                    in.close();
                } catch (Exception e) {
                }

                try {
                    out.close();
                } catch (Exception e) {
                }

                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                }

                try {
                    // After a successful rename the temp file no longer exists; after a failure or
                    // a cancel, the partial file is deleted here.
                    File temp = new File(tempFilePath);
                    if (temp.exists() && temp.delete()!= true)
                        Log.w("OpenBack", "OpenBackAssetDownloadTask Temp Cannot delete");
                }
                catch (Exception e){
                    Log.d("OpenBack", "OpenBackAssetDownloadTask Temp Error");
                }

                try {
                    synchronized (mDownloadTasks) {
                        // Drops the map entry under the same lock the handlers use, then removes
                        // the task from the pool queue if it is still there, then lets the service
                        // stop once nothing is left.
                        mDownloadTasks.remove(campaignId);
                    }
                    mDownloadThreadPool.remove(this);
                    downloadThread = null;
                    stopSelfIfNoMoreDownloads();
                }
                catch (Exception e){
                    Log.d("OpenBack", "OpenBackAssetDownloadTask Ouch");
                }

                // clear any pending interrupt flag before the pool thread is reused
                Thread.interrupted();
            }
        }
    }
}
