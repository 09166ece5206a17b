package com.galdaro.visor.application;

import com.google.android.gcm.GCMRegistrar;
import com.galdaro.visor.download.HttpResourceLoader;
import com.galdaro.visor.util.ResourceUtils;

/**
 * Clase que permite al proyecto abrir una nueva conexión http asíncrona para registrar la aplicación
 * con un token determinado y un id de aplicación también determinado.
 */
class PushRegistrationTask implements Runnable {
    /**
     * Campo con la referencia a la aplicación.
     */
    final VisorApp app;

    /**
     * Constructor del objeto, que acopla al objeto con la aplicación correspondiente.
     * @param app
     */
    PushRegistrationTask(VisorApp app) {
        // Holds the application only, for its context and string resources.
        this.app = app;
    }

    /**
     * Método que actúa como subhilo de la aplicación y que se encarga de identificar al
     * dispositivo en los servicios de Push asociado al dispositivo.
     */
    @Override
    public void run() {
        HttpResourceLoader loader = new HttpResourceLoader();

        try {
            // GCMRegistrar calls come before building the URL, because the token is read from it
            // below.
            GCMRegistrar.a(this.app.getApplicationContext());
            GCMRegistrar.b(this.app.getApplicationContext());

            StringBuilder urlBuilder = new StringBuilder();
            // Both ue_push_url and ue_push_app_id must exist. A missing id makes getString throw,
            // and the catch below swallows it.
            urlBuilder.append(this.app.getString(ResourceUtils.getStringResourceId("ue_push_url")));
            urlBuilder.append("?");
            urlBuilder.append("idaplicacion=");
            urlBuilder.append(this.app.getString(ResourceUtils.getStringResourceId("ue_push_app_id")));
            urlBuilder.append("&");
            urlBuilder.append("token=");
            // The token is appended without URL encoding.
            urlBuilder.append(GCMRegistrar.d(this.app.getApplicationContext()));
            urlBuilder.append("&");
            urlBuilder.append("VERSION=");
            urlBuilder.append("2.6.06101548");

            // Any failure, whether registration, a missing resource or the network, is only
            // printed. Nothing is retried.
            loader.sendRequest(urlBuilder.toString(), "utf-8", null, false).toString();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
}
