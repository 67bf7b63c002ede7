/*
 * Lets background code close or update a dialog by posting messages. Message 0 dismisses the
 * dialog given to setDialog, and message 1 replaces an AlertDialog's text with the string saved by
 * setMsg. Messages run on the Looper of the thread that created the handler.
 */
package com.welrinia.tabladesecuencias;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

class DlgHandler extends Handler {

    Dialog dialog = null;
    String mensa;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setMsg (String mensa ) {this.mensa = mensa;}

    public void doMsg(String smsg ) {

        // The text goes into a shared field before the message is sent, so a later doMsg can
        // replace it before handleMessage reads it.
        setMsg( smsg );
        sendEmptyMessage(1);

    }

    @Override
    public void handleMessage(Message msg) {

        switch(msg.what){
            case 0:
                if(dialog != null){
                    dialog.dismiss();
                }

                break;

            case 1:

                if( dialog instanceof AlertDialog ) {
                    ((AlertDialog) dialog).setMessage( mensa );
                }

                break;
        }
    }

}
