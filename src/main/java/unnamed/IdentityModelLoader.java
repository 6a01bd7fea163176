package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A {@link ModelLoader} that always uses the model as the data.
 *
 * @param <Model> The type of the model.
 */
public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
  /**
   * One shared instance serves every model type. The unchecked casts hold because the loader keeps
   * no typed state.
   */
  private static final IdentityModelLoader<?> INSTANCE = new IdentityModelLoader<>();

  /**
   * Returns the shared identity model loader.
   *
   * @param <T> The type of the data.
   */
  @SuppressWarnings("unchecked")
  public static <T> IdentityModelLoader<T> getInstance() {
    return (IdentityModelLoader<T>) INSTANCE;
  }

  @Deprecated
  public IdentityModelLoader() {}

  /**
   * The model itself is the cache key, so the model's equals and hashCode decide cache hits.
   */
  @Override
  public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull Options options) {
    return new LoadData<>(new ObjectKey(model), new ModelDataFetcher<>(model));
  }

  /**
   * Claims every model, so it takes effect only for the types it is registered under.
   */
  @Override
  public boolean handles(@NonNull Model model) {
    return true;
  }

  private static class ModelDataFetcher<Model> implements DataFetcher<Model> {
    private final Model model;

    ModelDataFetcher(Model model) {
      this.model = model;
    }

    @Override
    @NonNull
    public Class<Model> getDataClass() {
      // Reports the model's runtime class, which may be a subclass of Model.
      return (Class<Model>) model.getClass();
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    /**
     * Delivers the model synchronously on the calling thread, so cancel and cleanup have nothing
     * to do.
     */
    @Override
    public void loadData(@NonNull Priority priority,
        @NonNull DataCallback<? super Model> callback) {
      callback.onDataReady(model);
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // Reported as LOCAL because no fetch takes place.
      return DataSource.LOCAL;
    }
  }

  /**
   * Factory that always returns a {@link ModelLoader} that always uses the model as the data.
   *
   * @param <Model> The type of the model (and the data).
   */
  @SuppressWarnings("WeakerAccess")
  public static class Factory<Model>
      implements ModelLoaderFactory<Model, Model> {
    private static final Factory<?> INSTANCE = new Factory<>();

    /**
     * Returns the shared factory for an identity model loader.
     */
    @SuppressWarnings("unchecked")
    public static <T> Factory<T> getInstance() {
      return (Factory<T>) INSTANCE;
    }

    @Deprecated
    public Factory() {}

    /**
     * Ignores multiFactory and returns the shared loader.
     */
    @Override
    @NonNull
    public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
      return IdentityModelLoader.getInstance();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
