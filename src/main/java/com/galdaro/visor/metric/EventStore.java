package com.galdaro.visor.metric;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.MetricTable;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.util.NumberParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clase encargada de la inserción y recuperación de eventos en la base de datos.
 */
public class EventStore {
    /**
     * Zero is the value that means "no pending bit left", so the filters below pick rows whose
     * bits for the given processors are all cleared (delete) or not all cleared (query).
     */
    private static int lastDeliveredMask = 0;

    /**
     * Devuelve un {@link ContentResolver}.
     *
     * @return el {@link ContentResolver}.
     */
    private static ContentResolver resolver() {
        return VisorApp.getInstance().getContentResolver();
    }

    /**
     * Inserta en base de datos un evento con la máscara de eventos pasada por parámetro.
     *
     * @param event       Evento al que insertar en base de datos.
     * @param maskProcess Máscara de eventos que procesarán el evento.
     * @return Retorna verdadero si se ha insertado correctamente, y falso en caso
     * contrario.
     */
    public static boolean insertEvent(MetricEvent event, int maskProcess) {
        ContentValues values = new ContentValues();
        values.put("json", event.toJson().toString());
        values.put("insert_date", new Date().getTime());
        values.put("delivered", maskProcess);
        return NumberParser.parseIntOrDefault(MetricTable.idFromUri(resolver().insert(MetricTable.metricUri, values)), -1) != -1;
    }

    /**
     * Metodo para seleccionar todos los eventos pendientes de enviar.
     *
     * @return Lista con los registros obtenidos.
     */
    public static List queryEvents(int maskProcess) {
        String selection = null;
        String[] selectionArgs = null;
        List result = null;
        if (maskProcess != 0) {
            // Selecciona las filas que no contengan la mascara de last_delivered.
            selection = "(" + "delivered" + " & ?) <> " + lastDeliveredMask;
            selectionArgs = new String[]{maskProcess + ""};
        }
        Cursor c = resolver().query(MetricTable.metricUri, new String[]{
                        "_id",
                        "json",
                        "insert_date",
                        "delivered",
                        "position"},
                selection, selectionArgs, "insert_date asc ");
        if (c != null) {
            // En el caso de que exista resultados los guarda en un ArrayList para
            // después cerrar el cursor de búsqueda.
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex("_id");
                int jsonIndex = c.getColumnIndex("json");
                int dateIndex = c.getColumnIndex("insert_date");
                int deliveredIndex = c.getColumnIndex("delivered");
                int positionIndex = c.getColumnIndex("position");
                // The list is built only here, so a query with no rows leaves the result null.
                result = new ArrayList();
                do {
                    EventRecord r = new EventRecord();
                    r.setId(c.getInt(idIndex));
                    r.setJson(c.getString(jsonIndex));
                    r.setDate(c.getLong(dateIndex));
                    r.setDelivered(c.getInt(deliveredIndex));
                    r.setPosition(c.getString(positionIndex));
                    result.add(r);
                } while (c.moveToNext());
            }
            // The cursor is closed after the rows are copied so that the records remain usable
            // once it is gone.
            c.close();
        }
        return result;
    }

    /**
     * Borra de la base de datos todos aquellos mensajes que hayan sido procesados
     * por los procesadores de eventos.
     *
     * @return Número de filas eliminadas.
     */
    public static int deleteDelivered(int maskProcess) {
        return resolver().delete(MetricTable.metricUri, "(delivered & ?) = " + lastDeliveredMask, new String[]{maskProcess + ""});
    }

    /**
     * Actualiza en la base de datos el registro especificado, invirtiendo (XOR) los flags especificados.
     *
     * @param evenRecord El registro que se va a actualizar.
     * @param processed  Define los flags que se van a invertir cuando se actualice el registro.
     * @return Número de filas afectadas por la actualización.
     */
    public static int markDelivered(EventRecord evenRecord, int processed) {
        // The expression (~(d & p)) & (d | p) equals d XOR p. For example, d=0b11 and p=0b01 give
        // 0b10. Applied to a row that has the bit set, it clears that bit. Applied to a row
        // without it, it would set the bit instead.
        ContentValues values = new ContentValues();
        values.put("delivered", (~(evenRecord.getDelivered() & processed)) & (evenRecord.getDelivered() | processed));
        return resolver().update(MetricTable.metricUri, values,
                "_id=?", new String[]{evenRecord.getId() + ""});
    }
}
