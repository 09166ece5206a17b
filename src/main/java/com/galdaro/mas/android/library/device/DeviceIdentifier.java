package com.galdaro.mas.android.library.device;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galdaro.mas.android.library.utils.AppInfo;
import com.galdaro.mas.android.library.utils.SecurePreferences;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Gives one identifier per install, read from preferences once it has been stored.
 */
public class DeviceIdentifier {

    /**
     * Indica si se ha inicializado.
     */
    private static boolean initialized = false;

    /**
     * Cadena asociada al dispositivo.
     */
    private static String uuid;

    /**
     * Inicializa el componente. Debe invocarse una vez proporcionado un contexto.
     *
     * @param context Proporciona la información sobre las parejas clave/valor de la aplicación.
     */
    public static synchronized void initialize(Context context) {
        // The flag is set before the permission check, so a failed check is not retried. Later
        // calls return early and getUuid then returns null.
        if (!initialized) {
            initialized = true;

            // Comprueba el permiso de lectura del estado del teléfono.
            if (!AppInfo.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                throw new SecurityException("No se tiene acceso al permiso " + Manifest.permission.READ_PHONE_STATE);
            }
            // Calcula el identificador.
            uuid = DeviceIdentifier.readOrCreateDeviceId(context);

        }
    }

    /**
     * Obtiene la cadena del id del dispositivo.
     *
     * @return Valor del uuid.
     */
    public static String getUuid() {
        // Callers have to call initialize before reading the identifier.
        if (!initialized) {
            throw new RuntimeException("PM_UUID: no initialized");
        }
        return uuid;
    }

    /**
     * Crea el id del dispositivo si no lo encuentra en las preferencias.
     *
     * @param context Proporciona la información y recursos de la aplicación.
     * @return El nuevo id.
     */
    private static String readOrCreateDeviceId(Context context) {

        // Lee las preferencias.
        final SecurePreferences ps = new SecurePreferences(context, "pmid", "PREFERENCES_KEY_PLACEHOLDER", true);
        // Returns null when no identifier is stored yet.
        String deviceId = ps.getString("device_id");


        // Si el id es nulo se obtiene un id nuevo.
        if (deviceId == null) {

            // Obtiene el Android Id
            final String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                // Si el Android Id es un identificador válido.
                if (!"9774d56d682e549c".equals(android_id)) {
                    // Encoding to UTF-8 and decoding back with the default charset gives the same
                    // text for plain ASCII ids.
                    deviceId = new String(android_id.getBytes("utf8"));
                }
                else {
                    // Obtiene el Dispositivo asignado al teléfono.
                    final String telephonyDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    // Si el dispositivo es válido
                    if (telephonyDeviceId != null) {
                        deviceId = new String(telephonyDeviceId.getBytes("utf8"));

                    }
                    else {
                        // Si no se puede usar telefonyDeviceId, generar un identificador equivalente (random).
                        deviceId = UUID.randomUUID().toString();


                    }
                }
            } catch (final UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // Stored so that later runs read this value instead of deriving a new one.
            ps.put("device_id", deviceId);
        }
        return deviceId;
    }
}
