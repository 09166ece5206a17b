package com.galdaro.mas.android.library.v3.sender;

import com.galdaro.mas.android.library.utils.SleepUtils;
import com.galdaro.mas.android.library.v3.logging.ClientLogger;
import com.galdaro.mas.android.library.v3.logging.MessageState;
import com.galdaro.mas.android.library.v3.model.LogEntry;

class EventSendCallback implements SendCallback {

    final SenderThread sender;

    final LogEntry event;

    EventSendCallback(SenderThread sender, LogEntry event) {
        this.sender = sender;
        this.event = event;
    }

    @Override
    public void onSuccess() {
        sender.counter.increment();
        // Removes the event only after success, giving at-least-once delivery.
        sender.queue.remove(event);
        ClientLogger.log(sender.fake ? MessageState.FAKE_SENT : MessageState.SENT, event.getCode(), event.toString());
    }

    @Override
    public void onFailure() {
        ClientLogger.log(MessageState.SEND_FAILED, event.getCode(), event.toString());
        // Back-off before the loop retries the same event.
        SleepUtils.sleepQuietly(5 * 1000L);
    }

}
