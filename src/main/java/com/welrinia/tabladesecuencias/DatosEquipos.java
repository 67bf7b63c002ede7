/*
 * Gives activities one place to read and write the app's saved settings and to check the device's
 * state. Session, port, zone, equipment name, Bluetooth address, print mode and a close flag live
 * in the private "perfil" preferences file. Other methods check the network, Wi-Fi, Bluetooth and
 * external storage, or show one-button AlertDialogs. All of them use the Context passed to the
 * constructor. Because AlertDialog.Builder needs a window-capable Context, dialogs should be shown
 * only when that Context is an Activity.
 */
package com.welrinia.tabladesecuencias;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

public class DatosEquipos {

    /**
     * Used for preferences, system services, building dialogs and starting the Bluetooth-enable
     * activity.
     */
    Context cxt;
    private SharedPreferences settings;
    private String noRegApp;

    /**
     * Holds the result of the last isInternetHab call. It is overwritten on every call.
     */
    NetworkInfo infInternet;
    /**
     * Reused by setSms and getSmsNoIntDisp, so it always holds the most recently built builder.
     */
    AlertDialog.Builder dlg;
    BluetoothAdapter mBluetoothAdapter;

    /**
     * Holds the listener registered through setOnEventListener.
     */
    dEQPListener dteListener;

    public DatosEquipos( Context cxt ) {
        this.cxt = cxt;

        // Every getter and setter below reads or writes this one "perfil" file.
        settings = cxt.getSharedPreferences("perfil", Context.MODE_PRIVATE);

    }

    /**
     * A stored "urla" value overrides the built-in default. MenuPrincipal appends page names
     * directly, so a stored value needs a trailing slash.
     */
    public String getUrlA() { return settings.getString("urla", "https://site-a.example/"); }

    public String getUrlB() { return "https://site-b.example/"; }


    /**
     * The upper-cased ANDROID_ID is sent as the "i" query parameter in MenuPrincipal's number
     * request.
     */
    public String getIdEqp() {
        return Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();
    }

    /**
     * Returns null when no session has been stored.
     */
    public String getSesion() {
        return settings.getString("sesion", null);
    }

    public String getPort() { return settings.getString("port", null); }

    public String getUrl() {return "http://site-c.example/loterias/"; }

    public String getZona() { return settings.getString("zon", ""); }

    public String getNomEqp() { return settings.getString("nomequ", "---000"); }

    public String getSoporte() {

        return "LOTTERYPLUS/FREE";
    }

    /**
     * Reports the installed app's enabled flag, so an installed but disabled package yields false,
     * just like a missing one.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packagename, 0).enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getNumReg() {
        // Also caches the value in noRegApp. It is null when nothing has been saved.
        noRegApp = settings.getString("noregapp", null);

        return noRegApp;
    }

    public CharSequence getVersion() {
        return cxt.getString(R.string.version);
    }

    /**
     * True once setBTdir has stored a non-empty address. The default "" makes it false.
     */
    public boolean isPrintSel() {

        return !getBTdir().equals("") ? true : false;
    }

    public boolean isReadyImps() {

        return false;
    }

    /**
     * Returns true as soon as Android reports any active network, without checking isConnected()
     * or whether the Internet can be reached.
     */
    protected boolean isInternetHab() {

        ConnectivityManager connManager = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        infInternet = connManager.getActiveNetworkInfo();

        if (infInternet != null) {
            return true;
        }
        else {
            return false;
        }

    }

    boolean checkWifiOnAndConnected() {

        WifiManager wifiMgr = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);

        if (wifiMgr.isWifiEnabled()) { // Wi-Fi adapter is ON

            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            // A network id of -1 means the radio is on but not associated with any access point.
            if( wifiInfo.getNetworkId() == -1 ){
                return false; // Not connected to an access point
            }
            return true; // Connected to an access point
        }
        else {
            return false; // Wi-Fi adapter is OFF
        }
    }

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth, so callers
     * must check the result.
     */
    public BluetoothAdapter getBlueTSupport() {

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        return mBluetoothAdapter;
    }


    /**
     * The dialog cannot be cancelled, so it closes only through OK. The empty listener suffices
     * because a button click dismisses an AlertDialog.
     */
    void setSms (String titulo, String mensaje, int icono) {

        dlg = new AlertDialog.Builder(cxt);

        dlg.setTitle(titulo)
                .setCancelable(false)
                .setIcon(icono)
                .setMessage(mensaje)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        dlg.show();

    }

    /**
     * Unlike the three-argument overload, this dialog stays cancellable with back or an outside
     * tap.
     */
    public void setSms(String mensaje) {

        dlg = new AlertDialog.Builder(cxt);
        dlg.setTitle("Info") ;
        dlg.setIcon(android.R.drawable.ic_dialog_info);
        dlg.setMessage(mensaje);
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        }).show();

    }

    /**
     * Shows a fixed message saying that no Internet connection seems to be established.
     */
    public void getSmsNoIntDisp() {

        dlg = new AlertDialog.Builder(cxt);
        dlg.setTitle("Info") ;
        dlg.setIcon(android.R.drawable.ic_dialog_info);
        dlg.setMessage("Ups, Lo sentimos al parecer no hay establecida una conexi\u00f3n a Internet ");
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        }).show();

    }

    public void blueTIsOff() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Needed so the request can be launched from a non-Activity Context. No result is awaited,
        // so the caller cannot learn whether the user agreed.
        enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(enableBtIntent);
    }

    public boolean getCerrAlSel() { return settings.getBoolean("cerrsel", false); }

    public void showMsg(String mensaje ) {

        AlertDialog.Builder builder = new AlertDialog.Builder( cxt );
        builder.setTitle("Mensaje")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage( mensaje )
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {}
                }).show();

    }

    /**
     * Uses a local builder that shadows the dlg field, so the field is left unchanged.
     */
    void  showMsg (String titulo, String mensaje, int icono) {

        AlertDialog.Builder dlg = new AlertDialog.Builder( cxt );

        dlg.setTitle(titulo)
                .setIcon(icono)
                .setMessage(mensaje)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();

    }

    public int getModPrint() {return settings.getInt("modprin", 1); }

    public void setCerrAlSel(boolean valor) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("cerrsel", valor);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();



    }

    public String getBTdir() {
        return settings.getString("btdir", "");
    }

    public void setBTdir(String btdir ) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("btdir", btdir);
        editor.commit();
    }

    /**
     * Only a read-write mount counts; a read-only mount returns false.
     */
    boolean isSDMounted () {

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {
            return true;
        }
        else {
            return false;
        }
    }

    public void selPrintSelected( final dEQPListener dteListener  ) {

        // Only refreshes mBluetoothAdapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setOnEventListener( dEQPListener dteListener ){
        this.dteListener = dteListener;
    }

    /**
     * Single callback carrying one boolean result.
     */
    public interface dEQPListener {
        void     Salida(boolean swalida);
    }

}
