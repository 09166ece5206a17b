/*
 * Chooses whether new queue tasks are appended (FIFO) or prepended (LIFO).
 */
package com.galdaro.visor.navigation;

public enum QueueOrder
{
    FIFO, LIFO
}
