/*
 * Checks the app's helper classes against a real Application: date and URL conversion in ModFecha,
 * reply splitting in ServerResponses, and several DatosEquipos features, namely the stored
 * printer, the device id, the package lookup and connectivity. It also checks that DlgHandler
 * updates a dialog's text and then closes it.
 */
package com.welrinia.tabladesecuencias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void modFechaTurnsTheScreenDateIntoTheServersAndEscapesSpaces() {
        ModFecha modfecha = new ModFecha();
        assertEquals("2026-03-05", modfecha.getFecIng("5/3/2026"));
        assertEquals("2026-03-05", modfecha.getFecIng("05/03/2026"));
        // Only spaces are replaced, so "/", "?" and "=" pass through unchanged.
        assertEquals("http://h/a%20b?p=c%20d", modfecha.getStrUrl("http://h/a b?p=c d"));
    }

    @Test
    public void serverResponsesSplitsAReplyOrKeepsItWholeUnderTheAppName() {
        // A three-part reply: getMsg and getMsgOnly must both hold the third part.
        ServerResponses ok = new ServerResponses("OK|Tabla|3;17;22", app);
        assertEquals("OK", ok.getResp());
        assertEquals("Tabla", ok.getSmsResp());
        assertEquals("3;17;22", ok.getMsgOnly());
        assertEquals("3;17;22", ok.getMsg());

        // The text has no '|' at all, so the whole of it becomes the message and getMsgOnly must
        // stay "".
        ServerResponses otra = new ServerResponses("Servicio en mantenimiento", app);
        assertEquals("", otra.getResp());
        assertEquals(app.getString(R.string.app_name), otra.getSmsResp());
        assertEquals("Servicio en mantenimiento", otra.getMsg());
        assertEquals("", otra.getMsgOnly());
    }

    @Test
    public void datosEquiposKeepsThePrinterAndReadsTheDevice() {
        DatosEquipos datos = new DatosEquipos(app);
        assertFalse(datos.isPrintSel());
        // A new DatosEquipos must see the address set through the first one, which shows the
        // printer choice is stored outside the instance.
        datos.setBTdir("00:11:22:AA:BB:CC");
        assertTrue(new DatosEquipos(app).isPrintSel());

        // The id is changed after datos was built, so this checks that getIdEqp reads it at call
        // time; the result must be upper-cased.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3ab2c1");
        assertEquals("9F3AB2C1", datos.getIdEqp());

        assertFalse(DatosEquipos.isPackageInstalled("com.welrinia.noinstalado", app.getPackageManager()));

        assertTrue(datos.isInternetHab());
        // Robolectric starts with a connected network, and clearing the active network must make
        // isInternetHab false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(datos.isInternetHab());
    }

    @Test
    public void dlgHandlerSetsTheMessageThenDismisses() {
        AlertDialog dialog = new AlertDialog.Builder(app).setMessage("Cargando").show();
        DlgHandler handler = new DlgHandler();
        handler.setDialog(dialog);

        // doMsg takes effect through the main looper, so idle is needed before the new text is
        // seen; an empty message with what 0 must then close the dialog.
        handler.doMsg("Enviando datos");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enviando datos", shadowOf(dialog).getMessage().toString());

        handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
