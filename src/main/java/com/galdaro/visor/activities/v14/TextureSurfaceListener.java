package com.galdaro.visor.activities.v14;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Listener que escucha los eventos generados sobre la TextureView.
 *
 */
class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    /**
     * Mantiene la referencia a la actividad que controla el viewer de video.
     */
    final VideoPlayerFullScreen14 owner;

    /**
     * Constructor de la clase con el acoplamiento al visor de vídeo.
     * @param owner
     */
    TextureSurfaceListener(VideoPlayerFullScreen14 owner) {
        // The owner receives the surface. The surface field is package-visible so that this
        // listener can write it.
        this.owner = owner;
    }

    /**
     * Método que responde al evento de uso de textura.
     *
     * @param surface
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface wraps the texture on every availability event. The surface must be stored
        // before onSurfaceReady so that the owner sees it.
        owner.surface = new Surface(surface);
        owner.onSurfaceReady();
    }

    /**
     * Método que responde al evento de cambio de tamaño.
     *
     * @param surface
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Método que responde al evento de destrucción de la textura.
     *
     * @param surface
     * @return
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false means the TextureView does not release the SurfaceTexture itself, so
        // releasing it falls to whoever holds it.
        return false;
    }

    /**
     * Método que se llama al actualizarse la textura.
     *
     * @param surface
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
