package com.welrinia.tabladesecuencias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import sitea.SitioA;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

    HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    MenuPrincipal conServidor() throws Exception {
        server = SitioA.iniciar(0);
        return (MenuPrincipal) Inicio.arrancar("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void consultar(MenuPrincipal act) throws Exception {
        act.btnConsultar.performClick();
        esperar();
    }

    /** Waits for the AsyncTask's background work, then runs its onPostExecute. */
    static void esperar() throws Exception {
        FutureTask<Void> fin = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(fin);
        fin.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String compartido(MenuPrincipal act) {
        act.btnCompartir.performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startsInTheShippedState() throws Exception {
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar(null);

        Calendar hoy = Calendar.getInstance();
        assertEquals(hoy.get(Calendar.DAY_OF_MONTH) + "/" + (hoy.get(Calendar.MONTH) + 1) + "/" + hoy.get(Calendar.YEAR),
                act.btnFechaIni.getText().toString());
        assertEquals("0 #", act.edtCant.getText().toString());
        assertEquals(View.INVISIBLE, act.btnAzules.getVisibility());
        assertEquals(View.INVISIBLE, act.btnRojos.getVisibility());
        assertEquals(View.INVISIBLE, act.btnCompartir.getVisibility());
        assertEquals(View.GONE, act.customWebView.getVisibility());
        assertEquals(View.GONE, act.btnMenu.getVisibility());
    }

    @Test
    public void consultarLaysOutTheNumbersAndSharesEachColour() throws Exception {
        MenuPrincipal act = conServidor();
        consultar(act);

        String[] nums = SitioA.numeros(LocalDate.now()).split(";");
        assertEquals(nums.length, act.lyDatCont.getChildCount());
        StringBuilder azules = new StringBuilder(), rojos = new StringBuilder();
        for (int z = 0; z < nums.length; z++) {
            Button b = (Button) act.lyDatCont.getChildAt(z);
            assertEquals(nums[z], b.getText().toString());
            assertEquals(z % 2 == 0 ? R.drawable.dra_round_circle : R.drawable.dra_round_circle_red,
                    shadowOf(b.getBackground()).getCreatedFromResId());
            (z % 2 == 0 ? azules : rojos).append(nums[z]).append(' ');
        }
        assertEquals(nums.length + " #", act.edtCant.getText().toString());
        assertEquals(View.VISIBLE, act.btnAzules.getVisibility());
        assertEquals(View.VISIBLE, act.btnRojos.getVisibility());
        assertEquals(View.VISIBLE, act.btnCompartir.getVisibility());

        act.btnAzules.performClick();
        assertTrue(compartido(act).contains("\n " + azules));
        act.btnRojos.performClick();
        assertTrue(compartido(act).contains("\n " + rojos));
    }

    @Test
    public void consultarForALaterDateShowsTheServersMessage() throws Exception {
        MenuPrincipal act = conServidor();
        act.btnFechaIni.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate manana = LocalDate.now().plusDays(1);
        picker.updateDate(manana.getYear(), manana.getMonthValue() - 1, manana.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        consultar(act);

        ShadowAlertDialog dlg = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Sin datos", dlg.getTitle().toString());
        assertTrue(dlg.getMessage().toString().contains(manana.toString()));
        assertEquals(0, act.lyDatCont.getChildCount());
    }

    @Test
    public void noAnswerAsksAgainAndSiSendsTheQueryAgain() throws Exception {
        int port;
        try (ServerSocket libre = new ServerSocket(0)) { port = libre.getLocalPort(); }
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar("http://127.0.0.1:" + port + "/");
        consultar(act);

        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.noresp), shadowOf(dlg).getMessage().toString());
        assertEquals(0, act.lyDatCont.getChildCount());

        server = SitioA.iniciar(port);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        esperar();
        assertEquals(SitioA.numeros(LocalDate.now()).split(";").length, act.lyDatCont.getChildCount());
    }
}
