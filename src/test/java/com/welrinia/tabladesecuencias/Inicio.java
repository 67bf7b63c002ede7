/*
 * Starts the app the way a launcher would and records its first screen; the static arrancar is
 * also how every MenuPrincipalTest case starts the app, and that test casts its result to
 * MenuPrincipal.
 */
package com.welrinia.tabladesecuencias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Robolectric as the app's host: gives the device an ANDROID_ID, points "urla" at -Durla when
 * given, starts the launcher activity as Android does, prints what the screen shows and saves a
 * screenshot to target/pantalla.png. Run with: mvn test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    static Activity arrancar(String urla) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the value is already there when the activity is
        // created.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        // commit writes synchronously, so the base URL is stored before the activity exists; with
        // null the preference is left as it was.
        if (urla != null) app.getSharedPreferences("perfil", Context.MODE_PRIVATE).edit().putString("urla", urla).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up from the manifest's launcher entry rather than named here, and
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so AllFunciones.onPostCreate
        // and its ad loading have already run here.
        Activity act = Robolectric.buildActivity(cls, launch).setup().get();
        // Drains the work posted to the main looper during startup, so the returned activity
        // reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void start() throws Exception {
        View root = arrancar(System.getProperty("urla")).getWindow().getDecorView();
        imprimir(root);

        // Needs a laid-out window, because createBitmap throws IllegalArgumentException for a
        // width or height of 0.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/pantalla.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/pantalla.png");
    }

    private static void imprimir(View v) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprimir(((ViewGroup) v).getChildAt(i));
    }
}
