package com.norvilor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.norvilor.R;
import com.norvilor.utility.ImageStore;

/**
 * Turns kit colour codes (hex RGB without "#", e.g. "005ABC") into colours and images.
 */
public class ColorAndImageHelper {

    private Context mCtx;

    public ColorAndImageHelper() {

    }

    public ColorAndImageHelper(Context context) {
        mCtx = context;
    }

    public int GetColorWithString(String colorCode) {
        return Color.parseColor("#" + colorCode);
    }

    /**
     * The jersey mask (tmask) filled with the colour. Needs the context constructor.
     */
    public Bitmap UscoreMaskImage(String colorCode) {
        Bitmap mask = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.tmask);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(GetColorWithString(colorCode));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }

    /**
     * A 100x100 square of the colour.
     */
    public Bitmap ImageWithColor(String colorCode) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GetColorWithString(colorCode));
        return bitmap;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        return ImageStore.getRoundedCornerBitmap(bitmap, pixels);
    }
}
