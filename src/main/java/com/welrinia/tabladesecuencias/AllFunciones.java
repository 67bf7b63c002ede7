package com.welrinia.tabladesecuencias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;

import java.util.Random;

/**
 * Base of the app's screens: the shared "perfil" settings, the date helper, the ads that a screen
 * asks for with ads = 1, and the drawer's item handling.
 */
public class AllFunciones extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    int ads = 0, opc = 0;
    /**
     * adLoaded is set by whichever ad loads first; isAdVideo turns true only once the rewarded
     * video has loaded.
     */
    boolean adLoaded = false, isAdVideo = false;

    RelativeLayout lyDatCont;
    LinearLayout lyControlcons;
    NestedWebView customWebView;
    Button btnVolver;

    DatosEquipos datosEqp;
    ModFecha modfecha;
    SharedPreferences.Editor editor;

    InterstitialAd mInterstitialAd;
    RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        datosEqp = new DatosEquipos(this);
        modfecha = new ModFecha();
        // Edits to "perfil" made through this editor reach the file only on apply or commit.
        editor = getSharedPreferences("perfil", MODE_PRIVATE).edit();
    }

    /**
     * The screen sets ads in its own onCreate, after this class's, so the ads are loaded here.
     * Whichever ad closes while opc is 0 (Volver) finishes the screen.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Screens that leave ads at 0 never create either ad, so mInterstitialAd and
        // mRewardedVideoAd stay null for them.
        if (ads != 1) return;

        mInterstitialAd = new InterstitialAd(this);
        // Each listener is set before its loadAd, so a load reported at once, during loadAd
        // itself, still sets adLoaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { adLoaded = true; }

            @Override
            public void onAdClosed() { if (opc == 0) finish(); }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() { adLoaded = true; isAdVideo = true; }

            @Override
            public void onRewardedVideoAdClosed() { if (opc == 0) finish(); }
        });
        mRewardedVideoAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only for screens with ads = 1; otherwise mInterstitialAd is null here.
     */
    void showInterstitial() {
        mInterstitialAd.show();
    }

    /**
     * Site A or site B, chosen at random each time.
     */
    boolean isPageA() {
        return new Random().nextBoolean();
    }

    boolean appInstalledOrNot(String uri) {
        // uri is a package name, not a web address.
        return DatosEquipos.isPackageInstalled(uri, getPackageManager());
    }

    void startOpenWebPage(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // true marks the item as selected. The base class only closes the drawer and starts
        // nothing.
        return true;
    }

    /**
     * Keeps the choice that ButtonsListener reports in opc.
     */
    class OnReadyListenerInst implements ButtonsListener.OnReadyListener {
        @Override
        public void onReady(int opcion) { opc = opcion; }
    }
}
