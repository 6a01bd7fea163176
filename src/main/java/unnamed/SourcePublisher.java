/*
 * Source that delivers values of type T to an RxJava Observer on subscribe.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;

public interface SourcePublisher<T> {

    void subscribe(Observer<? super T> observer);
}
