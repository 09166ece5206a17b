package com.galdaro.mas.android.library.v3;

import android.content.Context;

import com.galdaro.mas.android.library.v3.logging.LogSink;
import com.galdaro.mas.android.library.v3.model.TrackingRecord;
import com.galdaro.mas.android.library.v3.notifications.NotificationFragment;
import com.galdaro.mas.android.library.v3.notifications.PushPreferenceStore;
import com.galdaro.mas.android.library.v3.rules.RuleListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract for the event tracking entry point; EventManagerImpl implements it as a process-wide
 * singleton.
 */
public interface EventManager {

    /**
     * May return null until setLogger has been called, because the implementation never creates a
     * logger itself.
     */
    LogSink getLogger();

    /**
     * Inicializa el sistema de Push.
     *
     * @param context     El contexto
     * @param senderID    El ID de cliente para registrarse en GCM
     * @param iconRes     El icono que aparecera por defecto para mostrar el push
     * @param customClass La clase de actividad que se usa para las notificaciones
     * @return el EventManager
     */
    EventManager initGcm(Context context, String senderID, int iconRes, Class customClass);

    /**
     * Asigna el filtro para no enviar eventos
     *
     * @param filter Asigna el listener para filtrar eventos
     */
    void setFilter(RuleListener filter);

    /**
     * Asigna el logger
     *
     * @param logger El Logger que se va a usar
     */
    void setLogger(LogSink logger);

    /**
     * Asigna uno para capturar los errores
     *
     * @param listener El ErrorListener
     */
    void setErrorListener(ErrorListener listener);


    /**
     * El Pushkey del dispositivo en caso de que se haya inicializado push
     *
     * @param key El Pushkey
     * @return el EventManager
     */
    EventManager setUserKey(String key);

    /**
     * Asigna el sessionKey
     *
     * @param key Key de sesion del cliente
     * @return el EventManager
     */
    EventManager setSessionKey(String key);

    /**
     * Envia un evento para un analisis
     *
     * @param event El evento
     */
    void pushEvent(TrackingRecord event);

    /**
     * Actualiza un evento para un analisis de datos
     *
     * @param event El evento
     */
    void updateEvent(TrackingRecord event);

    /**
     * Registra un evento para realizar el analisis luego
     *
     * @param uniqueKey Clave del evento
     * @param event     El evento
     */
    void registerLazyEvent(String uniqueKey, TrackingRecord event);

    /**
     * Registra un evento dentro de un grupo para realizar el trackeo del evento
     *
     * @param groupKey Clave del grupo
     * @param uniqueKey Clave del Evento
     * @param event El evento
     */
    void registerGroupedEvent(String groupKey, String uniqueKey, TrackingRecord event);

    /**
     * Retorna el mapa de eventos actuales
     *
     * @return El mapa de eventos
     */
    HashMap getLazyEvents();

    /**
     * Asigna un nuevo mapa de eventos
     */
    void setEventMap(HashMap eventsMap);

    /**
     * Habilita y desabilita la recepción de Push
     *
     * @param enabled <b>true</b> si se quiere habilitar <b>false</b> si no se quieren eventos Push
     * @return el estado final de las notificaciones
     */
    boolean setPreference(boolean enabled);

    /**
     * Devuelve el fragment con los push en configuración
     *
     * @return el NotificationFragment
     */
    NotificationFragment getPreferences();

    /**
     * Devuelve el gestor de las preferencias
     *
     * @return el PushPreferenceStore
     */
    PushPreferenceStore getPreferencesManager();

    /**
     * Elimina un evento lazy y lo devuelve
     *
     * @param uniqueKey clave del evento
     * @return el evento eliminado
     */
    TrackingRecord removeLazyEvent(String uniqueKey);

    /**
     * Obtiene un evento
     *
     * @param uniqueKey clave del evento
     * @return el evento
     */
    TrackingRecord getLazyEvent(String uniqueKey);

    /**
     * Elimina todos los eventos lazy
     *
     * @return los eventos eliminados
     */
    ArrayList drainEvents();

    /**
     * Elimina los eventos de un grupo
     *
     * @return los eventos eliminados del grupo
     */
    ArrayList removeGroupedEvents(String groupKey);

    /**
     * Obtiene los eventos de un grupo
     *
     * @return los eventos del grupo
     */
    ArrayList getGroupedEvents(String groupKey);

    /**
     * Devuelve el mapa de grupos con las claves de sus eventos
     * @return El mapa de grupos
     */
    HashMap getGroups();

    /**
     * Devuelve la appKey
     * @return String appKey
     */
    String getAppKey();

    /**
     * Reads the lazy map without locking, unlike register, remove and get in the implementation.
     */
    boolean hasLazyEvent(String key);
}
