/*
 * Single-method factory that builds a non-null Controller from a context and a ConfigItem.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ControllerFactory {

    @NonNull
    Controller create(@NonNull Context context, @NonNull ConfigItem configItem);

}
