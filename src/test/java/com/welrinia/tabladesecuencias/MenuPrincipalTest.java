/*
 * Drives MenuPrincipal through its buttons and dialogs and checks the resulting screen. Each case
 * starts the app with Inicio.arrancar and points the "urla" preference at nothing, at a local
 * SitioA on a free port, or at a port where nothing listens; tearDown stops any server a case
 * started. Queries finish on AsyncTask's serial executor, so consultar and esperar block until
 * that queue drains before the assertions run.
 */
package com.welrinia.tabladesecuencias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.ServerSocket;
import java.time.Duration;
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
        // stop(0) closes at once without waiting for open exchanges; server stays null in cases
        // that never start one.
        if (server != null) server.stop(0);
    }

    MenuPrincipal conServidor() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back so the app's base
        // URL matches it.
        server = SitioA.iniciar(0);
        return (MenuPrincipal) Inicio.arrancar("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void consultar(MenuPrincipal act) throws Exception {
        act.btnConsultar.performClick();
        esperar();
    }

    /** Waits for the AsyncTask's background work, then runs its onPostExecute. */
    static void esperar() throws Exception {
        // This no-op task is queued behind the query's background work; SERIAL_EXECUTOR runs tasks
        // one at a time in order, so once this task is done, that work is done too.
        FutureTask<Void> fin = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(fin);
        // After 20 seconds this throws TimeoutException and fails the test, so a query that never
        // ends cannot hang the run.
        fin.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String compartido(MenuPrincipal act) {
        act.btnCompartir.performClick();
        // The share button is expected to start a chooser whose EXTRA_INTENT wraps the real share
        // intent, and the shared text is read from that inner intent.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void startsInTheShippedState() throws Exception {
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar(null);

        Calendar hoy = Calendar.getInstance();
        // The expected text is d/M/yyyy without padding; for 5 March 2026 it is "5/3/2026".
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
        // The second query runs on purpose: the child count below holds only if a new result
        // replaces the earlier buttons rather than adding to them.
        consultar(act);
        consultar(act);

        // Uses the same numeros as the server, so the expected list follows today's date; for 5
        // March 2026 it is 05;50;03;30;26;62;34;43.
        String[] nums = SitioA.numeros(LocalDate.now()).split(";");
        assertEquals(nums.length, act.lyDatCont.getChildCount());
        StringBuilder azules = new StringBuilder(), rojos = new StringBuilder();
        for (int z = 0; z < nums.length; z++) {
            Button b = (Button) act.lyDatCont.getChildAt(z);
            assertEquals(nums[z], b.getText().toString());
            // Even positions must use dra_round_circle and odd ones dra_round_circle_red; azules
            // and rojos collect the numbers by the same parity.
            assertEquals(z % 2 == 0 ? R.drawable.dra_round_circle : R.drawable.dra_round_circle_red,
                    shadowOf(b.getBackground()).getCreatedFromResId());
            (z % 2 == 0 ? azules : rojos).append(nums[z]).append(' ');
        }
        // The count is shown as the number followed by " #", for example "8 #" for eight numbers.
        assertEquals(nums.length + " #", act.edtCant.getText().toString());
        assertEquals(View.VISIBLE, act.btnAzules.getVisibility());
        assertEquals(View.VISIBLE, act.btnRojos.getVisibility());
        assertEquals(View.VISIBLE, act.btnCompartir.getVisibility());

        // Choosing a colour before sharing changes the shared text: that colour's numbers, each
        // followed by a space, must appear between "\n " and " \n".
        act.btnAzules.performClick();
        assertTrue(compartido(act).contains("\n " + azules + " \n"));
        act.btnRojos.performClick();
        assertTrue(compartido(act).contains("\n " + rojos + " \n"));
    }

    @Test
    public void aPickedDateClearsTheNumbersAndALaterDateGetsTheServersMessage() throws Exception {
        MenuPrincipal act = conServidor();
        consultar(act);
        assertTrue(act.lyDatCont.getChildCount() > 0);

        act.btnFechaIni.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals("Seleccione la fecha", shadowOf(picker).getTitle().toString());
        assertEquals("Aceptar", picker.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancelar", picker.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        LocalDate manana = LocalDate.now().plusDays(1);
        // DatePicker months start at 0, hence getMonthValue() - 1.
        picker.updateDate(manana.getYear(), manana.getMonthValue() - 1, manana.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog click's posted handling run before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // A picked date must reset the earlier result: no number buttons, "0 #", and both colour
        // buttons hidden again.
        assertEquals(manana.getDayOfMonth() + "/" + manana.getMonthValue() + "/" + manana.getYear(), act.btnFechaIni.getText().toString());
        assertEquals(0, act.lyDatCont.getChildCount());
        assertEquals("0 #", act.edtCant.getText().toString());
        assertEquals(View.INVISIBLE, act.btnAzules.getVisibility());
        assertEquals(View.INVISIBLE, act.btnRojos.getVisibility());

        // Tomorrow is after the server's today, so SitioA answers ERROR|Sin datos with the date in
        // ISO form, such as 2026-03-06; the dialog must show that TITULO as its title and that
        // date in its message.
        consultar(act);
        ShadowAlertDialog dlg = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Sin datos", dlg.getTitle().toString());
        assertTrue(dlg.getMessage().toString().contains(manana.toString()));
        assertEquals(0, act.lyDatCont.getChildCount());
    }

    @Test
    public void noAnswerAsksAgainAndSiSendsTheQueryAgain() throws Exception {
        int port;
        // Takes a free port and closes it again, so the first query reaches no server and gets no
        // answer.
        try (ServerSocket libre = new ServerSocket(0)) { port = libre.getLocalPort(); }
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar("http://127.0.0.1:" + port + "/");
        consultar(act);

        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(act.getString(R.string.noresp), shadowOf(dlg).getMessage().toString());
        assertEquals(0, act.lyDatCont.getChildCount());

        // The server starts on that same port before the positive button is pressed, so the
        // repeated query succeeds; idle runs the click, which queues the new task, and esperar
        // then waits for it.
        server = SitioA.iniciar(port);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        esperar();
        assertEquals(SitioA.numeros(LocalDate.now()).split(";").length, act.lyDatCont.getChildCount());
    }

    @Test
    public void combinarOpensTheCompanionAppOrOffersItsStorePage() throws Exception {
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar(null);
        String pkg = "com.welrinia.combinadornumerosloterias";

        // With the package absent, Combinar must ask in an "Info" dialog whose positive button
        // opens the package's store page as an ACTION_VIEW intent.
        act.btnCombinar.performClick();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Info", shadowOf(dlg).getTitle().toString());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, store.getDataString());

        act.btnCombinar.performClick();
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must only close the dialog and start no activity.
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dlg.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());

        // An activity with a MAIN/LAUNCHER filter registered under the package makes it count as
        // installed, so the same button must now start that activity.
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        ShadowPackageManager pm = shadowOf(act.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        act.btnCombinar.performClick();
        assertEquals(main, shadowOf(act).getNextStartedActivity().getComponent());
    }

    @Test
    public void backDoesNothingAndVolverClosesWhenTheAdCloses() throws Exception {
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar(null);
        // A full back press, key down then key up, must leave the activity running.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(act.isFinishing());

        // Volver must leave the activity finishing and store 0 under "accion" in "perfil"; -1 is
        // only the default, returned when the key was never written.
        act.btnVolver.performClick();
        assertTrue(act.isFinishing());
        assertEquals(0, act.getSharedPreferences("perfil", Context.MODE_PRIVATE).getInt("accion", -1));
    }

    @Test
    public void theToolbarToggleOpensTheDrawer() throws Exception {
        MenuPrincipal act = (MenuPrincipal) Inicio.arrancar(null);
        Toolbar toolbar = act.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the navigation toggle.
        for (int k = 0; k < toolbar.getChildCount(); k++) {
            if (toolbar.getChildAt(k) instanceof ImageButton) toolbar.getChildAt(k).performClick();
        }
        // Each drawn frame moves the drawer through computeScroll; Robolectric draws no frames.
        for (int f = 0; f < 50 && !act.drawer.isDrawerOpen(GravityCompat.START); f++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            act.drawer.computeScroll();
        }
        assertTrue(act.drawer.isDrawerOpen(GravityCompat.START));
    }
}
