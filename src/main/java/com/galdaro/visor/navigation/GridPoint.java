/*
 * Pairs a horizontal and a vertical int, built through of() and compared by both coordinates;
 * withVertical returns a new point instead of changing this one.
 */
package com.galdaro.visor.navigation;

public class GridPoint
{
    private int horizontal;
    private int vertical;

    public static GridPoint of(int horizontal, int vertical)
    {
        GridPoint result = new GridPoint();
        result.horizontal = horizontal;
        result.vertical = vertical;

        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if (o instanceof GridPoint)
        {
            GridPoint other = (GridPoint) o;
            // Two points are equal only when both coordinates match; null or any other type fails
            // the instanceof check and yields false.
            if ((this.getHorizontal() == other.getHorizontal()) && (this.getVertical() == other.getVertical()))
            {
                result = true;
            }
        }

        return result;
    }

    public int getHorizontal()
    {
        return horizontal;
    }

    public int getVertical()
    {
        return vertical;
    }

    /**
     * Keeps the horizontal value and builds a fresh point, so the receiver is left unchanged.
     */
    public GridPoint withVertical(int vertical)
    {
        return GridPoint.of(horizontal, vertical);
    }

    public String toString()
    {
        return "[H=" + horizontal + ", V=" + vertical + "]";
    }
}
