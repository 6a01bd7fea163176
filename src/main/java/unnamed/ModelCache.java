package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.util.Queue;

/**
 * A class for storing and retrieving transformed models keyed by their original model and the with
 * and height they were transformed to.
 *
 * <p>This class is thread safe.
 *
 * @param <A> The type of the original model.
 * @param <B> the type of the transformed model.
 */
public class ModelCache<A, B> {
    /**
     * Keys stored here belong to the cache and go back to the shared pool only when they are
     * evicted.
     */
    private final LruCache<ModelKey<A>, B> cache;

    /**
     * Constructor for a ModelKeyCache.
     *
     * @param size the maximum size of the cache
     */
    public ModelCache(long size) {
        cache =
                new LruCache<ModelKey<A>, B>(size) {
                    @Override
                    protected void onItemEvicted(
                            @NonNull ModelKey<A> key, @Nullable B oldValue) {
                        // Evicted keys return to the pool so later obtain calls can reuse them.
                        key.recycle();
                    }
                };
    }

    /**
     * Returns the value for the given model with the given dimensions or null if the cache does not
     * contain a value.
     *
     * @param model The original model.
     * @param width The width of the transformed model.
     * @param height The height of the transformed model.
     */
    @Nullable
    public B get(A model, int width, int height) {
        // A pooled key is borrowed only for the lookup and returned right after, so a get
        // allocates nothing while the pool has a spare key.
        ModelKey<A> key = ModelKey.obtain(model, width, height);
        B result = cache.get(key);
        key.recycle();

        return result;
    }

    /**
     * Adds the given transformed model to the cache for the given original model and the with and
     * height the original model was transformed to.
     *
     * @param model The original model.
     * @param width The width of the transformed model.
     * @param height The height of the transformed model.
     * @param value The transformed model.
     */
    public void put(A model, int width, int height, B value) {
        // This key stays in the cache and is not recycled here; it returns to the pool on
        // eviction.
        ModelKey<A> key = ModelKey.obtain(model, width, height);
        cache.put(key, value);
    }

    /** A key object that uses model equality plus width and height to differentiate keys. */
    @VisibleForTesting
    static final class ModelKey<A> {
        /**
         * Shared by every ModelCache. It starts with capacity 0 and grows with each recycled key.
         * Access is guarded by locking the queue itself.
         */
        private static final Queue<ModelKey<?>> POOL = Util.createQueue(0);
        private A model;
        private int width;
        private int height;

        /**
         * Reuses a pooled key when one is free, otherwise allocates one; either way all three
         * fields are overwritten.
         */
        static <A> ModelKey<A> obtain(A model, int width, int height) {
            ModelKey<A> key;
            synchronized (POOL) {
                key = (ModelKey<A>) POOL.poll();
            }
            if (key == null) {
                key = new ModelKey<A>();
            }

            key.init(model, width, height);
            return key;
        }
        private ModelKey() {
        }

        private void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void recycle() {
            synchronized (POOL) {
                POOL.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ModelKey) {
                ModelKey<?> other = (ModelKey<?>) o;
                // model must be non-null, since both equals and hashCode call into it.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: height 2, width 3 and model hash 5 give 31 * (31 * 2 + 3) + 5 = 2020.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }
}
