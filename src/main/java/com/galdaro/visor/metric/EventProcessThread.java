package com.galdaro.visor.metric;

/**
 * Extensión de {@link Thread} para los procesadores de eventos.
 */
public abstract class EventProcessThread extends Thread implements EventProcessor {
}
