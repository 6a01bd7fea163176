/*
 * Glide fetcher that opens a content Uri as a read-only AssetFileDescriptor. LocalUriFetcher calls
 * loadResource to open the Uri and close to release it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Obtains an {@link android.content.res.AssetFileDescriptor} for a given Uri.
 */
public final class AssetFileDescriptorLoader extends LocalUriFetcher<AssetFileDescriptor> {
  public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  protected AssetFileDescriptor loadResource(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    // The resolver can return null. That is turned into FileNotFoundException so the load fails
    // with an error instead of passing null data on.
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    if (assetFileDescriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return assetFileDescriptor;
  }

  @Override
  protected void close(AssetFileDescriptor data) throws IOException {
    data.close();
  }

  @NonNull
  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    // Tells Glide which data type this fetcher produces, which it uses to match decoders.
    return AssetFileDescriptor.class;
  }


}
