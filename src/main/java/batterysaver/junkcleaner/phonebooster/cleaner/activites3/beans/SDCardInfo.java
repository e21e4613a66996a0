package batterysaver.junkcleaner.phonebooster.cleaner.activites3.beans;

/**
 * Total and free space of a storage volume. Both read 0 until set.
 */
public class SDCardInfo {
    /**
     * Total Space
     */
    public long total;
    /**
     * Free space
     */
    public long free;
}
