/*
 * Reads the total and available bytes of the data directory's filesystem through StatFs. The used
 * figure is the difference of two separate reads.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.meminfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage figures in bytes, read from the data directory.
 */
public class DeviceMemoryInfo {

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The cast widens to long before multiplying, so 1,048,576 blocks of 4096 bytes give 4 GiB
        // instead of overflowing an int.
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public static long getUsedInternalMemorySize() {
        return getTotalInternalMemorySize() - getAvailableInternalMemorySize();
    }
}
