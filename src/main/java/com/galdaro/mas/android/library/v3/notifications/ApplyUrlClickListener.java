/*
 * Handles the debug button that UnlockClickListener reveals, reaching the fragment through the
 * unlock listener and its owning task.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.view.View;
import android.widget.Toast;

import com.galdaro.mas.android.library.v3.EventManagerImpl;

class ApplyUrlClickListener implements View.OnClickListener {
    final UnlockClickListener parent;
    ApplyUrlClickListener(UnlockClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        // Only an empty field is rejected with a toast; any other text, even spaces, is passed to
        // setSessionKey and echoed back in a toast.
        if (parent.owner.fragment.debugUrlEdit.getText().toString().isEmpty()) {
            Toast.makeText(parent.owner.fragment.getActivity(), "La url no es válida", Toast.LENGTH_LONG).show();
        } else {
            EventManagerImpl.getInstance().setSessionKey(parent.owner.fragment.debugUrlEdit.getText().toString());
            Toast.makeText(parent.owner.fragment.getActivity(), "MAS apuntando a " + parent.owner.fragment.debugUrlEdit.getText().toString(), Toast.LENGTH_LONG).show();
        }
    }
}
