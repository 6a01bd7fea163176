// Stand-in for the device-id SDK's main-task builder (com.sdk.engine, not on Maven Central): the
// task derives the device id from the context's facts into the environment when it holds none,
// then runs the secondary task, if one is given.
package com.sdk.engine.core;

import android.text.TextUtils;

import com.sdk.engine.context.AidContext;
import com.sdk.engine.core.store.AidEnvironment;
import com.sdk.engine.policy.AidPolicy;

public final class AidTaskBuilder {
    private final AidContext context;
    private AidEnvironment environment;
    private Class<? extends Runnable> secondaryTask;

    private AidTaskBuilder(AidContext context) {
        this.context = context;
    }

    public static AidTaskBuilder from(AidContext context) {
        return new AidTaskBuilder(context);
    }

    public AidTaskBuilder environment(AidEnvironment environment) {
        this.environment = environment;
        return this;
    }

    /** A Runnable class with a public no-argument constructor, or null for none. */
    public AidTaskBuilder secondaryTask(Class<? extends Runnable> secondaryTask) {
        this.secondaryTask = secondaryTask;
        return this;
    }

    public AidTaskBuilder build() {
        return this;
    }

    public Runnable createTask() {
        return () -> {
            if (TextUtils.isEmpty(environment.getDeviceId())) {
                environment.setDeviceId(AidRequest.derive(context.getFacts(), AidPolicy.getParam(), 0));
            }
            if (secondaryTask != null) {
                try {
                    secondaryTask.getDeclaredConstructor().newInstance().run();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
