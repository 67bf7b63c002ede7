package com.welrinia.tabladesecuencias;

import android.app.Activity;

/**
 * Hands the option a screen selects to its listener.
 */
public class ButtonsListener {

    OnReadyListener listener;

    /**
     * act is not kept; only the listener receives the choice.
     */
    public ButtonsListener(Activity act, OnReadyListener listener) {
        this.listener = listener;
    }

    public void setSelected(int opcion) {
        listener.onReady(opcion);
    }

    public interface OnReadyListener {
        void onReady(int opcion);
    }
}
