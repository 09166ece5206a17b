package com.galdaro.visor.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.navigation.Tile;
import com.galdaro.visor.navigation.TileBitmapCache;
import com.galdaro.visor.util.Logger;

import pdftron.Common.Matrix2D;
import pdftron.PDF.PDFRasterizer;

/**
 * FactoryObject que rasteriza una tile y pinta un bitmap con el contenido esterno
 *
 */
public class TileTask implements Runnable {

    /**
     * Objeto PDFRasterizer que se utiliza para obtener los pixels resultantes
     * de la operación de rasterización
     */
    PDFRasterizer rasterizer;

    /**
     * Buffer de pixels donde se almacena el resultado de la operación de rasterización
     */
    int[] pixels;

    /**
     * Listener de la clase 
     */
    private TileTaskListener listener;

    /**
     * Request de creación de tile
     */
    private Tile request;
    
    /**
     * Clave de la tile
     */
    private GridPoint key;
    
    /**
     * Set de debug
     */
    private boolean showDebug = false;
    
    /**
     * Pool de bitmaps donde almacenar el resultado de la operación de renderizado
     */
    private TileBitmapCache bitmapPool;
    
    /**
     * Construye un esta clase y la devuelve
     *
     * @param request   Request de creación de tile con todos los datos
     * @param listener  Listener que escucha cuando la tile se termina de rasterizar
     * @param bitmapPool Pool de bitmap donde almacenar el resultado de la operación de rasterizado
     * @param key   Clave de la tile que se rasteriza
     * 
     * @return un objeto de la clase
     * 
     */
    public static TileTask create(Tile request, TileTaskListener listener, TileBitmapCache bitmapPool, GridPoint key){
        // Fields are set directly rather than through a constructor; rasterizer and pixels stay
        // null until render() supplies them.
        TileTask result = new TileTask();
        result.request = request;
        result.listener = listener;
        result.bitmapPool = bitmapPool;
        result.key = key;
        return result;
    }
    
    /**
     * @return Clave de la tile
     */
    public GridPoint getKey(){
        return this.key;
    }
    
    /**
     * @return Identificador de la tile
     */
    public String getTileId(){
        // This string identifies the tile within queue buckets and the pool's key sets, so two
        // tasks for the same tile share one id.
        return this.request.getKey();
    }
    
    /**
     * @return True si la tile es visible,
     *          False si se encuentra fuera de la pantalla
     */
    public boolean isValid(){
        // Visibility decides whether TileQueue files the task in the primary or the secondary
        // bucket.
        return this.request.isVisible();
    }
    
    /**
     * Ejecuta la rasterización de la tile
     *
     * @param rasterizer    Objeto de rasterización
     * @param pixels        Buffer donde se encontrará el contenido rasterizado
     */
    public void render(PDFRasterizer rasterizer, int[] pixels){

        // The rasterizer and buffer belong to the calling RenderThread and are reused for every
        // tile that thread renders.
        this.rasterizer = rasterizer;
        this.pixels = pixels;

        this.run();
    }

    /**
     * Runnable que ejecuta el rasterizado y pinta el resultado en el Bitmap representado
     * por la tile
     * 
     * El proceso de rasterizado se engloba en un bloque que captura cualquier excepción 
     * y al terminar libera el bitmap en el pool
     */
    @Override
    public void run() {
        
	try {
            long starTime = System.currentTimeMillis();

            // The bitmap is acquired by page, scale, column and row; the finally block releases it
            // with the same four values, so they must match.
            Bitmap tileBitmap =  bitmapPool.acquire(String.valueOf(request.getPage()), request.getScale(), request.getColumn(), request.getRow());

            // The page matrix is shifted by the tile's top-left corner so the tile region lands at
            // the buffer origin.
            Matrix2D matrix = request.getPdfPage().getDefaultMatrix(true, 0, 0);
            // Apply offset of current tile.
            matrix.translate(-request.bounds.left, -request.bounds.top);
            // The buffer holds at least tileWidth times tileHeight ints, and its row stride equals
            // tileWidth.
            int[] pixels = this.pixels;

            // Render RectF region.
            rasterizer.rasterize(request.getPdfPage(), pixels, request.tileWidth, request.tileHeight, true, matrix, request.toPdfRect());

            // A bitmap recycled in the meantime is skipped; setPixels on a recycled bitmap would
            // throw.
            if(!tileBitmap.isRecycled()){
                tileBitmap.setPixels(pixels, 0, request.tileWidth, 0, 0, request.tileWidth, request.tileHeight);
            }
            
            // The overlay is drawn over the rendered pixels, so it only appears when setPixels
            // ran.
            if(showDebug){
                
                Canvas canvas = new Canvas(tileBitmap);
                this.drawBorder(canvas);
                this.drawLabel(canvas, 1, "Tile: " + request.positionText());
                this.drawLabel(canvas, 2, "Zoom: " + request.getScale());
                this.drawLabel(canvas, 3, "Thread: " + String.valueOf(Thread.currentThread().getId()));
                this.drawLabel(canvas, 4, "Tiempo: " + String.valueOf(System.currentTimeMillis() - starTime));

            }
	}

	catch (Exception e) {
            // Any failure reports onTileFailed, and onTileReady is still called after the finally
            // block, so the listener gets both for a failed tile.
            this.listener.onTileFailed(this.request);
            Logger.logErrorWithThrowable("RenderTask", "Exception al pintar tile.", e);
	}
	finally{
            // The release runs on success and failure alike, so the pool never holds an acquired
            // bitmap after run().
            this.bitmapPool.release(String.valueOf(request.getPage()), this.request.getScale(), request.getColumn(), request.getRow());
        }
        this.listener.onTileReady(this.request);
           
    }
    
    /**
     * Función que pinta un recuadro a la cordenadas y sobre el fondo dado.
     * 
     * Es una utility function que se utilizará para poder visualizar los datos 
     * de cada tile
     * 
     * @param canvas Fondo donde se pinta
     */
    private void drawBorder(Canvas canvas) {
        Paint painter = new Paint();     
        Path path = new Path();
        // The rectangle runs from the origin to the bounds' right and bottom values, not to the
        // tile width and height.
        path.addRect(new RectF(0, 0, request.bounds.right, request.bounds.bottom), Path.Direction.CCW);
        painter.setStrokeWidth(2);
        painter.setStyle(Paint.Style.STROKE);
        painter.setColor(Color.GREEN);
        canvas.drawPath(path, painter);
            
    }
        
    /**
     * Función que pinta un label con el contenido de text en la posición y sobre el fondo
     * dado
     * Es una utility function que se utilizará para poder visualizar los datos 
     * de cada tile
     * 
     * @param canvas Fondo donde se pinta
     * @param lineNum Number de la fila donde se tiene que pintar dentro del recuadro.
     * @param text Texto que se tiene que pintar
     */
    private void drawLabel(Canvas canvas, int lineNum, String text) {
            
        Paint painter = new Paint();

        int textSize = 15;
        RectF backgroundRect;

        painter.setColor(Color.WHITE);
        painter.setStrokeWidth(0);
        painter.setStyle(Paint.Style.FILL);
        painter.setTextSize(textSize);

        int lineHeight = textSize + 5;
        // Width is the text width plus the 7 pixel left offset plus 6 of padding; for 100 pixels
        // of text the box ends at x = 113.
        int width = (int)painter.measureText(text) + 7 + 6;
        // Each line is 20 pixels high; line 2 gets a background from y = 25 to y = 45, and its
        // text baseline is at y = 40.
        backgroundRect = new RectF(7, lineHeight * (lineNum - 1) + 5, width, lineHeight * lineNum + 5);
        canvas.drawRect(backgroundRect, painter);

        painter.setColor(Color.BLACK);
        canvas.drawText(text, 10, lineHeight * lineNum, painter);
    }
    
    /**
     * Compara esta clase con otro objeto
     * 
     * @param obj Objeto que se compara con esta clase
     * 
     * @return True si el objetos son iguales, False si son distintos
     */
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the request, so tasks built for the same tile compare equal.
        if(obj instanceof TileTask){
            TileTask compared = (TileTask)obj;
            return this.request.equals(compared.request);
        }
        else{
            Logger.reportWtf("TileFactory", "Error inesperado en el equals");
            return false;
        }
    }
}
