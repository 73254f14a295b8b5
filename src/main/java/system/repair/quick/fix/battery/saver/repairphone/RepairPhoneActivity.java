/*
 * Shows an animated repair screen with three progress bars. onCreate sets up the toolbar and, when
 * ads are enabled, a banner, then calls SystemRepair. Its worker thread walks the installed
 * packages, posts each label to the handler, which prints it at the top of a list, and calls
 * update once per package. update either nudges one random bar or starts a background loop that
 * fills the bars at random until all are full, then shows the done marks and the finished text and
 * closes the screen. Progress comes only from random picks and the package count, not from any
 * check on the packages.
 */
package system.repair.quick.fix.battery.saver.repairphone;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import system.repair.quick.fix.battery.saver.R;
import system.repair.quick.fix.battery.saver.common.ChangeConsent_Activity;
import system.repair.quick.fix.battery.saver.common.Privacy_Policy_activity;
import system.repair.quick.fix.battery.saver.common.PurpleClubINC_Const;

public class RepairPhoneActivity extends AppCompatActivity {
    Context context;
    PackageManager packageManager;

    private static final String TAG = "RepairPhoneActivity";

    TextView tv_showScannerInfo, text_statuandroid;
    ProgressBar pg1;
    ProgressBar pg2;
    ProgressBar pg3;
    /**
     * Container that the handler prepends one label view to for each package.
     */
    LinearLayout linearLayout;

    RelativeLayout layout;
    Toolbar animtoolbar;
    SharedPreferences spref;
    /**
     * 0 selects a plain ad request; any other value adds the non-personalized extra.
     */
    int ads_const;
    ImageView img_done1;
    ImageView img_done2;
    ImageView img_done3;

    /**
     * Created with no looper while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread and may touch views, which the worker thread does not do
     * itself.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The key is the name_software string resource, the same key SystemRepair writes
            // under, so both must stay in step.
            String name_software = msg.getData().getString(getString(R.string.name_software));
            tv_showScannerInfo.setText(getString(R.string.repair_ing) + " : " + name_software);
            TextView textView = new TextView(RepairPhoneActivity.this);
            textView.setText(getString(R.string.repair_ing) + " : " + name_software);
            // Index 0 puts the newest label first, so the list reads newest-first and grows by one
            // view per package.
            linearLayout.addView(textView, 0);
        }

    };

    /**
     * Passed through AdMobAdapter, the "npa" = "1" extra asks the Google Mobile Ads SDK for
     * non-personalized ads; onCreate uses it when ads_const is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, the unit the adaptive banner call takes; for example 1080 px at
        // density 2.625 gives 411.43, cast down to 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depends on the orientation
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the status bar colour needs API 21; the flag pair lets the window paint the bar
        // itself with main_status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.main_status));
        }

        setContentView(R.layout.activity_systemrepair);
        context = this;

        animtoolbar = findViewById(R.id.toolbar);
        setSupportActionBar(animtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        spref = this.getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // A missing key reads as 0, which selects the request without the non-personalized extra.
        ads_const = spref.getInt("ads_const", 0);
        // Get the Layout Container
        layout = findViewById(R.id.adView);
        // With isActive_adMob false no AdView is created and the adView container stays empty.
        if (PurpleClubINC_Const.isActive_adMob) {
            if (ads_const == 0) {
                AdView av = new AdView(RepairPhoneActivity.this);

                // get the SIZE BANNER ADS
                av.setAdSize(getAdSize());//your banner size
                av.setAdUnitId(PurpleClubINC_Const.BANNER_AD_PUB_ID);
                layout.addView(av);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                av.loadAd(adRequest);
            } else {
                AdView av = new AdView(RepairPhoneActivity.this);

                // get the SIZE BANNER ADS
                av.setAdSize(getAdSize());//your banner size
                av.setAdUnitId(PurpleClubINC_Const.BANNER_AD_PUB_ID);
                layout.addView(av);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();

                av.loadAd(adRequest);
            }
        }

        text_statuandroid = findViewById(R.id.text_statuandroid);
        text_statuandroid.setText(getString(R.string.pleasewait));
        tv_showScannerInfo = findViewById(R.id.tv_showScannerInfo);
        pg1 = findViewById(R.id.pg1);
        pg2 = findViewById(R.id.pg2);
        pg3 = findViewById(R.id.pg3);
        linearLayout = findViewById(R.id.scanner_result);
        img_done1 = findViewById(R.id.img_done1);
        img_done2 = findViewById(R.id.img_done2);
        img_done3 = findViewById(R.id.img_done3);
        // The done marks start hidden; the update loop reveals each once its bar is full.
        img_done1.setVisibility(View.GONE);
        img_done2.setVisibility(View.GONE);
        img_done3.setVisibility(View.GONE);
        Toast toast = Toast.makeText(this, "Repairing System start", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // Called last so every view the worker thread and handler use is already bound; starting
        // it earlier would leave those fields null.
        SystemRepair();
    }

    /**
     * A progress of -1 starts a background loop that fills the bars until all three are full or the
     * screen is destroyed; any other value advances one random bar by a single step.
     */
    public void update(final int progress) {
        // Picks which of the three bars to advance (0, 1 or 2)
        int randomIndex = (int) (10 * Math.random() / 4);
        Log.d(TAG, "rand value: " + randomIndex);
        Log.d(TAG, "progress: " + pg1.getProgress());
        // update is called from the SystemRepair worker thread; each call with -1 hands another
        // loop to AsyncTask's default executor.
        if (progress == -1) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        // Checked on every pass so the loop stops touching views once the activity
                        // is gone; this exit returns without reaching finish().
                        if (isDestroyed()) {
                            return;
                        }
                        // 10 × random lies in [0, 10), so divided by 4 it lies in [0, 2.5): draws
                        // below 0.4 give 0, below 0.8 give 1, the rest give 2, so bars 1 and 2 are
                        // each picked 40% of the time and bar 3 only 20%.
                        int rand = (int) (10 * Math.random() / 4);
                        switch (rand) {
                            case 0:
                                // The check runs on this background thread while the step runs
                                // later on the UI thread, so one extra step can land on a full
                                // bar; ProgressBar clamps progress to its max, so it just stays
                                // full.
                                if (pg1.getProgress() != pg1.getMax()) {
                                    // The step is applied on the UI thread as one synchronized
                                    // increment, so it does not overwrite a step from update(0).
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pg1.incrementProgressBy(1);
                                        }
                                    });
                                } else {
                                    // Landing on a bar that is already full only shows its done
                                    // mark.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_done1.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                if (pg2.getProgress() != pg2.getMax()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pg2.incrementProgressBy(1);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_done2.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                break;
                            case 2:
                                if (pg3.getProgress() != pg3.getMax()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pg3.incrementProgressBy(1);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_done3.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                        // Progress never exceeds max and SystemRepair gives all three bars the
                        // same max, so the sum equals 3 × max only when every bar is full; with
                        // max 99 that is 297.
                        if ((pg1.getProgress() + pg2.getProgress() + pg3.getProgress()) == (3 * pg1.getMax())) {
                            Log.d(TAG, "END REACHED");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    text_statuandroid.setText(getString(R.string.textstatutandroid));
                                    img_done1.setVisibility(View.VISIBLE);
                                    img_done2.setVisibility(View.VISIBLE);
                                    img_done3.setVisibility(View.VISIBLE);
                                }
                            });
                            // Leaving the while loop this way reaches finish() below, which closes
                            // the screen after the final texts are posted.
                            break;
                        }
                        try {
                            // One pass per 100 ms; a single loop on its own advances at most one
                            // step per pass, so three bars of max 99 need at least 297 passes,
                            // about 30 seconds.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop carries on with the next pass.
                            Log.d(TAG, "THREAD INTERRUPT");
                        }
                    }
                    finish();
                }
            });
        } else {
            // Any value other than -1 takes one step right away on the calling thread; randomIndex
            // is always 0, 1 or 2, so one of the three cases always runs.
            switch (randomIndex) {
                case 0:
                    pg1.incrementProgressBy(1);
                    break;
                case 1:
                    pg2.incrementProgressBy(1);
                    break;
                case 2:
                    pg3.incrementProgressBy(1);
                    break;
            }

        }
    }

    /**
     * A worker thread walks the installed packages, posting each label to the handler every 300
     * ms until the screen is destroyed.
     */
    private void SystemRepair() {
        packageManager = getPackageManager();
        Thread timer = new Thread() {
            public void run() {
                // Flag 0 asks only for basic package info; each label is loaded later from
                // applicationInfo.
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                // Set before the first update call, so each bar holds the package count minus one
                // steps: 100 packages give max 99. With an empty list the loop body never runs and
                // nothing is posted.
                pg1.setMax(packages.size() - 1);
                pg2.setMax(packages.size() - 1);
                pg3.setMax(packages.size() - 1);
                int i = 0;
                for (PackageInfo packageInfo : packages) {
                    // Checked before each package so the thread stops posting and sleeping once
                    // the screen is gone.
                    if (isDestroyed()) {
                        return;
                    }
                    String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    String packagename = packageInfo.applicationInfo.packageName;

                    // Integer division makes this true only for the last index, and only when the
                    // count is odd: with 11 packages i = 10 gives 5 == 5, while with 10 packages i
                    // / 2 peaks at 4 against 5, so every call passes -1.
                    if (i / 2 == packages.size() / 2) {
                        update(0);
                    } else {
                        update(-1);
                    }
                    i++;
                    // obtain takes a message from the shared pool instead of allocating a new one
                    // each time.
                    Message msg = Message.obtain();
                    if (pg1.getProgress() == packages.size()) {
                        msg.what = 0;
                        Log.d(TAG, "TIME TO SET STUFF VISIBLE");
                    } else
                        msg.what = 1;
                    Bundle bundle = new Bundle();
                    // The label goes under the same name_software key that handleMessage reads;
                    // the package name goes under name_package.
                    bundle.putString(getString(R.string.name_software), name);
                    bundle.putString(getString(R.string.name_package), packagename);
                    msg.setData(bundle);
                    // Sending through the handler keeps all list changes on the UI thread.
                    handler.sendMessage(msg);
                    try {
                        // One package per 300 ms, so walking 100 packages takes about 30 seconds.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        timer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.change_consent:
                Intent intent_change_consent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                // CLEAR_TOP: if the consent screen is already in the task, the activities above it
                // are removed and it comes forward instead of stacking a second copy.
                intent_change_consent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_change_consent);
                return true;

            case R.id.share:
                // Share and rate both need a connection; offline, each shows a centred toast and
                // starts nothing.
                if (isOnline()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // The store link is built from getPackageName, so it follows whatever package
                    // id the app is built with.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a System Repair App Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));
                } else {

                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }
                return true;
            case R.id.rate:
                if (isOnline()) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK starts the store page or browser in its own task.
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.privacy:
                Intent intent_privacy = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent_privacy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_privacy);
                return true;
            case R.id.contact:
                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle mail.
                email.setType("message/rfc822");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "");
                email.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the intent, ActivityNotFoundException is caught, so the app
                // does not crash and no message is shown.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
                return true;

            default:
                // Any other item id is passed to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a connection still being set up counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
