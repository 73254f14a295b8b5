/*
 * Reads RAM figures through getMemoryInfo, which wraps the ActivityManager kept in a field. It
 * shows used memory at start. The button measures available memory, asks the system to kill
 * background processes package by package, measures again, and shows the difference. The field
 * must be set in onCreate before the first getMemoryInfo call, which would otherwise hit a null
 * manager.
 */
package system.repair.quick.fix.battery.saver.RAMOptimizer.Activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import system.repair.quick.fix.battery.saver.R;
import system.repair.quick.fix.battery.saver.model.StorageSize;

/**
 * Shows the RAM in use and the total; the button asks the system to kill the background processes
 * of every other installed app and shows how much available RAM that added.
 */
public class RAMOptimizerActivity extends AppCompatActivity {
    TextView tv_ram;
    Button btn_boost;
    ActivityManager activityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramoptimizer);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        tv_ram = findViewById(R.id.tv_ram);
        btn_boost = findViewById(R.id.btn_boost);

        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        // Used is total minus available: 4096 MB total and 1024 MB available shows 3.00 GB of 4.00
        // GB.
        tv_ram.setText(getString(R.string.ram_usage,
                StorageSize.convertStorageSize(memoryInfo.totalMem - memoryInfo.availMem),
                StorageSize.convertStorageSize(memoryInfo.totalMem)));

        btn_boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long availBefore = getMemoryInfo().availMem;
                for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
                    // This app's own package is skipped, so the screen never asks for its own
                    // processes to be killed.
                    if (!app.packageName.equals(getPackageName())) {
                        activityManager.killBackgroundProcesses(app.packageName);
                    }
                }
                // Clamped at zero because other processes may take memory meanwhile; 1024 MB
                // before and 1324 MB after shows 300.00 MB.
                long freed = Math.max(0, getMemoryInfo().availMem - availBefore);
                tv_ram.setText(getString(R.string.ram_freed, StorageSize.convertStorageSize(freed)));
            }
        });
    }

    /**
     * Builds a fresh MemoryInfo on every call, so the before and after readings in onClick are
     * separate objects.
     */
    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
