package com.galdaro.visor.navigation;

import android.graphics.Rect;

import pdftron.PDF.Page;

/**
 * Modelo que represena a una baldosa o tile de PDF.
 */
public class Tile
{
    public Rect bounds;
    public int tileWidth;
    public int tileHeight;

    public float scale;
    public int page;

    private int row;
    private int column;
    private String key;

    private boolean visible;

    public Page pdfPage;


    /**
     * Base constructor.
     *
     * @param page       Número de página del documento al que pertenece este mosaico.
     * @param currentPos Rectángulo con la posición absoluta en relación al documento en píxeles.
     * @param factor     Factor de escala al que se generó.
     */
    public Tile(Page pageRender, Rect currentPos, float factor, int page, int TileWidth, int TileHeight, boolean isVisibleTile)
    {
        this.bounds = currentPos;
        this.scale = factor;
        this.page = page;
        this.pdfPage = pageRender;
        this.visible = isVisibleTile;

        this.tileWidth = TileWidth;
        this.tileHeight = TileHeight;

        // Column and row use integer division of the pixel position by the tile size, e.g.
        // left=520 with width 256 gives column 2.
        this.column = (int) Math.floor(this.bounds.left / this.tileWidth);
        this.row = (int) Math.floor(this.bounds.top / this.tileHeight);

        // The key is built the same way as the cache keys, so it matches what TileBitmapCache
        // stores for this tile.
        this.key = TileBitmapCache.buildKey(String.valueOf(this.getPage()), this.getScale(), this.getColumn(), this.getRow());
    }

    /**
     * @return el objeto Page de PDFNet asociado a la página.
     */
    public Page getPdfPage()
    {
        return pdfPage;
    }

    /**
     * @return the page
     */
    public int getPage()
    {
        return this.page;
    }

    /**
     * @return the scale
     */
    public float getScale()
    {
        return this.scale;
    }

    /**
     * @return the leftPixels
     */
    public int getLeft()
    {
        return this.bounds.left;
    }

    /**
     * @return the topPixels
     */
    public int getTop()
    {
        return this.bounds.top;
    }

    public int getColumn()
    {
        return this.column;
    }

    public int getRow()
    {
        return this.row;
    }

    public String getKey()
    {
        return this.key;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    /**
     * Page coordinates have their origin at the bottom, so the rows are flipped against the page
     * height from getPageHeight(). Returns null if that call throws.
     */
    public pdftron.PDF.Rect toPdfRect()
    {
        pdftron.PDF.Rect rectToRender = null;
        try
        {
            rectToRender = new pdftron.PDF.Rect(
                    column * tileWidth,
                    pdfPage.getPageHeight() - (row + 1) * tileHeight,
                    (column + 1) * tileWidth,
                    pdfPage.getPageHeight() - row * tileHeight
            );
        }
        catch (pdftron.Common.PDFNetException e)
        {
            e.printStackTrace();
        }

        return rectToRender;
    }

    public String positionText()
    {
        return "( " + this.row + ", " + this.column + " )";
    }

    public String toString()
    {
        return "Tile [" + positionText() + ", mScale=" + String.format("%.3f", this.scale) + ", mPage=" + this.page + "]";
    }


    /**
     * Equality ignores bounds and visibility and compares the scale exactly as a float. hashCode
     * is not overridden.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;

        if (obj instanceof Tile)
        {
            Tile theOtherTile = (Tile) obj;
            if ((this.scale == theOtherTile.scale) && (this.page == theOtherTile.page) && (this.column == theOtherTile.column)
                    && (this.row == theOtherTile.row))
            {
                result = true;
            }
        }

        return result;
    }
}
