/*
 * Phases a RenderThread reports; the pool watchdog acts only on EXECUTING.
 */
package com.galdaro.visor.render;

public enum RenderState {
    EXECUTING,
    WAITING,
    ITERATING,
    STOPPED,
    STARTED,
}
