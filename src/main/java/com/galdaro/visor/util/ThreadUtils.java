/*
 * Small thread helpers: interrupt-tolerant sleep, waiting on a monitor, stack dumps, and
 * thread-name prefixing for executors.
 */
package com.galdaro.visor.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadUtils
{
    
    /**
     * Returns after the first sleep that completes. Each interruption restarts the full delay, up
     * to retry attempts. E.g. delay 100 and retry 3 with one interrupt sleeps about 200 ms. A
     * retry of 0 or less returns at once.
     */
    public static void sleepRetry(long delay, int retry)
    {
        for (int i = 0; i < retry; i++)
        {
            try
            {
                Thread.sleep(delay);
                return;
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static String currentThreadId()
    {
        return String.valueOf(Thread.currentThread().getId());
    }

    /**
     * Blocks until another thread calls notify on the same lock, or until an interruption, which
     * is swallowed. Object.wait can also return spuriously. A null lock returns at once.
     */
    public static void waitOn(Object lock)
    {
        if (lock != null)
        {
            try
            {
                synchronized (lock)
                {
                    lock.wait();
                }
            }
            catch (InterruptedException e)
            {}
        }
    }

    /**
     * Builds one line per frame in the form "Class method() [File:line]".
     */
    public static String stackTraceString()
    {
        String stack = "";
        StackTraceElement[] array = Thread.currentThread().getStackTrace();

        for (StackTraceElement element : array)
        {
            String elementString = element.getClassName() + " " + element.getMethodName() + "() [" + element.getFileName()
                    + ":" + element.getLineNumber() + "]";

            stack += elementString + "\n";
        }

        return stack;
    }

    /**
     * Only threads the executor creates after this call get the prefix. Calling it twice stacks
     * two prefixes.
     */
    public static void setThreadNamePrefix(ThreadPoolExecutor executor, String prefix)
    {
        ThreadFactory defaultFactory = executor.getThreadFactory();
        executor.setThreadFactory(new NamedThreadFactory(defaultFactory, prefix));
    }

}
