/*
 * Minimal queue contract: offer takes a non-null value, poll may return null, and there are
 * emptiness and clear operations.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

public interface SimpleQueue<T> {

    boolean offer(@NonNull T value);

    @Nullable
    T poll();

    boolean isEmpty();

    void clear();
}
