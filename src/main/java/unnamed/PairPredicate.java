/*
 * Boolean test over two arguments of possibly different types, both declared non-null.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

/**
 * 对两个参数的判断条件
 */
@FunctionalInterface
public interface PairPredicate<T1, T2> {

    boolean test(@NonNull T1 left, @NonNull T2 right);
}
