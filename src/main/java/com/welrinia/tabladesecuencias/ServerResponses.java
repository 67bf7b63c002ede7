package com.welrinia.tabladesecuencias;

import android.content.Context;

/**
 * A server reply is RESP|TITULO|MENSAJE. A reply not of that form keeps its whole text as the
 * message, under the app's name, with an empty RESP.
 */
public class ServerResponses {

    private String resp = "", smsResp, msg, msgOnly = "";

    public ServerResponses(String respuesta, Context cxt) {
        // The limit of 3 keeps later bars in the message: "OK|T|a|b" gives message "a|b". "OK||"
        // still gives three parts.
        String[] partes = respuesta.split("\\|", 3);

        if (partes.length == 3) {
            resp = partes[0];
            smsResp = partes[1];
            // msgOnly stays "" for a reply not in this form.
            msg = msgOnly = partes[2];
        } else {
            smsResp = cxt.getString(R.string.app_name);
            msg = respuesta;
        }
    }

    public String getResp() { return resp; }

    public String getSmsResp() { return smsResp; }

    public String getMsg() { return msg; }

    public String getMsgOnly() { return msgOnly; }
}
