package com.welrinia.tabladesecuencias;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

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
}
