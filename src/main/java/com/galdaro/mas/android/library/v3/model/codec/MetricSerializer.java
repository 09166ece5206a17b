package com.galdaro.mas.android.library.v3.model.codec;

import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.LogEntry;
import com.galdaro.mas.android.library.v3.model.SignedRequest;

/**
 * Serializador de métricas.
 * Convierte una instancia de BaseTrackingRecord en un LogEntry.
 */
public class MetricSerializer {

    /**
     * Genera un objeto LogEntry con las métricas proporcionadas.
     */
    public static LogEntry toLogEntry(BaseTrackingRecord metric) {
        LogEntry logEntry = new LogEntry();
        // Values are joined with '|'. A null value becomes an empty field, and an empty value list
        // gives null data.
        logEntry.setData(PipeJoiner.join(metric.toValueArray()));
        logEntry.setTimestamp(metric.getTimestamp());
        logEntry.setCode(metric.getId());
        logEntry.setPosition(metric.getPosition());

        return logEntry;
    }


    /**
     * Serializa el log entry, anteponiendo a sus datos los metadatos generados
     * a partir de sus campos y de los parámetros indicados.
     */
    public static String serialize(LogEntry logEntry, int reqs, String clientId,
                                   String token) {
        // The timestamp, position and code of the entry, plus the given parameters, all feed the
        // signature built below.
        SignedRequest request = new SignedRequest().setTimestampMillis(logEntry.getTimestamp())
                .setPartC(logEntry.getPosition())
                .setProtocol(logEntry.getCode())
                .setFlags(reqs)
                .setPartB(clientId)
                .setPartA(token);

        String data = logEntry.getData();
        String metadata = request.buildSignature();
        // Metadata always comes first, so data "a|b" gives "<metadata>|a|b". With null data only
        // the metadata is returned.
        return data != null ? PipeJoiner.join(metadata, data) : metadata;
    }

}
