/*
 * Converts the byte counts from DeviceMemoryInfo into mebibytes and a used percentage. Each call
 * makes fresh reads, with no caching.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.meminfo;

/**
 * Internal storage figures in MB, and the used share in percent.
 */
public class DeviceMemory {
    private static final float MB = 1024 * 1024;

    public static float getInternalStorageSpace() {
        return DeviceMemoryInfo.getTotalInternalMemorySize() / MB;
    }

    public static float getInternalFreeSpace() {
        return DeviceMemoryInfo.getAvailableInternalMemorySize() / MB;
    }

    public static float getInternalUsedSpace() {
        return DeviceMemoryInfo.getUsedInternalMemorySize() / MB;
    }

    public static float getInternalUsedSpacepercnt() {
        // The percentage is worked from raw bytes: 768 MiB used of 1024 MiB gives 75. This is
        // float division, so a total of 0 yields NaN or Infinity rather than an exception.
        return DeviceMemoryInfo.getUsedInternalMemorySize() * 100f / DeviceMemoryInfo.getTotalInternalMemorySize();
    }
}
