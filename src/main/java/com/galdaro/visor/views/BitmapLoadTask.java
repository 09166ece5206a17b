/*
 * Decodes an image file off the main thread, downsampled to roughly cover a container 20 px larger
 * than its current size, and stores it in one slot of the view's bitmap array. decodeBitmap reads
 * the file twice, once for bounds and once for pixels, and falls back to a 1x1 bitmap on a read or
 * decode failure; that is the same placeholder size KenBurnsView checks for. applyBitmap runs on
 * the main thread after decoding and recycles the bitmap it replaces.
 */
package com.galdaro.visor.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.galdaro.visor.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    final KenBurnsView view;
    int slot;
    boolean front;
    int targetWidth, targetHeight;

    public BitmapLoadTask(KenBurnsView v, int slot, boolean front, View container) {
        this.view = v;
        this.slot = slot;
        this.front = front;
        this.targetWidth = container.getWidth() + 20;
        this.targetHeight = container.getHeight() + 20;
    }

    protected Bitmap decodeBitmap(String... params) {

        Bitmap bitmap = null;

        InputStream input = null;

        try {
            BitmapFactory.Options bfo = new BitmapFactory.Options();

            input = new FileInputStream(params[0]);

            // The first pass fills only outWidth and outHeight. No pixels are kept because the
            // options ask for bounds only.
            bfo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, bfo);
            bfo.inJustDecodeBounds = false;

            input.close();

            // The bounds pass used up the first stream, so the file is opened again for the pixel
            // pass.
            input = new FileInputStream(params[0]);

            int bw, bh, pw, ph;

            bw = bfo.outWidth;
            bh = bfo.outHeight;

            // The shorter side is fitted to the target and the other side keeps the aspect ratio.
            // Example: a target of 1100x1940 and a 3000x4000 portrait image give pw 1100 and ph
            // 1466, so inSampleSize is max(2, 2) = 2.
            if (bw <= bh) {
                pw = this.targetWidth;
                ph = (int) ((float) targetWidth * bh / bw);
            } else {
                pw = (int) ((float) targetHeight * bw / bh);
                ph = this.targetHeight;
            }

            bfo.inSampleSize = Math.max(bw / pw, bh / ph);

            bitmap = BitmapFactory.decodeStream(input, null, bfo);
            if (bitmap == null)
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }            finally {
            FileUtils.closeQuietly(input);
        }

        return bitmap;
    }

    protected void applyBitmap(Bitmap bitmap) {
        Bitmap old = this.view.bitmaps[this.slot];
        this.view.bitmaps[this.slot] = bitmap;
        old.recycle();

        if (this.front)
            this.view.postInvalidate();

        System.gc();
    }

    //This method runs in an appropriate background thread
    protected Bitmap doInBackground(String... params) {
        return decodeBitmap(params);
    }

    protected void onPostExecute(Bitmap image) {
        applyBitmap(image);
    }
}
