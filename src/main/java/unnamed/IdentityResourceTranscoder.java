/*
 * Glide transcoder that returns the resource unchanged, for cases where the decoded type already
 * is the requested type. One shared instance serves every type parameter.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class IdentityResourceTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  private static final IdentityResourceTranscoder<?> INSTANCE = new IdentityResourceTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> getInstance() {
    // The cast is unchecked. The class holds no state tied to Z, so the one instance behaves the
    // same for any type.
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Nullable
  @Override
  public Resource<Z> transcode(@NonNull Resource<Z> toTranscode,
      @NonNull Options options) {
    return toTranscode;
  }
}
