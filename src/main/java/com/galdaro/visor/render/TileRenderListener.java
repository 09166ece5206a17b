/*
 * Callbacks a RenderThread makes before and after rendering each task.
 */
package com.galdaro.visor.render;

public interface TileRenderListener {
    void onTaskStarted(TileTask task, RenderThread executor);
    void onTaskFinished(TileTask task, RenderThread executor);
}
