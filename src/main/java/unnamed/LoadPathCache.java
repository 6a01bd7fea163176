package unnamed;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
  /**
   * Stored in place of a null path, so "looked up and found missing" (sentinel) can be told apart
   * from "never stored" (get returns null).
   */
  private static final LoadPath<?, ?, ?> EMPTY_PATH = new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
                  new DecodePath<>(Object.class, Object.class, Object.class,
                          Collections.emptyList(),
                          new IdentityResourceTranscoder<>(), null)),
          null);
  private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  /**
   * A single spare lookup key. Because acquireKey takes it with getAndSet(null), two threads never
   * hold the same key at once.
   */
  private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

  /**
   * Returns the {@link LoadPath} stored for the given classes, or null if nothing has been
   * stored for them yet.
   * @param dataClass The class of data that will be loaded.
   * @param resourceClass The class of resource that will be decoded.
   * @param transcodeClass The class of resource that will be returned.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(Class<Data> dataClass,
                                                                                   Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    MultiClassKey key = acquireKey(dataClass, resourceClass, transcodeClass);
    final LoadPath<Data, TResource, Transcode> result;
    synchronized (cache) {
      result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
    }
    // Hands the key back for the next lookup. The map never holds this object, because putLoadPath
    // always stores a fresh key.
    reusableKey.set(key);
    return result;
  }

  public boolean isEmptyLoadPath(@Nullable LoadPath<?, ?, ?> path) {
    // True only for the sentinel that replaced a null path.
    return EMPTY_PATH.equals(path);
  }

  private MultiClassKey acquireKey(Class<?> dataClass, Class<?> resourceClass,
      Class<?> transcodeClass) {
    MultiClassKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  public void putLoadPath(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass,
                          @Nullable LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      // A new key is built here because the reusable lookup key is changed by later lookups and
      // must not end up inside the map.
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
              path == null ? EMPTY_PATH : path);
    }
  }
}
