package com.galdaro.visor.navigation;

/**
 *  Base class for Runnable tasks which have a position and are executed
 *  in a PositionBlockingQueue.
 */
public abstract class PositionedTask implements Runnable
{
    /**
     * Grid position that is fixed at construction. PositionBlockingQueue uses it to filter tasks
     * and pick their list.
     */
    private int position;

    public PositionedTask(int position)
    {
        this.position = position;
    }

    public int getPosition()
    {
        return this.position;
    }
}
