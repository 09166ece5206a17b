/*
 * Runs a pan-and-zoom slideshow with cross fades over four bitmap slots: the front image uses
 * slots 0 and 2 and the back image slots 1 and 3. While one slot of a pair is on screen, the other
 * is loaded with the next path. AnimationThread calls updateFrames on its own thread to set each
 * image's matrix and alpha and post a redraw, and onDraw, synchronized on the same view, draws
 * both bitmaps. setBitmaps must supply paths before sizing, reset or any frame preparation, since
 * each of these reads bitmapPaths.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * An implementation of the Ken Burns
 * and cross fade, pan and zoom effect.
 */
@SuppressLint("WrongCall")
public class KenBurnsView extends View {

    private AnimationThread animator;

    private final int slotCount = 4;

    /**
     * Four slots, each starting as a 1x1 placeholder; a width of 1 in slot 0 is taken to mean
     * nothing has loaded yet.
     */
    Bitmap [] bitmaps;
    String[] bitmapPaths;

    /**
     * Length in ms of one pan-and-zoom sweep, passed to the animation thread.
     */
    private int cycleDuration = 8000;

    private float zoomStep = 0.15f;

    Random random = new Random();

    Matrix frontMatrix = new Matrix();
    Paint frontPaint = new Paint();
    float frontScale;

    int frontX = 0, frontY = 0;
    private int frontSlot = 0;
    private int frontStringIndex;

    final int frontPivotX = 0;
    final int frontPivotY = 0;

    private float frontProgress = -1f;

    Matrix backMatrix = new Matrix();
    Paint backPaint = new Paint();
    float backScale;

    int backX = 0, backY = 0;
    private int backSlot = 1;
    private int backStringIndex;

    final int backPivotX = 0;
    final int backPivotY = 0;
    private float backProgress = -1f;

    private void initialize(Context context) {
        setClickable(true);

        this.animator = new AnimationThread(this);

        this.bitmaps = new Bitmap[slotCount];

        for (int i = 0; i < slotCount; i++) {
            Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            this.bitmaps[i] = bmp;
        }

        backPaint.setAlpha(0);
        this.frontScale = 1f;
    }


    public KenBurnsView(Context context) {
        super(context);
        initialize(context);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void prepareFrontFrame() {
        // The other slot of the front pair (0 becomes 2, 2 becomes 0) gets the next front path
        // while the current slot keeps drawing.
        int newSlot = (this.frontSlot + 2) % slotCount;

        loadBitmapAsync(newSlot, bitmapPaths[frontStringIndex]);

        if (frontScale == -1f) {
            frontScale = 1f;
        } else {
            frontScale = computeScale(this.bitmaps[this.frontSlot], getWidth(), getHeight());
        }

        // se calcula que tanto es lo máximo posible a mover con la imagen
        // después de aplicar la escala de destino

        int mx = (int)(this.bitmaps[this.frontSlot].getWidth()
                * (frontScale + zoomStep)
                - this.getWidth());

        int my = (int)(bitmaps[this.frontSlot].getHeight()
                * (frontScale + zoomStep)
                - this.getHeight());

        // mx and my are how far the image overhangs the view at the end-of-sweep scale; the pan
        // target is a random offset from 0 to one less than that, moving the image left and up.
        this.frontX = -random.nextInt(mx);
        this.frontY = -random.nextInt(my);
    }

    private void prepareBackFrame() {
        int newSlot = (this.backSlot + 2) % slotCount;

        loadBitmapAsync(newSlot, bitmapPaths[this.backStringIndex]);

        backScale = computeScale(this.bitmaps[this.backSlot], getWidth(), getHeight());

        int mx = (int)(this.bitmaps[this.backSlot].getWidth()
                * (backScale + zoomStep)
                - this.getWidth());

        int my = (int)(bitmaps[this.backSlot].getHeight()
                * (backScale + zoomStep)
                - this.getHeight());

        this.backX = -random.nextInt(mx);
        this.backY = -random.nextInt(my);
    }

    /**
     * Returns 1 when the bitmap exceeds the view plus a 30 px margin on both sides, and otherwise
     * scales by the side that falls shorter. Example: a 1080x1920 view and a 1100x1950 bitmap give
     * pdiffx -10 and pdiffy 0, so the scale is 1110 / 1100, about 1.009.
     */
    private float computeScale(Bitmap b, float mw, float mh) {
        int pdiffx = (int) (b.getWidth() - (mw + 30));
        int pdiffy = (int) (b.getHeight() - (mh + 30));

        return (pdiffx > 0 && pdiffy > 0)  ? 1 :       // si la imagen previa es mas grande en las dimensiones, no se hace nada
                (pdiffx < pdiffy) ?		// sino se toma la de menor diferencia de las 2 dimensiones y se usa
                        (mw + 30) / b.getWidth() :
                        (mh + 30) / b.getHeight();
    }

    /**
     * Called when the front sweep wraps: moves the front to the other slot of its pair and
     * advances its path by two, so with five paths the front index goes 2, 4, 1. It also makes the
     * back image draw on top.
     */
    private void advanceFrontSlots() {
        this.backDrawnFirst = false;
        this.frontSlot = (this.frontSlot + 2) % slotCount;
        this.frontStringIndex = (this.frontStringIndex + 2) % bitmapPaths.length;
    }

    /**
     * The mirror case for the back sweep, which puts the front image back on top.
     */
    private void advanceBackSlots() {
        this.backDrawnFirst = true;
        this.backSlot = (this.backSlot + 2) % slotCount;
        this.backStringIndex = (this.backStringIndex + 2) % bitmapPaths.length;
    }

    boolean started = false;
    boolean backDrawnFirst = true;

    /**
     * Runs on the animation thread, with p as front progress and d as back progress, each from 0
     * to 1; being synchronized with onDraw keeps a draw from interleaving with this update.
     */
    protected synchronized void updateFrames(float p, float d) {
        // ==============  Calcula el frente

        // Esta handling la trasición de imagen para cuando el floatervalo es reeiniciado
        // por lo tanto hay que cargar la imagen nueva en el canvas anterior
        if (this.frontProgress == 0 && p > 0)
            prepareFrontFrame();

        float fs = frontScale;

        // Incremento de escala por interpolacion
        float nfs = fs + zoomStep * p;

        // obtiene la posición de la imagen al hacer el efecto pan
        // multiplicado por la interpolación
        float nfx = this.frontPivotX + (this.frontX - this.frontPivotX) * p;
        float nfy = this.frontPivotY + (this.frontY - this.frontPivotY) * p;

        // Rea el cuadro para mostrar las imagenes con la posición calculada
        frontMatrix.reset();
        frontMatrix.postScale(nfs, nfs);
        frontMatrix.postTranslate(nfx, nfy);

        // si se termino el primer ciclo, se traslapan las imagenes fadeuit
        int alpha = (int) (255 * (p - 0.75f) / 0.25f);
        // Cross fade over the last quarter of the sweep. Example: p 0.875 gives alpha 127, so the
        // back paint becomes min(227, 255) = 227 and the front 128; at p 1 the back reaches 255
        // and the front 0.
        if (p > 0.75) {
            this.backPaint.setAlpha(Math.min(alpha + 100, 255));
            this.frontPaint.setAlpha(255 - alpha);
        }

        // Si la interpolación se alcanzo 1, se reinicia y se avanza hacia la siguiente imagen
        if (this.frontProgress > 0 && p == 0) {
            advanceFrontSlots();
        }

        this.frontProgress = p;



        // ==============  misma operación anterior, para la imagen de atrás
        if (this.backProgress == 0 && d > 0)
            prepareBackFrame();

        float ds = this.backScale;

        float nds = ds + zoomStep * d;

        float ndx = this.backPivotX + (this.backX - this.backPivotX) * d;
        float ndy = this.backPivotY + (this.backY - this.backPivotY) * d;

        this.backMatrix.reset();
        this.backMatrix.postScale(nds, nds);
        this.backMatrix.postTranslate(ndx, ndy);

        alpha = (int) (255 * (d - 0.75f) / 0.25f);
        if (d > 0.75) {
            this.frontPaint.setAlpha(Math.min(alpha + 100, 255));
            this.backPaint.setAlpha(255 - alpha);
        }

        if (this.backProgress > 0 && d == 0) {
            advanceBackSlots();
        }

        this.backProgress = d;

        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // backDrawnFirst decides which image is painted last and so sits on top.
        if (backDrawnFirst) {
            canvas.drawBitmap(this.bitmaps[this.backSlot],
                    this.backMatrix,
                    this.backPaint);
            canvas.drawBitmap(this.bitmaps[this.frontSlot],
                    this.frontMatrix,
                    this.frontPaint);
            return;
        }

        canvas.drawBitmap(this.bitmaps[this.frontSlot],
                this.frontMatrix,
                this.frontPaint);
        canvas.drawBitmap(this.bitmaps[this.backSlot],
                this.backMatrix,
                this.backPaint);
    }

    private void loadBitmapAsync(int slot, String bitmapPath) {
        // Posts to the main looper, so the BitmapLoadTask is created and started on the main
        // thread even when this is called from the animation thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new BitmapLoadRunnable(this, slot, bitmapPath));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;

        // Loads the first two images only while the animation thread is unstarted and slot 0 still
        // holds the 1x1 placeholder, so later size changes do not reload them.
        if (this.animator.getState() == Thread.State.NEW
                && this.bitmaps[0] != null
                && this.bitmaps[0].getWidth() == 1) {
            new BitmapLoadTask(this,0, true, this).execute(bitmapPaths[0]);
            new BitmapLoadTask(this,1, false, this).execute(bitmapPaths.length > 1 ? bitmapPaths[1]: bitmapPaths[0] );
        }
    }

    public void start() {
        // setRunning must come before start, since run ends at once while running is false;
        // startCycle then hands the waiting thread its Motion.
        if (!started) {

            started = true;

            this.animator.setRunning(true);
            this.animator.start();
            this.animator.startCycle(cycleDuration, true);


        } else {
            Thread.State s = this.animator.getState();
            // A Thread can be started only once, so a thread that has finished, or was never
            // started, is replaced by a new one.
            if (s == Thread.State.NEW || s == Thread.State.TERMINATED) {
                this.animator = new AnimationThread(this);

                this.animator.setRunning(true);
                this.animator.start();
                this.animator.startCycle(cycleDuration, true);
            }
        }
    }

    public void reset() {

        if( this.animator != null )
            this.animator.halt();

         this.frontSlot =  0 ; this.backSlot = 1;
         // Slots 0 and 1 get paths 0 and 1 below, so the next-path indices start at 2 and 3,
         // wrapped by the path count; with three paths they are 2 and 0.
         this.frontStringIndex = 2 % this.bitmapPaths.length ; this.backStringIndex = 3 %  this.bitmapPaths.length;

        this.frontProgress = 0;
        this.backProgress = 0;

        this.frontScale = 1f;
        this.frontMatrix.setScale(1f, 1f);
        this.backMatrix.setScale(1f, 1f);

        this.frontPaint.setAlpha(255);
        this.backPaint.setAlpha(0);

        if (getLayoutParams() != null) {
            new BitmapLoadTask(this,0, true, this).execute(bitmapPaths[0]);
            new BitmapLoadTask(this,1, false, this).execute(bitmapPaths.length > 1 ? bitmapPaths[1]: bitmapPaths[0] );
        }

        this.postInvalidate();

    }

    public void pause() {
        if(this.animator != null)
            this.animator.halt();
    }

    public void setBitmaps(String[] bitmapPaths ){
        this.bitmapPaths = bitmapPaths;
        if( this.bitmaps != null ){

            if (getLayoutParams() != null) {
                new BitmapLoadTask(this,0, true, this).execute(this.bitmapPaths[0]);
                new BitmapLoadTask(this,1, false, this).execute(this.bitmapPaths.length > 1 ? this.bitmapPaths[1]: this.bitmapPaths[0] );
            }

            for (int i = 0; i < this.slotCount; i++) {
                Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                this.bitmaps[i] = bmp;
            }
        }

        this.frontStringIndex = 2 % this.bitmapPaths.length ;
        this.backStringIndex = 3 %  this.bitmapPaths.length;
    }

}
