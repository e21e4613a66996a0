/*
 * Plain stand-in for the ad service that StorageAppManager01Activity loads an ad through. It keeps
 * the context and the ad unit it is given and shows no ad.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.loaderads;

import android.content.Context;

public class AdLoadSDActi {
    private static final AdLoadSDActi INSTANCE = new AdLoadSDActi();
    private Context context;
    private String adUnit;

    public static AdLoadSDActi getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadAd(String adUnit) {
        this.adUnit = adUnit;
    }
}
