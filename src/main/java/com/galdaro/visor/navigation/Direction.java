package com.galdaro.visor.navigation;

/**
 * Scroll direction, used as a hint when choosing the neighbouring queue to take tasks from.
 */
enum Direction
{
    /**
     * Set by moveTo and used to decide which neighbour currentList checks first.
     */
    FORWARD, BACKWARD
}
