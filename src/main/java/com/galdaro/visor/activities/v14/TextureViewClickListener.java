package com.galdaro.visor.activities.v14;

import android.view.View;

/**
 * Listener que recibe el evento de click sobre la TextureView.
 *
 */
class TextureViewClickListener implements View.OnClickListener{
    /**
     * Atributo con la referencia a la actividad que maneja la reproducción de vídeo.
     */
    final VideoPlayerFullScreen14 owner;

    /**
     * Constructor de la clase con el acoplamiento a la actividad de reproducción de vídeos.
     * @param owner
     */
    TextureViewClickListener(VideoPlayerFullScreen14 owner) {
        // Holds a strong reference to the activity. Its lifetime is tied to the activity's click
        // listener field.
        this.owner = owner;
    }

    /**
     * Método que recibe el evento de click y lo redirije al método correspondiente de la actividad.
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every tap on the video surface is handed to the activity's startPlayback, whatever the
        // playback state.
        owner.startPlayback();
    }
}
