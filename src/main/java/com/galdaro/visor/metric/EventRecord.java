package com.galdaro.visor.metric;

import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.util.NumberParser;

/**
 * Objeto que encapsula un registro en la tabla de almacenamiento temporal de eventos.
 */
public class EventRecord {
    private int id;
    private String json;
    private long date;
    private int delivered;
    private String position;

    /**
     * Devuelve el Id del registro
     *
     * @return Devuelve el Id del registro
     */
    public int getId() {
        return id;
    }

    /**
     * Fija el ID a un registro.
     *
     * @param id ID del registro.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Devuelve el evento construido a partir del Json del registro.
     *
     * @return Evento del registro.
     */
    public MetricEvent toMetricEvent() {
        return MetricEvent.fromJson(json);
    }


    /**
     * Parses the stored JSON and serialises it again instead of returning the raw text. The result
     * is whatever MetricEvent.toString produces.
     */
    public String getJson() {
        return MetricEvent.fromJson(json).toString();
    }

    /**
     * Fija el Json al registro.
     *
     * @param json Json del registro.
     */
    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Fija la fecha en milisegundos desde 1970 al registro.
     *
     * @param date Fecha del registro.
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Fija la máscara de bits al registro.
     *
     * @param delivered Máscara del registro.
     */
    public void setDelivered(int delivered) {
        this.delivered = delivered;
    }

    public int getDelivered() {
        return delivered;
    }

    /**
     * Fija la posición al registro.
     *
     * @param position Posición del registro.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * For logging. The mask is shown in both decimal and binary, and newlines are removed from the
     * JSON so that each record fits on one log line.
     */
    @Override
    public String toString() {
        String binMask = NumberParser.toBinaryString(delivered);
        return "{id [" + id + "] date [" + date + "] delivered [" + delivered + " | " + binMask + "] json [" + (json != null ? json.replace("\n", "") : "") + "]}";
    }
}
