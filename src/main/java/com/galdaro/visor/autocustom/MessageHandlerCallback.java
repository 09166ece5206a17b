/*
 * Handler callback for the controller's handler that handles no message itself; returning false
 * passes each message on to the Handler.
 */
package com.galdaro.visor.autocustom;

import android.os.Handler;
import android.os.Message;

class MessageHandlerCallback implements Handler.Callback {

    final AutoCustomController owner;

    MessageHandlerCallback(AutoCustomController autoCustomController) {
        owner = autoCustomController;
    }

    @Override
    public boolean handleMessage(Message arg0) {
        return false;
    }

}
