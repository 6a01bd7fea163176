package unnamed;

/**
 * A source that pushes values of T to a subscribed observer.
 */
public interface SourcePublisher<T> {

    void subscribe(SourceObserver<? super T> observer);
}
