/*
 * Serves as the app's home screen: six entries that each open a tool screen, plus an options menu
 * for contact, privacy, rating, sharing and consent. When ads are active, onCreate sets up an
 * interstitial and an adaptive banner. Both are requested with or without the non-personalized
 * flag, depending on the stored ads_const preference. A tap records its destination in ad_code and
 * shows the interstitial if one is loaded, and the ad's onAdClosed callback later reads ad_code to
 * open that screen. If no ad is ready, the screen opens at once.
 */
package system.repair.quick.fix.battery.saver;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import system.repair.quick.fix.battery.saver.DeviceInfos.DeviceInfosActivity;
import system.repair.quick.fix.battery.saver.RAMOptimizer.Activities.RAMOptimizerActivity;
import system.repair.quick.fix.battery.saver.appmanager.AppManageActivity;
import system.repair.quick.fix.battery.saver.common.ChangeConsent_Activity;
import system.repair.quick.fix.battery.saver.common.Privacy_Policy_activity;
import system.repair.quick.fix.battery.saver.common.PurpleClubINC_Const;
import system.repair.quick.fix.battery.saver.emptyfoldercleaner.EmptyFolderActivity;
import system.repair.quick.fix.battery.saver.junk.JunkFilesCleanActivity;
import system.repair.quick.fix.battery.saver.repairphone.RepairPhoneActivity;

public class MainActivity extends AppCompatActivity {
    LinearLayout li_systemrepair,li_ramoptimizer,li_junk_cleaner,li_emptyfolder,li_appsmanager,li_deviceinfo;
/**
 * Consent setting read from the "pref_ads" preferences in onCreate; 0 builds ordinary ad requests,
 * and any other value adds the non-personalized extras bundle.
 */
int ads_const;
    // Screen to open once the interstitial ad is closed
    int ad_code;
    SharedPreferences spref;

    /**
     * Created on every launch, but given an ad unit, listener and load only when ads are active;
     * otherwise it never loads, isLoaded stays false and taps navigate directly.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Container from the layout that receives the banner AdView built in onCreate.
     */
    RelativeLayout layout;

    Toolbar animtoolbar;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars; it is applied only on
        // API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        setContentView(R.layout.activity_main);
        context = this;

        animtoolbar = findViewById(R.id.toolbar);
        setSupportActionBar(animtoolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line before; the up arrow enabled here is handled as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        spref = getSharedPreferences("pref_ads",Context.MODE_PRIVATE);
        // Read before any ad request is built, since requestNewInterstitial and the banner branch
        // below both choose their request type from this value.
        ads_const = spref.getInt("ads_const", 0);
        layout = findViewById(R.id.adView);

        mInterstitialAd = new InterstitialAd(this);
        if (PurpleClubINC_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(PurpleClubINC_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loading the next interstitial right away lets a later tap show an ad again;
                    // a closed ad is spent, and without a new load isLoaded would stay false for
                    // the rest of the session.
                    requestNewInterstitial();
                    // ad_code was set by the tapped entry just before show(): 1 repair, 2 RAM
                    // optimizer, 3 junk cleaner, 4 empty folders, 5 app manager, 6 device info.
                    // Any other value, including the initial 0, opens nothing.
                    if (ad_code == 1) {
                        Intent intent = new Intent(MainActivity.this, RepairPhoneActivity.class);
                        startActivity(intent);
                    }
                    if (ad_code == 2) {
                        Intent intent = new Intent(MainActivity.this, RAMOptimizerActivity.class);
                        startActivity(intent);
                    }
                    if (ad_code == 3) {
                        Intent intent = new Intent(MainActivity.this, JunkFilesCleanActivity.class);
                        startActivity(intent);
                    }
                    if (ad_code == 4) {
                        Intent intent = new Intent(MainActivity.this, EmptyFolderActivity.class);
                        startActivity(intent);
                    }
                    if (ad_code == 5) {
                        Intent intent = new Intent(MainActivity.this, AppManageActivity.class);
                        startActivity(intent);
                    }
                    if (ad_code == 6) {
                        Intent intent = new Intent(MainActivity.this, DeviceInfosActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // The first load starts during onCreate so that an ad may already be ready by the
            // user's first tap.
            requestNewInterstitial();
//            *********************Banner Ads************************
            if (ads_const == 0) {
                AdView mainAdView = new AdView(this);
                mainAdView.setAdSize(getAdSize());
                mainAdView.setAdUnitId(PurpleClubINC_Const.BANNER_AD_PUB_ID);
                layout.addView(mainAdView);
                AdRequest adRequestBi = new AdRequest.Builder().build();
                mainAdView.loadAd(adRequestBi);
            } else {
                AdView mainAdView = new AdView(this);
                mainAdView.setAdSize(getAdSize());
                mainAdView.setAdUnitId(PurpleClubINC_Const.BANNER_AD_PUB_ID);
                layout.addView(mainAdView);
                AdRequest adRequestBi = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
                mainAdView.loadAd(adRequestBi);
            }
        }
        // The six entries below share one pattern and differ only in their code and destination
        // screen.
        li_systemrepair=findViewById(R.id.li_systemrepair);
        li_ramoptimizer=findViewById(R.id.li_ramoptimizer);
        li_junk_cleaner=findViewById(R.id.li_junk_cleaner);
        li_emptyfolder=findViewById(R.id.li_emptyfolder);
        li_appsmanager=findViewById(R.id.li_appsmanager);
        li_deviceinfo=findViewById(R.id.li_deviceinfo);

        li_systemrepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before show() because the destination is opened later from onAdClosed, not
                // from this handler.
                ad_code = 1;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, RepairPhoneActivity.class);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, RepairPhoneActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Same ad-or-direct logic as the repair entry, with code 2 leading to the RAM optimizer
        // screen.
        li_ramoptimizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 2;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, RAMOptimizerActivity.class);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, RAMOptimizerActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Code 3 leads to the junk cleaner through the same ad-or-direct logic.
        li_junk_cleaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 3;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, JunkFilesCleanActivity.class);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, JunkFilesCleanActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Code 4 leads to the empty-folder screen through the same ad-or-direct logic.
        li_emptyfolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 4;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, EmptyFolderActivity.class);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, EmptyFolderActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Code 5 leads to the app manager through the same ad-or-direct logic.
        li_appsmanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 5;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, AppManageActivity.class);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, AppManageActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Code 6 leads to the device info screen through the same ad-or-direct logic.
        li_deviceinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 6;
                if (mInterstitialAd == null) {
                    Intent intent = new Intent(MainActivity.this, DeviceInfosActivity.class);
                    startActivity(intent);
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent intent = new Intent(MainActivity.this, DeviceInfosActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the default back handling, so this screen is closed.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this home screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email; the
                // recipient, subject and body are prefilled.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"contact@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // Starting the chooser inside try means that, when no app can take the intent, the
                // ActivityNotFoundException is swallowed and the item still counts as handled.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            case R.id.privacy:
                Intent intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.rate:
                // Rate and share both check connectivity first; when offline, they show a centered
                // short toast and launch nothing.
                if (isOnline()) {
                    Intent share = new Intent(Intent.ACTION_VIEW);
                    String appPackageName = this.getPackageName();
                    // The store page address ends with this app's own package name as its id
                    // parameter, so it follows whatever package is running.
                    share.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK opens the store page in a task of its own, separate from this app's
                    // back stack.
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(share);
                } else {
                    Toast msg = Toast.makeText(getApplicationContext(), "No Internet Connection..",
                            Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.show();
                }

                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The shared text ends with the store address plus the running package name,
                    // so recipients get a link to this app.
                    String message = "Hi! I'm using a System Repair App Application. Check it out:http://play.google.com/store/apps/details?id=" + this.getPackageName();
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share,"Share with Friends"));
                } else {
                    Toast msg = Toast.makeText(getApplicationContext(), "No Internet Connection..",
                            Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.show();
                }
                return true;
            case R.id.change_consent:
                // The consent screen is where the stored ads_const value can be changed; requests
                // already built keep their old setting until this activity is recreated.
                Intent consent_intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                consent_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consent_intent);
                return true;
            default:
                // Items not handled here fall through to the default handling, which returns false
                // for unknown ids.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Used both for the first load in onCreate and after every closed ad. It reads ads_const at
     * call time, so it needs onCreate to have read the preference first. Both variants register
     * the same test device id, and the else branch also attaches the npa extras.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The AdMob adapter reads the "npa" key set to "1" as a request for non-personalized ads; each
     * call returns a new Bundle.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Window width in physical pixels, together with the screen density, fills the metrics
        // used below.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are divided by density to get density-independent pixels, which the adaptive
        // banner call expects. For example, 1080 px at density 2.75 gives 392.7, which the int
        // cast truncates to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. When no
     * network is active, getActiveNetworkInfo gives null and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
