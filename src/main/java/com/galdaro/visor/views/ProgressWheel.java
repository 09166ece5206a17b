/*
 * Circular progress view that draws a background disc, a full rim ring, an arc bar and an optional
 * centred drawable. While spinning, the bar is a fixed-length segment at a rotating angle;
 * otherwise it is a sweep from the top proportional to accumulated progress. Styled attributes are
 * read in the constructor, while geometry and paints are built on each attach from those fields
 * and the layout params. startSpinning, setProgress and reattach post message 0 to spinHandler,
 * whose ProgressWheelHandlerCallback is given this view; detaching removes pending messages.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.galdaro.visor.views.R;

public class ProgressWheel extends View {

    /**
     * The getPadding methods are overridden to return these fields. computeBounds and onDraw
     * therefore use these values (default 5) or the setters, not the padding set on the View.
     */
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    /**
     * Colours are ARGB ints; bgColor's alpha is replaced by 180 in setupPaints.
     */
    private int barColor = 0xFF0097D6;

    private int rimColor = 0x330097D6;

    private int bgColor = 0xFA696969;

    private int circleColor = 0x00000000;

    /** Bar Dimensions**/
    private int barLength = 60;
    private int barWidth = 20;
    private int circleRadius = 80;
    private int rimWidth = 20;
    private int radius = 100;

    private Paint barPaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint bgPaint = new Paint();

    private RectF circleBounds = new RectF();

    /**
     * The default of 360 makes one progress unit one degree.
     */
    private long maxProgress = 360;
    /**
     * Running sum of every setProgress call, cleared by reset and setMaxProgress.
     */
    private long accumulatedProgress;

    int spinSpeed = 2;
    int delayMillis = 0;

    private Drawable centerDrawable;
    private Rect drawableBounds = new Rect();

    Handler spinHandler = new Handler(new ProgressWheelHandlerCallback(this));

    /** The angle from which to start drawing **/
    int sweepAngle = 0;

    /**
     * Selects onDraw's mode: a moving fixed-length segment when true, a progress sweep from the
     * top when false.
     */
    boolean spinning = false;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        readAttributes(a);
        // recycle returns the TypedArray to the framework once the attributes are copied into
        // fields.
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Geometry and paints are rebuilt on each attach. Changes to widths, padding or circle
        // colour made through setters therefore show up only after the next attach.
        computeBounds();
        setupPaints();
        invalidate();
        // The hasMessages check avoids queuing a second message 0 when spinning resumes after
        // reattach.
        if (spinning && !spinHandler.hasMessages(0)) {
            spinHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping queued messages stops handler work for a detached view.
        spinHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);

        bgPaint.setColor(bgColor);
        bgPaint.setAlpha(180);
        bgPaint.setAntiAlias(true);
    }

    private void computeBounds() {
        paddingTop = this.getPaddingTop();
        paddingBottom = this.getPaddingBottom();
        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();

        int rectLeft = paddingLeft + barWidth;
        int rectTop = paddingTop + barWidth;
        // Reads the layout params' width and height directly, so the view needs explicit pixel
        // sizes. Example: width 200, padding 5 and barWidth 20 give bounds left 25 and right 175,
        // radius (200 - 5 - 20) / 2 = 87, and circleRadius 87 - 20 + 1 = 68.
        int rectRight = getLayoutParams().width - paddingRight - barWidth;
        int rectBottom = getLayoutParams().height - paddingBottom - barWidth;

        circleBounds = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        int backgroundCircleRadius = (getLayoutParams().width-paddingRight-barWidth)/2;		// Radio del fondo
        radius = backgroundCircleRadius;														// Radio de la barra
        circleRadius = radius - barWidth + 1;													// Radio del circulo interno
    }

    private void readAttributes(TypedArray typedArray) {
        // spinSpeed is read as a dimension and truncated to int, like the widths.
        barWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
        rimWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
        spinSpeed = (int) typedArray.getDimension(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
        barColor = typedArray.getColor(R.styleable.ProgressWheel_barColor, barColor);
        bgColor = typedArray.getColor(R.styleable.ProgressWheel_bgColor, bgColor);
        barLength = (int) typedArray.getDimension(R.styleable.ProgressWheel_barLength, barLength);
        rimColor = typedArray.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
        circleColor = typedArray.getColor(R.styleable.ProgressWheel_circleColor, circleColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background disc sits just inside the inner circle's radius, centred on the bounds.
        canvas.drawCircle(circleBounds.centerX(), circleBounds.centerY(), circleRadius - 1, bgPaint);
        super.onDraw(canvas);
        // Canvas angles start at 3 o'clock; start 360 with sweep 360 draws the whole rim ring.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        // Spinning draws a barLength-degree segment whose start moves with sweepAngle, offset by
        // -90 so that angle 0 is at 12 o'clock. Not spinning draws a sweep of sweepAngle degrees
        // clockwise from 12 o'clock.
        if(spinning) {
            canvas.drawArc(circleBounds, sweepAngle - 90, barLength, false, barPaint);
        } else {
            canvas.drawArc(circleBounds, -90, sweepAngle, false, barPaint);
        }
        canvas.drawCircle(circleBounds.width()/2 + rimWidth + paddingLeft, circleBounds.height()/2 + rimWidth + paddingTop, circleRadius, circlePaint);

        if(centerDrawable != null) {
            // The drawable is a square half the bounds width, centred in the view.
            int drawableSize = (int)(circleBounds.width() / 2);
            drawableBounds.set(0, 0, drawableSize, drawableSize);
            drawableBounds.offset((getWidth()-drawableSize)/2, (getHeight()-drawableSize)/2);
            centerDrawable.setBounds(drawableBounds);
            centerDrawable.draw(canvas);
        }
    }

    public void reset() {
        sweepAngle = 0;
        accumulatedProgress = 0;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        sweepAngle = 0;
        spinHandler.removeMessages(0);
    }

    public void startSpinning() {
        spinning = true;
        spinHandler.sendEmptyMessage(0);
    }

    public void setProgress(long p) {
        spinning = false;

        // Only the single increment is clamped, not the running total. With maxProgress 100,
        // setProgress(25) twice gives 50 and an angle of 360 * 50 / 100 = 180.
        if (p>maxProgress) {
            p = maxProgress;
        }
        accumulatedProgress += p;
        sweepAngle = (int) angleFor(accumulatedProgress);
        spinHandler.sendEmptyMessage(0);
    }

    public void setDrawable(Drawable drawable) {
        centerDrawable = drawable;
        invalidate();
    }

    private long angleFor(long p) {
        // A zero maximum yields 0 rather than dividing by zero. Long integer math truncates, so p
        // 1 with maxProgress 7 gives 51 degrees.
        return maxProgress != 0 ? 360*p/maxProgress : 0;
    }

    //----------------------------------
    //Getters + setters
    //----------------------------------

    public void setCircleRadius(int radius) {
        this.circleRadius = radius;
    }

    public void setBarLength(int length) {
        this.barLength = length;
    }

    public void setBarWidth(int width) {
        this.barWidth = width;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        // The bar, rim and background colour setters also update their paint immediately;
        // setCircleColor only takes effect when setupPaints runs on attach.
        if (barPaint != null) {
            this.barPaint.setColor(barColor);
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        if (rimPaint != null) {
            this.rimPaint.setColor(rimColor);
        }
    }

    public void setRimShader(Shader shader) {
        this.rimPaint.setShader(shader);
    }

    public void setSpinSpeed(int speed) {
        this.spinSpeed = speed;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    public void setDelayMillis(int delayMillis){
        this.delayMillis = delayMillis;
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        // reset clears the accumulated total, so the angle restarts from zero under the new
        // maximum.
        reset();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (bgPaint != null) {
            this.bgPaint.setColor(bgColor);
        }
    }

    public boolean isSpinning() {
        return spinning;
    }
}
