package com.galdaro.visor.metric;

import com.galdaro.visor.metric.context.EventHandler;
import com.galdaro.visor.metric.context.MetricEvent;

/**
 * @hide
 * <p/>
 * Interfaz EventHandler utilizada por el MetricManager para publicación asíncrona de eventos.
 */
class EventCompletionHandler implements EventHandler {
    /**
     * MetricManager que registra el evento.
     */
    final MetricManager manager;
    /**
     * Evento a registrar.
     */
    final MetricEvent event;

    EventCompletionHandler(MetricManager manager, MetricEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void onEvent() {
        manager.recordEvent(event);
    }

}
