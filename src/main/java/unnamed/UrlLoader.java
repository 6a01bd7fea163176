package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * A {@link ModelLoader} for translating between {@link URL} and {@link InputStream} data using a
 * wrapped {@link ModelLoader} that translates between {@link GlideUrl} and {@link InputStream}
 * data.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {
    /**
     * Does all the loading; this class only wraps the URL before passing it on.
     */
    private final ModelLoader<GlideUrl, InputStream> wrappedLoader;

    public UrlLoader(ModelLoader<GlideUrl, InputStream> loader) {
        this.wrappedLoader = loader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height, @NonNull Options options) {
        // Wraps the URL in GlideUrl so the wrapped loader's loading can be reused for plain URL
        // models.
        return wrappedLoader.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        // Every URL is accepted here; whether it can actually be loaded is left to the wrapped
        // loader.
        return true;
    }

    /**
     * Factory for constructing UrlLoaders.
     */
    public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Asks the registry for a GlideUrl-to-InputStream loader to wrap.
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
