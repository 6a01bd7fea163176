package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A {@link Future} to which a listener can be attached.
 */
public interface ListenableFuture<V> extends Future<V> {

	/**
	 * Attaches a listener for the completion of the computation.
	 *
	 * @param listener The listener to be called
	 * @param executor The executor the listener is invoked on
	 */
	void addListener(Runnable listener, Executor executor);
}
