package com.galdaro.visor.application;

import android.widget.Toast;

/**
 * Muestra un Toast; se ejecuta en el hilo principal.
 *
 */
class ToastRunnable implements Runnable {
    /**
     * Campo con el mensaje a mostrar
     */
    final String message;

    /**
     * Campo con el tiempo de vida del mensaje.
     */
    final int duration;

    /**
     * Campo con la referencia a la aplicación que manejará donde mostrar el mensaje
     */
    final VisorApp app;

    /**
     * Constructor de la clase que asocia a la aplicación con el mensaje y su duración correspondiente.
     *
     * @param app
     * @param message
     * @param duration
     */
    ToastRunnable(VisorApp app, String message, int duration) {
        // The application is held instead of an activity, so the toast does not keep a screen
        // alive.
        this.app = app;
        this.message = message;
        this.duration = duration;
    }

    /**
     * Método que lanza el Toast como tal, con sus datos asociados.
     */
    @Override
    public void run() {
        // Must run on the main thread. showToast posts it there.
        Toast.makeText(this.app.getApplicationContext(), this.message, this.duration).show();
    }
}
