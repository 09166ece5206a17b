package com.galdaro.visor.activities.v8;

import android.view.View;

/**
 * Listener que recibe el evento de click sobre la SurfaceView.
 *
 */
class SurfaceViewClickListener implements View.OnClickListener {
    /**
     * Atributo con la referencia a la actividad que controla la reproducción de vídeo al hacer
     * click sobre la vista.
     */
    final VideoPlayerFullScreen8 owner;

    /**
     * Constructor de la clase que resuelve el acoplamiento a la clase que reproduce el vídeo.
     * @param owner
     */
    SurfaceViewClickListener(VideoPlayerFullScreen8 owner) {
        // Holds a strong reference to the owning activity for the lifetime of its click listener.
        this.owner = owner;
    }

    /**
     * Método que gestiona el evento de click responsable del inicio de la reproducción.
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A tap on the SurfaceView always calls startPlayback, whatever state the player is in.
        this.owner.startPlayback();
    }
}
