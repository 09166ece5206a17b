package com.galdaro.visor.activities.v8;

import android.view.SurfaceHolder;

/**
 * Listener que responde a los diferentes eventos de la SurfaceView
 *
 */
class SurfaceCallbackListener implements SurfaceHolder.Callback {
    /**
     * Campo que almacena la actividad que gestiona la SurfaceView
     */
    final VideoPlayerFullScreen8 owner;

    /**
     * Constructor de la clase, que acopla al objeto con la actividad correspondiente.
     * @param owner
     */
    SurfaceCallbackListener(VideoPlayerFullScreen8 owner) {
        // The holder field on the owner is package-visible so that this callback can update it.
        this.owner = owner;
    }

    /**
     * Método que controla la destrucción del surface (la SurfaceView)
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Método que responde a la creación del surface,
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before onSurfaceReady so that the owner reads the created surface.
        owner.surfaceHolder = holder;
        owner.onSurfaceReady();
    }

    /**
     * Método que responde al cambio en el tamaño del Surface.
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
