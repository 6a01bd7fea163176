/*
 * Runs Runnables on the main looper or on one background HandlerThread, either right away or after
 * a delay, and cancels pending ones. Both handlers are static and shared by every caller. Each is
 * created on first need, through a synchronized method or double-checked locking. Cancel calls
 * skip a handler that has not been created yet. cancelTask also cancels through
 * GlobalTaskExecutor.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具类
 */
public class ThreadUtils
{

    // handler
    private static Handler mainHandler;
    private static Handler workerHandler;
    private static HandlerThread workerThread;

    private static synchronized void ensureMainHandler()
    {
        if (mainHandler == null)
        {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static void ensureWorkerThread()
    {
        if (workerHandler == null)
        {
            synchronized (ThreadUtils.class)
            {
                if (workerHandler == null)
                {
                    workerThread = new HandlerThread("com.fafa.sceneadsdk.thread.ThreadUtils");
                    workerThread.start();
                    // The thread is started first because getLooper blocks until that started
                    // thread has prepared its looper.
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    /**
     * Removes only pending posts of this exact Runnable instance; one that has already run is
     * unaffected.
     */
    public static void cancelMainTask(Runnable runnable)
    {
        if (runnable != null && mainHandler != null)
        {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void cancelTask(Runnable runnable)
    {
        if (runnable == null)
        {
            return;
        }

        GlobalTaskExecutor.cancel(runnable);
        if (workerHandler != null)
        {
            workerHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 在子线程延时执行
     */
    public static void runOnWorkerDelayed(final Runnable runnable , final long delay)
    {
        if(runnable == null)
        {
            return;
        }

        ensureWorkerThread();
        // The delay is in milliseconds; Handler treats a negative delay as zero.
        workerHandler.postDelayed(runnable, delay);
    }


    /**
     * 默认在主线程执行
     */
    public static void runOnMain(final Runnable runnable)
    {
        runOnMainThread(runnable, true);
    }

    /**
     * 在主线程（延迟）执行
     */
    public static void runOnMainThread(final Runnable r, boolean isPost)
    {
        if (r == null)
        {
            return;
        }

        if (mainHandler == null)
        {
            synchronized (ThreadUtils.class)
            {
                if (mainHandler == null)
                {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        // r runs inline only when the caller is already on the main thread and isPost is false.
        // runOnMain passes true, so it always posts and r runs after the current message finishes.
        if (Looper.myLooper() == Looper.getMainLooper() && !isPost)
        {
            r.run();
        }else {
            mainHandler.post(r);
        }
    }

    /**
     * 在主线程延时执行
     */
    public static void runOnMainDelayed(Runnable r, long delay)
    {
        if (r == null)
        {
            return;
        }
        ensureMainHandler();
        mainHandler.postDelayed(r, delay);
    }
}
