package batterysaver.junkcleaner.phonebooster.cleaner.activites3.beans;

/**
 * A size split into a number and its unit label, such as 1.5 and "GB".
 */
public class StorageSize {
    /**
     * Memory size numerical
     */
    public float value;
    /**
     * Memory size (KB, MB, GB)
     */
    public String suffix;
}
