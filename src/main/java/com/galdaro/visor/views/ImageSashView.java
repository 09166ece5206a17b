/*
 * An ImageView that paints a band bitmap over one corner of the displayed image. onDraw lets
 * ImageView draw first, then works out where a uniformly scaled, centred drawable sits inside the
 * view and places the band at the chosen corner of that area. The band shows by default and is
 * hidden with setShowBand(false).
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdaro.visor.R;

public class ImageSashView extends ImageView {

    public ImageSashView(Context context) {
        super(context);
    }

    public ImageSashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Field initializers run after the super constructor, so getResources is available here;
     * setSashBitmap can swap in a different band.
     */
    Bitmap sashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_banda_gratis);
    Paint paint = new Paint();
    SashPosition sashPosition = SashPosition.TOP_RIGHT;
    private boolean showBand = true;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();

        if (!showBand) return;

        if (sashBitmap != null && d != null) {
            float imageWidth = d.getBounds().width();
            float imageHeight = d.getBounds().height();

            float sx = ((float) getWidth()) / imageWidth;
            float sy = ((float) getHeight()) / imageHeight;
            float dx = 0;
            float dy = 0;
            // Keeps the smaller of the two scale factors and centres the image along the other
            // axis. Example: a 400x400 view and an 800x400 drawable give sx 0.5 and sy 1, so sy
            // becomes 0.5 and dy is (400 - 200) / 2 = 100.
            if(sx < sy) {
                sy = sx;
                dy = (float)(getHeight() - sy * imageHeight) / 2;
            } else if(sx > sy) {
                sx = sy;
                dx = (float)(getWidth() - sx * imageWidth) / 2 ;
            }
            float x = horizontalOffset(dx);
            float y = verticalOffset(dy);

            canvas.drawBitmap(sashBitmap, x, y, paint);
        }

    }

    public void setShowBand(boolean showBand) {
        this.showBand = showBand;
    }

    public void setSashBitmap(Bitmap bitmap) {
        this.sashBitmap = bitmap;
    }

    public void setSashPosition(SashPosition sashPosition) {
        this.sashPosition = sashPosition;
    }

    float horizontalOffset(float dx) {
        float offset;

        switch (sashPosition) {
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                // Right-hand positions line the band's right edge up with the right edge of the
                // image area.
                offset = Math.abs(getWidth() - dx - sashBitmap.getWidth());
                break;
            case TOP_LEFT:
            case BOTTOM_LEFT:
                offset = dx;
                break;
            default:
                offset = 0;
        }

        return offset;
    }

    float verticalOffset(float dy) {
        float offset;

        switch (sashPosition) {
            case TOP_RIGHT:
            case TOP_LEFT:
                offset = dy;
                break;
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
                offset = Math.abs(getHeight() - dy - sashBitmap.getHeight());
                break;
            default:
                offset = 0;
        }

        return offset;
    }



}
