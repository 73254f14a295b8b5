/*
 * Robolectric tests that drive the home screen, its tiles, its options menu and the consent and
 * privacy screens. launch starts the main activity with the manifest's launcher intent. clickMenu
 * and nextStarted read which intent a tap started. bannerRequest and npa dig the ad request out of
 * a screen to check the consent extra. Started intents pile up in the application's shadow, so
 * each test consumes them in the order they were started.
 */
package system.repair.quick.fix.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import system.repair.quick.fix.battery.saver.DeviceInfos.DeviceInfosActivity;
import system.repair.quick.fix.battery.saver.RAMOptimizer.Activities.RAMOptimizerActivity;
import system.repair.quick.fix.battery.saver.appmanager.AppManageActivity;
import system.repair.quick.fix.battery.saver.common.ChangeConsent_Activity;
import system.repair.quick.fix.battery.saver.common.Privacy_Policy_activity;
import system.repair.quick.fix.battery.saver.emptyfoldercleaner.EmptyFolderActivity;
import system.repair.quick.fix.battery.saver.junk.JunkFilesCleanActivity;
import system.repair.quick.fix.battery.saver.repairphone.RepairPhoneActivity;

/** The home screen, its tiles and options menu, and the consent and privacy screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Parallel arrays: tile i must open screen i.
     */
    static final int[] TILES = {R.id.li_systemrepair, R.id.li_ramoptimizer, R.id.li_junk_cleaner,
            R.id.li_emptyfolder, R.id.li_appsmanager, R.id.li_deviceinfo};
    static final Class<?>[] SCREENS = {RepairPhoneActivity.class, RAMOptimizerActivity.class,
            JunkFilesCleanActivity.class, EmptyFolderActivity.class, AppManageActivity.class,
            DeviceInfosActivity.class};

    /** Starts the manifest's launcher activity, as the launcher would. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager derives this intent from the manifest, so the activity gets what a
        // launcher would send.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Also the README's start command: prints the tile labels the home screen shows. */
    @Test
    public void start() {
        MainActivity activity = launch();
        for (int tile : TILES) {
            // Each tile is a ViewGroup whose first child is the TextView holding its label.
            String label = ((TextView) ((ViewGroup) activity.findViewById(tile)).getChildAt(0)).getText().toString();
            System.out.println(label);
            assertTrue(label.length() > 0);
        }
        // With no stored choice, the banner request carries no npa extra, i.e. personalized ads.
        assertNull(npa(bannerRequest(activity)));
    }

    @Test
    public void tilesOpenTheirScreensThroughTheInterstitialOrDirectly() {
        MainActivity activity = launch();
        for (int i = 0; i < TILES.length; i++) {
            // First pass: the screen's interstitial is loaded before the tap.
            assertTrue(activity.mInterstitialAd.isLoaded());
            activity.findViewById(TILES[i]).performClick();
            assertEquals(SCREENS[i].getName(), nextStarted().getComponent().getClassName());

            // A fresh, unloaded InterstitialAd checks the other path, which must start the same
            // screen; the loaded one is put back so the next iteration's assertion at 459 still
            // holds.
            InterstitialAd loaded = activity.mInterstitialAd;
            activity.mInterstitialAd = new InterstitialAd(activity);
            activity.findViewById(TILES[i]).performClick();
            assertEquals(SCREENS[i].getName(), nextStarted().getComponent().getClassName());
            activity.mInterstitialAd = loaded;
        }
    }

    @Test
    public void optionsMenuOnHomeAndRepairScreens() {
        // Both screens carry the same toolbar menu, so the same checks run on each.
        for (Class<? extends Activity> screen : new Class[]{MainActivity.class, RepairPhoneActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(Intent.ACTION_CHOOSER, clickMenu(activity, R.id.contact).getAction());
            assertEquals(Privacy_Policy_activity.class.getName(), clickMenu(activity, R.id.privacy).getComponent().getClassName());
            assertEquals(ChangeConsent_Activity.class.getName(), clickMenu(activity, R.id.change_consent).getComponent().getClassName());
            // Rate opens the store page for this package id.
            assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                    clickMenu(activity, R.id.rate).getDataString());
            assertEquals(Intent.ACTION_CHOOSER, clickMenu(activity, R.id.share).getAction());

            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // With no active network, rate and share start nothing and show the toast instead.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertNull(clickMenu(activity, R.id.rate));
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            // Cleared so the next assertion cannot pass on the toast left by rate.
            ShadowToast.reset();
            assertNull(clickMenu(activity, R.id.share));
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            // Restored so the second screen in the loop starts with a network.
            shadowOf(cm).setActiveNetworkInfo(network);

            // The toolbar's up item finishes the screen.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void consentChoiceSetsTheNextScreensRequests() {
        Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        // The click fires the radio group's listener, which stores 1 before the home screen below
        // is launched.
        consent.findViewById(R.id.rb_non_personalized).performClick();
        MainActivity activity = launch();
        // Banner, interstitial and the repair screen's banner all carry npa "1"; for the repair
        // screen create alone is enough to have built the request.
        assertEquals("1", npa(bannerRequest(activity)));
        assertEquals("1", npa(activity.mInterstitialAd.getRequest()));
        assertEquals("1", npa(bannerRequest(Robolectric.buildActivity(RepairPhoneActivity.class).create().get())));

        consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        // The reopened consent screen checks the stored choice.
        assertTrue(((RadioButton) consent.findViewById(R.id.rb_non_personalized)).isChecked());
        consent.findViewById(R.id.rb_personalized).performClick();
        activity = launch();
        assertNull(npa(bannerRequest(activity)));
        assertNull(npa(activity.mInterstitialAd.getRequest()));
    }

    @Test
    public void privacyItemShowsThePolicy() {
        Intent intent = clickMenu(launch(), R.id.privacy);
        Activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class, intent).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy),
                ((TextView) privacy.findViewById(R.id.tv_privacy)).getText().toString());
    }

    /** Taps the item in the toolbar's options menu and returns the screen it started, if any. */
    static Intent clickMenu(Activity activity, int id) {
        // Runs pending main-thread work so the toolbar menu is populated before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Returns true only if the item exists and its action ran.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        return nextStarted();
    }

    static Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null if none, which lets
        // tests assert that nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static AdRequest bannerRequest(Activity activity) {
        // The adView container holds the AdView as its first child.
        return ((AdView) ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0)).getRequest();
    }

    static String npa(AdRequest request) {
        // null when the request has no AdMob extras bundle; "1" marks a non-personalized request.
        return request.getNetworkExtrasBundle(AdMobAdapter.class) == null ? null
                : request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }
}
