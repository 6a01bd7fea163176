package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A cache that stores {@link Resource}s keyed by {@link Key}s.
 */
public interface ResourceCache {

    /**
     * Listener that will receive the {@link Resource}s that
     * are removed from the cache.
     */
    interface ResourceRemovedListener {

        /**
         * Receives each resource after the cache has let go of it.
         */
        void onResourceRemoved(@NonNull Resource<?> removed);
    }

    /**
     * Sets the listener that will be notified when a {@link Resource} is removed.
     */
    void setResourceRemovedListener(@NonNull ResourceRemovedListener listener);

    /**
     * Replaces the resource in the cache with cacheKey by the given Resource.
     *
     * @param key A non {@code null} {@link Key} to associate the resource with.
     * @param resource The Resource to put into the cache.
     *
     * @return The resource that was previously stored with cacheKey (if any).
     */
    @Nullable
    Resource<?> put(@NonNull Key key, @Nullable Resource<?> resource);

    /**
     * Removes and returns the resource currently stored for the given key.
     *
     * @param key A non {@code null} {@link Key} that may or may not exist in the cache.
     *
     * @return The removed resource, or null if there was no such resource the given key.
     */
    @Nullable
    Resource<?> remove(@NonNull Key key);

    /**
     * Clears any resources stored in the memory cache.
     */
    void clearMemory();

    /**
     * Attempts to reduce the size of the cache.
     */
    void trimMemory(int level);
}
