/*
 * Robolectric tests that open each tool screen through its home-screen tile. Fake packages are
 * installed with install, and real files are written under shared storage and cache with file.
 * FreeingActivityManager replaces ActivityManager so that each kill raises available memory. Its
 * list and MemoryInfo are static, so they are shared by every test in the class. The repair tests
 * poll the main looper with real sleeps, because that screen keeps working over time.
 */
package system.repair.quick.fix.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import system.repair.quick.fix.battery.saver.DeviceInfos.DeviceInfosActivity;
import system.repair.quick.fix.battery.saver.RAMOptimizer.Activities.RAMOptimizerActivity;
import system.repair.quick.fix.battery.saver.appmanager.AppManageActivity;
import system.repair.quick.fix.battery.saver.emptyfoldercleaner.EmptyFolderActivity;
import system.repair.quick.fix.battery.saver.junk.JunkFilesCleanActivity;
import system.repair.quick.fix.battery.saver.repairphone.RepairPhoneActivity;

/** The six tool screens, opened from their home-screen tiles, on apps and files the tests set up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolsTest.FreeingActivityManager.class)
public class ToolsTest {
    /**
     * 1024 * 1024 is computed as an int (1048576) and then widened, so 4096 * MB below is long
     * arithmetic.
     */
    static final long MB = 1024 * 1024;

    /** Killing an app's background processes frees 100 MB here. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        static final List<String> killed = new ArrayList<>();
        /**
         * The RAM test hands this same object to setMemoryInfo, so raising availMem here shows up
         * in the screen's next getMemoryInfo.
         */
        static final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            // Each kill adds 100 MB, so three kills show "Freed 300.00 MB of RAM".
            memory.availMem += 100 * MB;
        }
    }

    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, so the app manager shows this text.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the tile on the home screen and opens the screen it started. */
    static Activity open(int tile) {
        // Going through the tile also checks that the tile starts the expected screen.
        HomeTest.launch().findViewById(tile).performClick();
        Intent intent = HomeTest.nextStarted();
        try {
            // Builds the started class with the very intent the tile sent.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static File file(File dir, String path, int bytes) throws IOException {
        File file = new File(dir, path);
        // Creates missing parents, so paths like "DCIM/.thumbnails/c.jpg" work.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // Writes NUL characters, each one byte in the usual UTF-8 default, so the file length
            // equals bytes.
            writer.write(new char[bytes]);
        }
        return file;
    }

    @Test
    public void repairWalksThePackagesFillsTheBarsAndCloses() throws InterruptedException {
        install("com.example.one", "One", 0);
        install("com.example.two", "Two", 0);
        install("com.example.three", "Three", 0);
        Activity activity = open(R.id.li_systemrepair);
        ViewGroup rows = activity.findViewById(R.id.scanner_result);
        // Counts every installed package, including this app and any others present, not just the
        // three above.
        int packages = activity.getPackageManager().getInstalledPackages(0).size();
        // Polls up to 300 × 50 ms = 15 s until the screen is finishing and shows one row per
        // package.
        for (int i = 0; i < 300 && (!activity.isFinishing() || rows.getChildCount() < packages); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        // Runs view updates posted before the loop exited.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        // Rows read "Repairing : " followed by the app label.
        assertTrue(texts.contains("Repairing : Two"));
        assertEquals(packages, texts.size());
        // Every bar must end at its maximum.
        for (int bar : new int[]{R.id.pg1, R.id.pg2, R.id.pg3}) {
            ProgressBar progressBar = activity.findViewById(bar);
            assertEquals(progressBar.getMax(), progressBar.getProgress());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_done3).getVisibility());
        assertEquals(activity.getString(R.string.textstatutandroid), text(activity, R.id.text_statuandroid));
    }

    @Test
    public void leavingRepairStopsTheScanAndTheBars() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            install("com.example.app" + i, "App " + i, 0);
        }
        ActivityController<RepairPhoneActivity> controller = Robolectric.buildActivity(RepairPhoneActivity.class).setup();
        Thread.sleep(700);
        // Destroyed while the scan is still running with ten extra packages.
        controller.pause().stop().destroy();
        List<Integer> seen = new ArrayList<>();
        // Two samples, 700 ms apart, of the row count and the three bars; equal halves mean
        // nothing moved after destroy.
        for (int pass = 0; pass < 2; pass++) {
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idle();
            seen.add(((ViewGroup) controller.get().findViewById(R.id.scanner_result)).getChildCount());
            for (int bar : new int[]{R.id.pg1, R.id.pg2, R.id.pg3}) {
                seen.add(((ProgressBar) controller.get().findViewById(bar)).getProgress());
            }
        }
        assertEquals(seen.subList(0, 4), seen.subList(4, 8));
    }

    @Test
    public void ramOptimizerKillsTheOtherAppsAndShowsTheFreedRam() {
        install("com.example.other", "Other", 0);
        FreeingActivityManager.memory.totalMem = 4096 * MB;
        // 4096 MB total with 1024 MB available means 3072 MB used, shown as 3.00 GB.
        FreeingActivityManager.memory.availMem = 1024 * MB;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(FreeingActivityManager.memory);
        Activity activity = open(R.id.li_ramoptimizer);
        assertEquals("RAM in use: 3.00 GB of 4.00 GB", text(activity, R.id.tv_ram));
        activity.findViewById(R.id.btn_boost).performClick();
        assertTrue(FreeingActivityManager.killed.contains("com.example.other"));
        // The screen never kills its own package.
        assertFalse(FreeingActivityManager.killed.contains(context.getPackageName()));
        assertEquals("Freed " + (FreeingActivityManager.killed.size() * 100) + ".00 MB of RAM", text(activity, R.id.tv_ram));
    }

    @Test
    public void deviceInfoShowsTheModelAndStorage() {
        // 2048 blocks, 1024 free and 512 available; with the shadow's 4096-byte blocks that is 2
        // MB available of 8 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2048, 1024, 512);
        Activity activity = open(R.id.li_deviceinfo);
        String info = text(activity, R.id.tv_deviceinfo);
        // The info text starts with maker and model, a line break, then "Android" and the release.
        assertTrue(info.startsWith(Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE));
        assertTrue(info.endsWith("SD card: 2.00 MB free of 8.00 MB"));
    }

    @Test
    public void appManagerListsUserAppsAndUninstallsOnTap() {
        install("com.example.user", "User App", 0);
        install("com.example.system", "System App", ApplicationInfo.FLAG_SYSTEM);
        ListView apps = open(R.id.li_appsmanager).findViewById(R.id.lv_apps);
        int position = -1;
        for (int i = 0; i < apps.getCount(); i++) {
            // The system app never appears in any row.
            assertFalse(apps.getItemAtPosition(i).toString().contains("com.example.system"));
            if (apps.getItemAtPosition(i).equals("User App\ncom.example.user")) {
                position = i;
            }
        }
        // A null view is enough; the listener only uses the position.
        apps.performItemClick(null, position, 0);
        Intent uninstall = HomeTest.nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.user", uninstall.getDataString());
    }

    @Test
    public void junkCleanerDeletesJunkAndTheAlarmReopensTheScan() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        Context context = RuntimeEnvironment.getApplication();
        // One junk file per rule: any file in the cache folder, a .tmp file, a .log file in a
        // subfolder, and any file under .thumbnails.
        File[] junk = {file(context.getCacheDir(), "cached.bin", 1000), file(storage, "a.tmp", 1000),
                file(storage, "logs/b.log", 1000), file(storage, "DCIM/.thumbnails/c.jpg", 1000)};
        // A .jpg outside .thumbnails matches no rule and must survive.
        File kept = file(storage, "DCIM/photo.jpg", 1000);
        Activity activity = open(R.id.li_junk_cleaner);
        // 4 × 1000 = 4000 B, and 4000 / 1024 ≈ 3.91 KB.
        assertEquals("4 junk files, 3.91 KB", text(activity, R.id.tv_junk));

        activity.findViewById(R.id.btn_clean).performClick();
        assertEquals("3.91 KB of junk cleaned", text(activity, R.id.tv_junk));
        for (File file : junk) {
            assertFalse(file.exists());
        }
        assertTrue(kept.exists());
        // Reopening now shows the already-clean text and skips the scan.
        assertEquals(context.getString(R.string.already_clean), text(open(R.id.li_junk_cleaner), R.id.tv_junk));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Sends the alarm's PendingIntent directly instead of waiting an hour; idle then lets the
        // receiver run.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", context.getSharedPreferences("waseem", Context.MODE_PRIVATE).getString("junk", null));
        // The state is back to "1", so the scan runs again and finds nothing, since everything was
        // deleted.
        assertEquals("0 junk files, 0.00 B", text(open(R.id.li_junk_cleaner), R.id.tv_junk));
    }

    @Test
    public void emptyFolderCleanerDeletesJustTheEmptyFolders() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // One empty folder at the top level and one nested in a folder that holds a file.
        File[] empty = {new File(storage, "empty"), new File(storage, "full/empty")};
        for (File folder : empty) {
            folder.mkdirs();
        }
        // full holds file.txt and the empty folder, so it is not empty and must remain.
        File full = file(storage, "full/file.txt", 10).getParentFile();
        Activity activity = open(R.id.li_emptyfolder);
        String list = text(activity, R.id.tv_folders);
        assertTrue(list.startsWith("2 empty folders"));
        assertTrue(list.contains(empty[0].getPath()) && list.contains(empty[1].getPath()));

        activity.findViewById(R.id.btn_delete).performClick();
        // Both deletions succeed, so the count shown is 2.
        assertEquals("2 empty folders deleted", text(activity, R.id.tv_folders));
        assertFalse(empty[0].exists() || empty[1].exists());
        assertTrue(full.exists());
    }
}
