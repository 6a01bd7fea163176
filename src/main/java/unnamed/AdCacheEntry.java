package unnamed;

import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

/**
 * A loaded ad kept in the ad pool. Entries are ordered by the price the ad had when pooled,
 * highest first; an entry expires once its loader's cache time has passed since it was pooled.
 */
public class AdCacheEntry implements Comparable<AdCacheEntry> {

    public final AdLoader loader;
    private final double ecpm;
    private final long cachedAt;

    private AdCacheEntry(AdLoader loader) {
        this.loader = loader;
        // A loader without a price is pooled at 0, so it sorts after every loader with a positive
        // price.
        Double price = loader.getCurADSourceEcpmPrice();
        ecpm = price != null ? price : 0;
        // elapsedRealtime never goes back and keeps counting in deep sleep, so a clock change
        // neither expires nor revives an entry.
        cachedAt = SystemClock.elapsedRealtime();
    }

    public static AdCacheEntry of(AdLoader loader) {
        return new AdCacheEntry(loader);
    }

    public boolean isExpired() {
        // The cache time is in minutes: 30 gives 1,800,000 ms. The long constant keeps the product
        // from overflowing int.
        return SystemClock.elapsedRealtime() - cachedAt >= loader.getCacheExpireTime() * 60_000L;
    }

    /** The same loader compares equal, so an entry made for a pooled loader finds it. */
    @Override
    public int compareTo(AdCacheEntry other) {
        if (loader == other.loader) {
            return 0;
        }
        // Arguments are swapped so the higher price comes first.
        int byPrice = Double.compare(other.ecpm, ecpm);
        // Equal prices fall back to identity hashes, so two loaders at one price are not taken as
        // one entry.
        return byPrice != 0 ? byPrice : Integer.compare(System.identityHashCode(loader), System.identityHashCode(other.loader));
    }

    @Override
    public String toString() {
        return loader.getSource().getSourceType() + ":" + loader.getPositionId() + "@" + ecpm;
    }
}
