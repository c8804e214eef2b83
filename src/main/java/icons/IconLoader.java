/*
 * Draws an icon variant from an IconStyle.Builder. The background task calls render, and
 * onPostExecute passes the result to the callback on the main thread. render makes a square canvas
 * and may clip it to a circle. For the background and cutout styles it draws a white rounded
 * square or circle first. It then draws the source bitmap centred and scaled, tinted white when
 * monochrome.
 */
package icons;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;

/**
 * Renders an IconStyle variant off the main thread and hands the bitmap to the callback.
 */
public class IconLoader extends AsyncTask<Void, Void, Bitmap> {
    public final IconStyle.Builder source;
    public final Callback callback;

    public IconLoader(IconStyle.Builder source, Callback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return render(source);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.onIconLoaded(bitmap);
    }

    /** A square of size (or width) pixels with the bitmap centred at scale. */
    public static Bitmap render(IconStyle.Builder style) {
        // size wins when positive; otherwise width is used, floored at 1, so size 0 and width 0
        // give a 1x1 result instead of making createBitmap throw.
        int out = style.size > 0 ? style.size : Math.max(style.width, 1);
        Bitmap result = Bitmap.createBitmap(out, out, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (style.round) {
            Path circle = new Path();
            // Clipping comes before any drawing, so both the shape and the icon are cut to the
            // circle.
            circle.addCircle(out / 2f, out / 2f, out / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float scale = style.scale;
        if (style.style == IconStyle.BACKGROUND || style.style == IconStyle.CUTOUT) {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(Color.WHITE);
            // Corner radius is a fifth of the side, e.g. 10 pixels on a 50-pixel square.
            if (style.style == IconStyle.BACKGROUND) canvas.drawRoundRect(0, 0, out, out, out / 5f, out / 5f, fill);
            else canvas.drawCircle(out / 2f, out / 2f, out / 2f, fill);
            // The icon is drawn smaller inside the shape; a cutout erases its pixels from the shape.
            scale *= 0.7f;
            // DST_OUT removes the white shape's pixels wherever the icon is opaque, leaving a hole
            // shaped like the icon.
            if (style.style == IconStyle.CUTOUT) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }
        if (style.monochrome) paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        // Worked case: with out 100 and scale 1 in a background style, scale becomes 0.7, so drawn
        // is 70 and the icon spans 15 to 85 on both axes.
        float drawn = out * scale;
        RectF dst = new RectF((out - drawn) / 2f, (out - drawn) / 2f, (out + drawn) / 2f, (out + drawn) / 2f);
        // A null source rectangle draws the whole bitmap, stretched to the square dst whatever its
        // aspect ratio.
        canvas.drawBitmap(style.bitmap, null, dst, paint);
        return result;
    }

    public abstract static class Callback {
        public abstract void onIconLoaded(Bitmap icon);
    }
}
