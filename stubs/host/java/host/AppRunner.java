// Plain stand-in for the Android device's runtime: Robolectric runs the app, and the server
// stand-in (package gameserver) stays outside its sandbox, so every app, test and start shares one;
// fastjson, which both use, is shared with it so tests can read the server's JSON.
// Each run starts the app as a new process would: the statics that hold the previous run's saved
// state (the preferences singleton, Glide and its disk cache) are dropped before the
// application is created.
package host;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gameserver")
                .doNotAcquirePackage("com.alibaba.fastjson")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        String[][] held = {{"com.calrenix.wawa.utils.SharedPreferencesUtil", "sInstance"}, {"com.bumptech.glide.Glide", "glide"}};
        for (String[] field : held) {
            Field f = loader.loadClass(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Glide keeps one disk cache per process, for the first directory asked for: this run's is
        // put in place at once, so work left over from the previous run cannot claim it.
        Object app = loader.loadClass("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
        File dir = new File((File) app.getClass().getMethod("getCacheDir").invoke(app), "image_manager_disk_cache");
        Class<?> cache = loader.loadClass("com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper");
        Constructor<?> make = cache.getDeclaredConstructor(File.class, int.class);
        make.setAccessible(true);
        Field wrapper = cache.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, make.newInstance(dir, 250 * 1024 * 1024));
    }
}
