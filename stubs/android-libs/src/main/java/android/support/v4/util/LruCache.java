/*
 * Small stand-in, written for this project, for the one support-library class that the priority
 * job queue (2.0.1) still links against; the old support library is not served here. The
 * platform's LruCache does the work.
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
