package com.norvilor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.norvilor.R;
import com.norvilor.utility.ImageStore;

import java.lang.ref.WeakReference;

public class URImageDownLoader {
     private  Context mCtx;
     private boolean flingSafe;
     private boolean roundCorners;
     public URImageDownLoader(Context context)
    {
        mCtx = context;
    }

    public void download(String url, ImageView imageView, boolean safe,Bitmap fallbackBitmap,boolean isMatch) {
        download(url, imageView, safe, false,fallbackBitmap,isMatch);
    }

    /**
     * flingSafe and roundCorners are instance fields, so every task from this loader reads
     * whatever the latest call set; a later download with different flags changes how earlier,
     * still-running tasks finish.
     */
    public void download(String url, ImageView imageView, boolean safe, boolean rounded,Bitmap fallbackBitmap,boolean isMatch) {
        flingSafe = safe;
        roundCorners = rounded;
        BitmapDownloaderTask task = new BitmapDownloaderTask(
                imageView, url, fallbackBitmap,isMatch);
        // The gray placeholder is installed only when this view had no task or had one for a
        // different url, which was just cancelled. When the same url is already loading, the view
        // keeps the old task's placeholder, yet this new task still executes below.
        if (flingSafe && cancelPotentialDownload(url, imageView)) {
            DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
                    task);
            imageView.setImageDrawable(downloadedDrawable);
        }
        task.execute(url);
    }

    /**
     *
     * Returns true if the current download has been canceled or if there was no
     * download in progress on this image view. Returns false if the download in
     * progress deals with the same url. The download is not stopped in that
     * case.
     */
    private static boolean cancelPotentialDownload(String url,
                                                   ImageView imageView) {
        BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            // A task with a null url is always cancelled, since it can never match.
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }
        return true;
    }

    /**
     * @param imageView
     *            Any imageView
     * @return Retrieve the currently active download task (if there is one)
     *         associated with this imageView. null if there is no such task.
     */
    private static BitmapDownloaderTask getBitmapDownloaderTask(
            ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof DownloadedDrawable) {
                DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }


    /**
     * DownloadedDrawable will keep a reference to the BitmapDownloaderTask
     * which downloads the image for an ImageView. The
     * getBitmapDownloaderTask() will be used in cancelPotentialDownload to find
     * the exact task that is downloading the current image.
     */
    static class DownloadedDrawable extends ColorDrawable {
        private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

        public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
            super(Color.GRAY);
            bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
                    bitmapDownloaderTask);
        }

        public BitmapDownloaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }

    /**
     * Holds the ImageView weakly so a pending download does not keep a destroyed view or its
     * activity in memory.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        public String url;
        private final WeakReference<ImageView> imageViewReference;
        private HttpJsonHelper httpJsonHelper;
        private Bitmap fallbackBitmap;
        private boolean isMatch;
        public BitmapDownloaderTask(ImageView imageView, String imageUrl, Bitmap fallbackBitmap,boolean isMatches) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            url = imageUrl;
            httpJsonHelper = new HttpJsonHelper();
            this.fallbackBitmap = fallbackBitmap;
            isMatch = isMatches;
        }

        @Override
        // Actual download method, run in the task thread
        protected Bitmap doInBackground(String... params) {
            // params comes from the execute() call: params[0] is the url.
            return httpJsonHelper.downloadBitmap(params[0]);
        }

        @Override
        // Once the image is downloaded, associates it to the imageView
        protected void onPostExecute(Bitmap bitmap) {

            // A cancelled task falls back to the default bitmap and still stores it in ImageStore
            // under its url.
            if (isCancelled()) {
                bitmap = null;
            }
            if(bitmap == null)
            {
                bitmap=fallbackBitmap;
            }
            else {

                // The mask decides the final size: the downloaded image is stretched to the mask's
                // width and height with no regard to aspect ratio, then cut to the mask's shape.
                Bitmap mask=BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tsmask);

                Bitmap scaledDownBitmap=Bitmap.createScaledBitmap(bitmap,mask.getWidth(),mask.getHeight(),false);
                Bitmap result = Bitmap.createBitmap(mask.getWidth(),mask.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas mCanvas = new Canvas(result);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the pixels already drawn only where the mask is opaque, so the
                // photo must be drawn before the mask for the cut to work.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                mCanvas.drawBitmap(scaledDownBitmap, 0,0, null);
                mCanvas.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                bitmap=result;
            }
            if (roundCorners) {
                bitmap = ImageStore.getRoundedCornerBitmap(bitmap, 10);
            }
            if(isMatch)
            {
                url=url+"/"+"match";
            }
            ImageStore.setBitmap(url, bitmap);
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                // In fling-safe mode the bitmap is applied only while the view still shows this
                // task's placeholder; a recycled view that started another download ignores this
                // result.
                if (flingSafe) {
                    BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
                    // Change bitmap only if this process is still associated
                    // with it
                    if (this == bitmapDownloaderTask) {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }
}
