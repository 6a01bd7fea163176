package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * Stands in for Glide's package-private NonOwnedDrawableResource: a {@link Resource} around a
 * {@link Drawable} that its caller keeps owning, so recycling it does nothing.
 */
final class DrawableResources {

    private DrawableResources() {
    }

    @Nullable
    static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        // A null drawable gives a null resource, not a wrapper around null.
        if (drawable == null) {
            return null;
        }
        return new DrawableResource<Drawable>(drawable) {
            @NonNull
            @SuppressWarnings("unchecked")
            @Override
            public Class<Drawable> getResourceClass() {
                // The drawable's runtime class is reported, not Drawable itself.
                return (Class<Drawable>) drawable.getClass();
            }

            // For example, 100 by 50 gives 20000. A width of -1 and a height of 50 give -200, so
            // the size is 1.
            @Override
            public int getSize() {
                // Four bytes a pixel, at least one, as for a bitmap of the drawable's size.
                return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
            }

            @Override
            public void recycle() {
                // Not owned here.
            }
        };
    }
}
