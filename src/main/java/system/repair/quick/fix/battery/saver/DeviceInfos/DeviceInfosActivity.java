/*
 * Gathers device facts once, when the screen is created, and writes them into a single text view
 * as one formatted string. Total RAM comes from ActivityManager. Two storage figures come from
 * getStorageInfo, which runs StatFs on a path. Every byte count passes through
 * StorageSize.convertStorageSize before the device_details format string places the values in
 * order.
 */
package system.repair.quick.fix.battery.saver.DeviceInfos;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import system.repair.quick.fix.battery.saver.R;
import system.repair.quick.fix.battery.saver.model.SDCardInfo;
import system.repair.quick.fix.battery.saver.model.StorageSize;

/**
 * Shows the maker and model, the Android version, the total RAM and the free and total space of the
 * internal storage and of the shared storage (SD card).
 */
public class DeviceInfosActivity extends AppCompatActivity {
    TextView tv_deviceinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceinfo);
        tv_deviceinfo = findViewById(R.id.tv_deviceinfo);

        // getMemoryInfo fills the object passed in rather than returning one, so it must be
        // created first; totalMem is the whole RAM, not what is free.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        SDCardInfo internal = getStorageInfo(Environment.getDataDirectory().getPath());
        SDCardInfo sdCard = getStorageInfo(Environment.getExternalStorageDirectory().getPath());
        // The argument order must match the placeholders of device_details; the test checks that
        // the text starts with maker, model and release and ends with the SD card pair.
        tv_deviceinfo.setText(getString(R.string.device_details, Build.MANUFACTURER, Build.MODEL,
                Build.VERSION.RELEASE, StorageSize.convertStorageSize(memoryInfo.totalMem),
                StorageSize.convertStorageSize(internal.free), StorageSize.convertStorageSize(internal.total),
                StorageSize.convertStorageSize(sdCard.free), StorageSize.convertStorageSize(sdCard.total)));
    }

    private SDCardInfo getStorageInfo(String path) {
        StatFs statFs = new StatFs(path);
        SDCardInfo info = new SDCardInfo();
        // Only blocks available to apps count as free, not blocks reserved for the system. For
        // example, 512 available blocks and 2048 blocks of 4096 bytes give 2 MB free of 8 MB.
        info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        return info;
    }
}
