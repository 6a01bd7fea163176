/*
 * Glide ResourceDecoder that passes a Drawable through as it is, wrapping it as a Resource via
 * DrawableResources.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Resource decoder that Loads {@link Drawable Drawables}.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    public DrawableDecoder() {
    }

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                                @NonNull Options options) {
        // Width, height and options are ignored, so the drawable is never resized here.
        return DrawableResources.wrap(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        // Accepts every Drawable source, whatever the options.
        return true;
    }
}
