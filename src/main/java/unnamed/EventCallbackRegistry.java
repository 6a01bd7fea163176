package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件监听帮助类
 */
public class EventCallbackRegistry {

    public interface Callback{
        void onEvent();
    }

    /**
     * The holder class defers creating the singleton until getInstance is first called.
     */
    private static final class InstanceHolder {
        private static final EventCallbackRegistry INSTANCE = new EventCallbackRegistry();
    }

    /**
     * 获取此类单例
     */
    public static EventCallbackRegistry getInstance() {
        return EventCallbackRegistry.InstanceHolder.INSTANCE;
    }

    /**
     * Holds each listener once, in the order added, which is also the order notify calls them.
     */
    private List<Callback> listeners = new ArrayList<>();

    /**
     * 添加事件监听
     */
    public synchronized void addListener(Callback listener) {
        // Null listeners and ones already present, by equals, are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 清除所有监听
     */
    public synchronized void clearListeners() {
        // Clears listeners for every caller, since the registry is one shared instance.
        listeners.clear();
    }

    public synchronized void notifyListeners() {
        // Callbacks run while the lock is held, over a copy, so a callback may add a listener or
        // clear the list; the change counts from the next notify.
        for (Callback listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                // A callback that throws stops the rest of this round, and the exception reaches
                // the caller of notifyListeners.
                listener.onEvent();
            }
        }
    }

    private EventCallbackRegistry() {
    }
}
