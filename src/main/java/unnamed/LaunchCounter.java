/*
 * Keeps a process-wide launch count that is read from MMKV store "USER" when first created and
 * written back after each in-memory increment.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

public final class LaunchCounter {

    /**
     * Holder idiom: the instance, and with it the MMKV read, is created once on the first
     * getInstance() call.
     */
    private static class SingletonHolder {
        private static final LaunchCounter instance = new LaunchCounter();
    }

    /**
     * 自增的启动计数。
     */
    private final AtomicLong count = new AtomicLong(0);

    /**
     * 获取{@link LaunchCounter}的实例。
     *
     * @return {@link LaunchCounter}的实例。
     */
    public static LaunchCounter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 私有构造器。
     */
    private LaunchCounter() {
//在构造函数里，从本地存储读取保存起来的计数到内存中。
        count.set(MMKVUtils.mmkvWithID("USER").decodeLong("KEY_OPERATION_COUNT", 0));
    }

    /**
     * 启动次数加一。
     */
    public void increment() {
//每次有计数就在内存中累加。
        long value = count.incrementAndGet();
//将内存中的计数持久化到本地存储中。
        MMKVUtils.mmkvWithID("USER").encode("KEY_OPERATION_COUNT", value);
        LogUtils.logd("xmscenesdk_USER", "增加当前用户启动次数：" + value);
    }

    /**
     * 获取用户启动次数。
     *
     * @return 用户启动次数。
     */
    public long getCount() {
        // Logs the AtomicLong's own string, which is its current value.
        LogUtils.logd("xmscenesdk_USER", "获取启动次数：" + count);
        return count.get();
    }
}
