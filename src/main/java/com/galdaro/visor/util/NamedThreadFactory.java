/*
 * Wraps another ThreadFactory and prefixes each thread name it creates.
 */
package com.galdaro.visor.util;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory
{
    
    // Package protected fields
    final ThreadFactory delegate;
    final String threadName;

    // Package protected constructor
    NamedThreadFactory(ThreadFactory factory, String threadName)
    {
        this.delegate = factory;
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable r)
    {
        // The delegate creates the thread first, so its own name is kept after the prefix. E.g. a
        // delegate name of Thread-3 and threadName io give "io ~ Thread-3".
        Thread t = delegate.newThread(r);
        t.setName(this.threadName + " ~ " + t.getName());
        return t;
    }

}
