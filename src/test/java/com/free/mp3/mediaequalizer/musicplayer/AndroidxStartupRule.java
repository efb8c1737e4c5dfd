/*
 * Resets androidx startup and process lifecycle state around each Robolectric test by setting
 * their private fields through reflection. before runs the startup provider for the current
 * Application. after returns ProcessLifecycleOwner to a stopped state with no observers and drops
 * the AppInitializer.
 */
package com.free.mp3.mediaequalizer.musicplayer;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric registers the manifest's androidx.startup InitializationProvider but never creates it,
 * so ProcessLifecycleOwner is never attached to the Application and sees no activity.
 * This rule creates the provider before each test (what the platform does at process start, here
 * just after Application.onCreate) and, after the test, puts back the androidx singletons that
 * Robolectric does not reset between tests (AppInitializer, ProcessLifecycleOwner), so the next
 * test's Application starts from a clean "no activity started" process state, with none of this test's observers.
 */
public class AndroidxStartupRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // AppInitializer caches the first test's Context and the components it already initialised.
        set(AppInitializer.class, null, "sInstance", null);
        // The provider is registered under the package name plus .androidx-startup, the authority
        // that androidx.startup's manifest entry uses. Creating the provider runs the initializers
        // listed there.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    @Override
    protected void after() {
        try {
            // The counters go to zero and pauseSent and stopSent go to true, which is the state
            // after the process has gone to the background. As a result, the next activity start
            // and resume dispatch ON_START and ON_RESUME again.
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, owner, "startedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "resumedCounter", 0);
            set(ProcessLifecycleOwner.class, owner, "pauseSent", true);
            set(ProcessLifecycleOwner.class, owner, "stopSent", true);
            // a fresh registry: the observers of this test's Application go with it
            LifecycleRegistry registry = new LifecycleRegistry(owner);
            // A new registry starts at INITIALIZED, and moving it to CREATED matches a process
            // that exists but has no activity started.
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            set(ProcessLifecycleOwner.class, owner, "registry", registry);
            set(AppInitializer.class, null, "sInstance", null);
        } catch (ReflectiveOperationException e) {
            // after cannot throw checked exceptions, so a missing field fails the test as an
            // unchecked exception instead.
            throw new IllegalStateException("androidx.startup / lifecycle-process internals changed", e);
        }
    }

    private static void set(Class<?> c, Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null target makes this call set a static field.
        f.set(target, value);
    }
}
