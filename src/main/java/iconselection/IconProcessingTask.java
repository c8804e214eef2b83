/*
 * Builds a white-on-transparent silhouette of a bitmap on a background thread and hands it to the
 * listener on the main thread. doInBackground marks each pixel as shape or background against the
 * top-left pixel. It paints the shape and, with edge on, every pixel within the radius of it, then
 * draws that mask scaled about the centre into a new bitmap of the same size. The params fields
 * are read during the background work, so they should not change while the task runs.
 */
package iconselection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;

/**
 * Turns an icon into a one-colour tile icon: the pixels that differ from the background (the
 * top-left pixel) by more than the threshold make the shape; the edge adds an outline of the given
 * radius around it, the cutout leaves only that outline; the result is drawn at the given scale
 * around the centre.
 */
public final class IconProcessingTask extends AsyncTask<Void, Void, Bitmap> {
    /** The edge switch starts on. */
    public static final int OUTLINE_EDGE_DEFAULT = 1;

    public final OutlineImageTaskParams params;
    public final OutlineImageTaskListener listener;

    public IconProcessingTask(OutlineImageTaskParams params, OutlineImageTaskListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap source = params.sourceBitmap;
        // A null source ends the task with null, which onPostExecute skips, so the listener is
        // never called.
        if (source == null) return null;
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The top-left pixel is the background colour, even when the icon's own shape reaches that
        // corner.
        int background = pixels[0];
        boolean[] shape = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Distance is the largest difference over the four ARGB channels. For example, against
            // opaque white, an opaque (200,255,255) pixel is 55 away and stays background at the
            // default threshold of 60, while (190,255,255) at 65 joins the shape.
            int distance = Math.max(
                    Math.max(Math.abs(Color.alpha(p) - Color.alpha(background)), Math.abs(Color.red(p) - Color.red(background))),
                    Math.max(Math.abs(Color.green(p) - Color.green(background)), Math.abs(Color.blue(p) - Color.blue(background))));
            shape[i] = distance > params.threshold;
        }
        int r = params.radius;
        int[] out = new int[w * h];
        // Cancellation is checked once per row. A cancelled AsyncTask goes to onCancelled instead
        // of onPostExecute, so the partial mask is never delivered.
        for (int y = 0; y < h && !isCancelled(); y++) {
            for (int x = 0; x < w; x++) {
                boolean inShape = shape[y * w + x];
                boolean onEdge = false;
                // Only pixels outside the shape search their neighbourhood, and the search stops
                // at the first shape pixel found. That is up to (2r+1)² checks per pixel.
                for (int dy = -r; params.edge && !inShape && !onEdge && dy <= r; dy++) {
                    for (int dx = -r; !onEdge && dx <= r; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        // The disc test keeps the outline round: with r = 4, offset (4,0) counts
                        // (16 ≤ 16) but (3,3) does not (18 > 16). Neighbours outside the bitmap
                        // never count.
                        onEdge = dx * dx + dy * dy <= r * r && nx >= 0 && ny >= 0 && nx < w && ny < h && shape[ny * w + nx];
                    }
                }
                // Cutout leaves the shape's own pixels unpainted, so only the ring around it
                // shows. Untouched entries stay 0, which is fully transparent.
                if (inShape && !params.cutout || onEdge) out[y * w + x] = Color.WHITE;
            }
        }
        Bitmap outline = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling about the centre keeps the mask centred; scale 0.5 on a 100×100 bitmap draws it
        // into 25..75, and a scale above 1 crops the edges.
        canvas.scale(params.scale, params.scale, w / 2f, h / 2f);
        canvas.drawBitmap(outline, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) listener.onOutlineImageReady(bitmap);
    }

    public static final class OutlineImageTaskParams {
        public Bitmap sourceBitmap;
        public int radius = 4;
        public int threshold = 60;
        public float scale = 1f;
        public boolean edge = true;
        public boolean cutout = false;
    }

    public interface OutlineImageTaskListener {
        void onOutlineImageReady(Bitmap bitmap);
    }
}
