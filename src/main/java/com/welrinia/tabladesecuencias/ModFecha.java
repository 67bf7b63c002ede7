package com.welrinia.tabladesecuencias;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the app: d/M/yyyy on screen (as the date picker writes it), yyyy-MM-dd for the
 * server.
 */
public class ModFecha {

    public String getFecActEsp() {
        // There are no leading zeros, for example 5/3/2026. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("d/M/yyyy", Locale.US).format(new Date());
    }

    /**
     * "12/3/2026" and "12/03/2026" both give "2026-03-12". Text that is no date is returned as it
     * is.
     */
    public String getFecIng(String fecha) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("d/M/yyyy", Locale.US).parse(fecha));
        } catch (ParseException e) {
            return fecha;
        }
    }

    public String getStrUrl(String url) {
        // Only spaces are escaped; other characters pass unchanged.
        return url.replace(" ", "%20");
    }
}
