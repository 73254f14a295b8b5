/*
 * Gathers junk into a set during onCreate and shows the count and total size. The button deletes
 * the files and records a cleaned state in shared preferences. It also schedules a one-shot alarm
 * one hour later for the Alaram_Junk receiver. While the preference reads "0", onCreate shows the
 * already-clean text and skips the scan.
 */
package system.repair.quick.fix.battery.saver.junk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import system.repair.quick.fix.battery.saver.R;
import system.repair.quick.fix.battery.saver.model.StorageSize;

/**
 * Finds junk: everything in this app's cache folders and, in shared storage, files named *.tmp or
 * *.log and files inside .thumbnails folders. Cleaning deletes them, sets "junk" to "0" and sets an
 * alarm after which Alaram_Junk sets it back to "1"; until then the phone counts as clean.
 */
public class JunkFilesCleanActivity extends AppCompatActivity {
    TextView tv_junk;
    Button btn_clean;
    SharedPreferences sharedpreferences;
    // A set, as the app's external cache folder may lie inside shared storage.
    Set<File> junkFiles = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk);
        tv_junk = findViewById(R.id.tv_junk);
        btn_clean = findViewById(R.id.btn_clean);
        sharedpreferences = getSharedPreferences(Alaram_Junk.MyPREFERENCES, Context.MODE_PRIVATE);

        // A missing value reads as "1", so a fresh install always scans.
        if (sharedpreferences.getString("junk", "1").equals("0")) {
            tv_junk.setText(R.string.already_clean);
            btn_clean.setVisibility(View.GONE);
            return;
        }
        addJunkFiles(getCacheDir(), true);
        addJunkFiles(getExternalCacheDir(), true);
        addJunkFiles(Environment.getExternalStorageDirectory(), false);
        // Sizes are summed before any deletion: four 1000-byte files give 4000 B, shown as 3.91
        // KB.
        long size = 0;
        for (File file : junkFiles) {
            size += file.length();
        }
        tv_junk.setText(getString(R.string.junk_found, junkFiles.size(), StorageSize.convertStorageSize(size)));

        btn_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long freed = 0;
                for (File file : junkFiles) {
                    // The length is read before delete, because a deleted file reports 0.
                    long length = file.length();
                    // Only files that were actually deleted add to freed, so the text may show
                    // less than the scan found.
                    if (file.delete()) {
                        freed += length;
                    }
                }
                tv_junk.setText(getString(R.string.junk_cleaned, StorageSize.convertStorageSize(freed)));
                btn_clean.setVisibility(View.GONE);
                // commit makes the cleaned state visible at once to a screen opened next.
                sharedpreferences.edit().putString("junk", "0").commit();
                // The same request code and target yield the same PendingIntent, so a later clean
                // replaces a pending alarm instead of adding one.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(JunkFilesCleanActivity.this, 0,
                        new Intent(JunkFilesCleanActivity.this, Alaram_Junk.class), PendingIntent.FLAG_IMMUTABLE);
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, alarmIntent);
            }
        });
    }

    /** Adds the files below dir: all of them when all is set, else only those that are junk. */
    private void addJunkFiles(File dir, boolean all) {
        // getExternalCacheDir can return null when shared storage is unavailable, and listFiles
        // returns null for unreadable folders; both just add nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // all is passed down, so everything under a .thumbnails folder counts, at any
                // depth.
                addJunkFiles(file, all || name.equals(".thumbnails"));
            } else if (all || name.endsWith(".tmp") || name.endsWith(".log")) {
                junkFiles.add(file);
            }
        }
    }
}
