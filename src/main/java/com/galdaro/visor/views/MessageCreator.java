/*
 * Parcelable.Creator for MessageBar.Message: the untyped Creator callbacks delegate to typed
 * helpers that construct a Message from the Parcel or allocate an array of the given length.
 */
package com.galdaro.visor.views;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageCreator implements Parcelable.Creator {

     MessageCreator() {}

    public MessageBar.Message createMessage(Parcel parcel) {
        return new MessageBar.Message(parcel);
    }

    public MessageBar.Message[] createMessageArray(int num) {
        return new MessageBar.Message[num];
    }

    @Override
    public Object[] newArray(int num) {
        return createMessageArray(num);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }
}
