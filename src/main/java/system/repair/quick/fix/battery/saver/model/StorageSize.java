package system.repair.quick.fix.battery.saver.model;

import java.util.Locale;

/**
 * Pairs a float amount with the text that is shown after it; neither field is validated here.
 */
public class StorageSize {
    public float value;
    public String suffix;

    /**
     * Turns a byte count into the largest unit (B, KB, MB, GB) in which the value is still 1 or
     * more; the screens show sizes only through this.
     */
    public static StorageSize convertStorageSize(long size) {
        String[] suffixes = {"B", "KB", "MB", "GB"};
        StorageSize storageSize = new StorageSize();
        storageSize.value = size;
        int i = 0;
        while (storageSize.value >= 1024 && i < suffixes.length - 1) {
            storageSize.value /= 1024;
            i++;
        }
        storageSize.suffix = suffixes[i];
        return storageSize;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%.2f %s", value, suffix);
    }
}
