/*
 * Main screen of the app, relying on fields such as datosEqp, modfecha, lyDatCont, customWebView,
 * btnVolver and editor inherited from AllFunciones. R.string.iscompileGP chooses between two
 * modes. "si" hides the native controls and loads a web page into the WebView. Any other value
 * keeps the native flow: the user picks a date, Consultar runs askBuscaNums, and the returned
 * semicolon-separated numbers are drawn as round buttons. The blue and red buttons pick which
 * subset the share button sends. The back key is swallowed, so the screen is left only through
 * btnVolver.
 */
package com.welrinia.tabladesecuencias;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

public class MenuPrincipal extends AllFunciones implements View.OnClickListener {

    DrawerLayout drawer;
    Class goClass;

    TextView tvsms;
    ProgressBar pbar;
    Button btnCombinar, btnCompartir;

    Button btnFechaIni;
    DatePickerDialog datePickerDialog;

    EditText edtCant;
    Button btnConsultar, btnRojos, btnAzules, btnMenu;

    /**
     * Semicolon-separated numbers that the share button sends. It holds all numbers after a query,
     * or the blue or red subset after pressing btnAzules or btnRojos.
     */
    String arrNums = "";
    /**
     * Both strings are rebuilt from empty on each successful query, and every entry ends with ";".
     */
    String arrNumsR = "", arrNumsA = "";
    /**
     * Set to 1 by btnAzules and 2 by btnRojos.
     */
    int opcgo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_principal);

        ads = 1;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Passing this works because AllFunciones implements the navigation listener.
        navigationView.setNavigationItemSelectedListener(this);

        new ButtonsListener(this, new OnReadyListenerInst()).setSelected(8);

        String iscompileGP = getString(R.string.iscompileGP);

        AdView adView = findViewById(R.id.adView);
        AdView adView1 = findViewById(R.id.adView1);

        tvsms  = findViewById(R.id.tvsms);
        TextView tvTitulo = findViewById(R.id.tvTitulo);
        pbar = findViewById(R.id.progressBar5);
        // Stays visible in web mode until the first page finishes; native mode hides it below.
        pbar.setVisibility(View.VISIBLE);

        adView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build() );
        adView1.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build() );

        lyDatCont = findViewById(R.id.lyDatCont);
        lyControlcons = findViewById(R.id.lyControlcons);
        customWebView = findViewById(R.id.customWebView);

        btnMenu = findViewById(R.id.btnMenu);
        btnCompartir = findViewById(R.id.btnCompartir);
        btnCombinar = findViewById(R.id.btnCombinar);
        edtCant = findViewById(R.id.edtCant);

        btnMenu.setOnClickListener(this);

        btnAzules = findViewById(R.id.btnAzules);
        btnRojos = findViewById(R.id.btnRojos);
        btnConsultar = findViewById(R.id.btnConsultar);
        btnFechaIni = findViewById(R.id.btnFechaIni);

        btnVolver = findViewById(R.id.btnVolver);

        btnVolver.setOnClickListener(this);

        btnAzules.setOnClickListener(this);
        btnRojos.setOnClickListener(this);
        btnConsultar.setOnClickListener(this);
        // This listener is later replaced by the date-picker listener set below, so onClick never
        // sees btnFechaIni.
        btnFechaIni.setOnClickListener(this);
        // The label is the only place the chosen date is kept; askBuscaNums converts it back with
        // modfecha.getFecIng.
        btnFechaIni.setText( modfecha.getFecActEsp() );



        // Web mode hides every native query control and shows only the WebView.
        if ( iscompileGP.equals("si") ) {

            tvTitulo.setVisibility(View.GONE);
            tvsms.setVisibility(View.GONE);
            btnAzules.setVisibility(View.GONE);
            btnRojos.setVisibility(View.GONE);
            btnCompartir.setVisibility(View.GONE);

            lyDatCont.setVisibility(View.GONE);
            lyControlcons.setVisibility(View.GONE);



            // MyWebViewClient keeps link navigation inside this WebView and drives the progress
            // bar.
            customWebView.setWebViewClient(new MyWebViewClient());
            customWebView.getSettings().setJavaScriptEnabled(true );

            String isGoogle = getString(R.string.isGoogle);

            // isGoogle chooses which pair of addresses to use, and the inherited isPageA chooses
            // the first or second of the pair.
            if ( isGoogle.equals("si") ) {

                if (isPageA()) customWebView.loadUrl( datosEqp.getUrlA() + "buscar-consultar-en-tabla-secuencias-online-numerologia-loterias.php" );
                else customWebView.loadUrl( datosEqp.getUrlB() + "ver-cual-es-la-secuencia-del-numero-en-tabla-secuencias-online-loterias.php" );

            }
            else {

                if (isPageA()) customWebView.loadUrl("http://remolacha.net");
                else customWebView.loadUrl("http://google.com");
            }

        }
        else {

            // INVISIBLE keeps the share and colour buttons' layout space; they appear only after a
            // query returns OK.
            customWebView.setVisibility( View.GONE);
            btnMenu.setVisibility(View.GONE);
            btnCompartir.setVisibility(View.INVISIBLE);
            pbar.setVisibility(View.GONE);

            btnAzules.setVisibility(View.INVISIBLE);
            btnRojos.setVisibility(View.INVISIBLE);

        }

        btnCombinar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Launches the companion app if it is installed; otherwise offers to open its
                // store page.
                if (appInstalledOrNot("com.welrinia.combinadornumerosloterias")) {
                    PackageManager pm = MenuPrincipal.this.getPackageManager();
                    Intent appStartIntent = pm.getLaunchIntentForPackage("com.welrinia.combinadornumerosloterias");
                    MenuPrincipal.this.startActivity(appStartIntent);

                } else {
                    // The dialog cannot be cancelled, so the user must answer SI or NO.
                    AlertDialog.Builder dlg = new AlertDialog.Builder(MenuPrincipal.this)
                            .setTitle("Info")
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage("Para acceder a las demas funciones debes intalar la aplicacion desde Google Play, deseas instalarlo ahora")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startOpenWebPage("https://play.google.com/store/apps/details?id=com.welrinia.combinadornumerosloterias");
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    dlg.show();
                }

            }
        });

        btnCompartir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");

                // The separators become spaces, so "5;12;33" is shared as "5 12 33", and the blue
                // subset "5;33;" as "5 33 ".
                String compartir = "Los Numeros de la Piramide de Premios\n "
                        + arrNums.replace(";", " ") + " \n\nNumeros descargados de la Aplicacion Piramide de Premios";

                sendIntent.putExtra(Intent.EXTRA_TEXT, compartir);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.compartir)));

            }
        });

        btnFechaIni.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The picker always opens on today's date, not on the date shown on the button.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);



                datePickerDialog = new DatePickerDialog( MenuPrincipal.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero-based, so January (0) is written as 1. Day and month
                        // are not zero-padded.
                        btnFechaIni.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        // Numbers shown for the previous date no longer apply, so the grid, count
                        // and share and colour buttons are reset.
                        setLimpiar();

                    }

                    private void setLimpiar() {
                        lyDatCont.removeAllViews();
                        btnCompartir.setVisibility(View.INVISIBLE);
                        // Uses the same "N #" format that onPostExecute writes.
                        edtCant.setText("0 #");
                        btnAzules.setVisibility(View.INVISIBLE);
                        btnRojos.setVisibility(View.INVISIBLE);
                    }
                }, year, month, day);

                // Passing the dialog itself as the listener keeps DatePickerDialog's own handling:
                // positive reports onDateSet, negative closes. Only the button labels change.
                datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE,"Aceptar", datePickerDialog);
                datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,"Cancelar", datePickerDialog);
                datePickerDialog.setTitle("Seleccione la fecha");

                datePickerDialog.show();

            }
        });


        customWebView.setOnScrollChangedCallback(new NestedWebView.OnScrollChangedCallback() {
            @Override
            public void onScrollChange(WebView webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key stops the activity from closing through back, so btnVolver is the
        // only exit.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {


        if ( v == btnMenu ) drawer.openDrawer(Gravity.START);
        else if (v == btnVolver) {
            opc = 0;

            // With an ad loaded, the activity shows a rewarded video or an interstitial instead of
            // finishing, and saves accion as 0. Without one it finishes at once.
            if (adLoaded) {
                if (isAdVideo) mRewardedVideoAd.show();
                else showInterstitial();

                editor.putInt("accion", 0);
                editor.commit();
            }
            else
            finish();

        }
        else if (v == btnAzules ) {
            // The colour buttons only change what the share button sends; the grid is not redrawn.
            opcgo = 1;
            arrNums = arrNumsA;

        }
        else if (v == btnRojos ) {
            opcgo = 2;
            arrNums = arrNumsR;

        }
        else if (v == btnConsultar ) {

            // A new task is needed on each press because an AsyncTask instance can execute only
            // once.
            new askBuscaNums().execute();
        }


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation inside the app
            // instead of handing links to a browser.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar when any page load finishes; onPageStarted shows it again for the next
            // load.
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);

            super.onPageStarted(view, url, favicon);
        }
    }

    private void ClosedbConn()
    {

    }

    /**
     * Fetches the numbers for the chosen date. It shows a progress dialog on the UI thread, makes
     * the HTTP call in the background, then draws the result or offers a retry.
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {


        String responseText = "";

        ProgressDialog dialog = null;
        /**
         * Created when the task is constructed on the UI thread, so its messages are handled
         * there.
         */
        final DlgHandler handler = new DlgHandler();
        ServerResponses clsResp;

        @Override
        protected void onPreExecute() {

            dialog = ProgressDialog.show(MenuPrincipal.this, getString(R.string.app_name), getString(R.string.cargando), false);
            handler.setDialog(dialog);

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The date comes from the button label converted by getFecIng, and the device ID is
            // added as "i". modfecha.getStrUrl processes the whole URL before sending.
            String strURL = datosEqp.getUrlA() + "buscar-consultar-en-tabla-jaladera-online-numerologia-loterias.php?p=" + modfecha.getFecIng(btnFechaIni.getText().toString()) +
                    "&i=" + datosEqp.getIdEqp();

            // An empty string counts as no response in onPostExecute and leads to the retry
            // dialog.
            responseText = new Transporte().enviar( modfecha.getStrUrl( strURL ) );

            return null;
        }


    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(Void result) {

        // Dismissed before any branch, so it closes whether the request succeeded, failed or
        // returned nothing.
        if(dialog != null) dialog.dismiss();
        tvsms.setVisibility(View.GONE);

        if( !responseText.equals("") ) {

            clsResp = new ServerResponses( responseText, MenuPrincipal.this);

            // Only "OK" shows the colour and share buttons and draws the grid. Any other reply
            // shows the server's own title and message.
            if ( clsResp.getResp().equals("OK") ) {

                btnAzules.setVisibility(View.VISIBLE);
                btnRojos.setVisibility(View.VISIBLE);

                btnCompartir.setVisibility(View.VISIBLE);

                // For "7;14;21" this gives three entries and a count of "3 #". Java's split drops
                // trailing empty strings, so "7;14;21;" also gives three.
                String[] arrsp = clsResp.getMsgOnly().split(";");

                arrNums = clsResp.getMsgOnly();
                arrNumsA = arrNumsR = "";
                lyDatCont.removeAllViews();
                edtCant.setText(arrsp.length + " #");

                int z;
                // h alternates the colour (2 = blue next, 1 = red next), i is the button id, j the position in the row
                int h = 2, i = 1, j = 1;
                int maxRowChildren = 5;

                for (z = 0; z < arrsp.length; z++) {

                    // RelativeLayout.LayoutParams takes pixels, so each circle is 110 by 110
                    // pixels whatever the screen density.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(110, 110);
                    Button b = new Button(MenuPrincipal.this);

                    // Ids run from 1 to n in order (i is z + 1), and the BELOW and RIGHT_OF rules
                    // use them to anchor earlier buttons.
                    b.setId(i);

                    b.setText(arrsp[z]);
                    b.setTextSize(22);
                    b.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        b.setTextColor(getResources().getColor(R.color.common_google_signin_btn_text_dark_default));
                        if (z > 0) {


                            // Tracing j, which starts at 1: ids 1 to 4 sit side by side. For id 5,
                            // j reaches 5, so it goes below id 1 and j resets. Id 6 goes below id
                            // 2 and right of id 5, and so on, so each row holds four buttons under
                            // the row above.
                            if (j % maxRowChildren == 0) {
                                lp.addRule(RelativeLayout.BELOW, b.getId() - 4);
                                j = 1;
                            } else {


                                if (z > 4) {
                                    lp.addRule(RelativeLayout.BELOW, b.getId() - 4);
                                }
                                lp.addRule(RelativeLayout.RIGHT_OF, b.getId() - 1);
                            }
                        } else {

                            lp.addRule(RelativeLayout.ALIGN_LEFT);
                        }

                        j++;
                    lp.setMargins(2, 5, 0, 0);


                    // h starts at 2, so positions 1, 3, 5… go to blue and 2, 4… to red. For
                    // "7;14;21", arrNumsA becomes "7;21;" and arrNumsR "14;".
                    if (h == 1) {
                        arrNumsR += arrsp[z] + ";";
                        b.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle_red));
                        h = 2;
                    } else {
                        arrNumsA += arrsp[z] + ";";
                        b.setBackgroundDrawable(getResources().getDrawable(R.drawable.dra_round_circle));
                        h = 1;
                    }

                    i++;

                    lyDatCont.addView(b, lp);
                    lyDatCont.setGravity(Gravity.CENTER);


                }

            }
            else {
                // Shows the server's reply title and message in a one-button dialog through
                // DatosEquipos.
                datosEqp.showMsg(clsResp.getSmsResp(), clsResp.getMsg(), android.R.drawable.ic_dialog_info);
            }
        }
        else {

                // No response at all: the dialog cannot be cancelled, SI retries the request and
                // NO just closes it.
                AlertDialog.Builder dlg = new AlertDialog.Builder(MenuPrincipal.this)
                        .setTitle("Info")
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getString(R.string.noresp))
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                                // A retry needs a fresh instance because the finished task cannot
                                // run again.
                                new askBuscaNums().execute();

                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                dlg.show();
        }


    }


}

}
