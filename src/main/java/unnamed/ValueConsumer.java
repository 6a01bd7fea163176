package unnamed;

/**
 * 接收值的函数
 *
 * @param <T> 接收值的类型
 */
@FunctionalInterface
public interface ValueConsumer<T> extends io.reactivex.rxjava3.functions.Consumer<T> {

    /**
     * Called with each value handed over; the interface allows null and says nothing about it.
     */
    void accept(T value);
}
