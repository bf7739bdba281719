/*
 * Builds androidx pools that create a fresh object through a Factory when they are empty and run a
 * Resetter on each object handed back. createPool uses a shared no-op resetter, and createListPool
 * clears each list on release. Objects that implement Poolable get their StateVerifier's recycled
 * flag set on release and cleared on acquire.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    public interface Resetter<T> {
        void reset(T object);
    }
    public interface Factory<T> {
        T create();
    }
    public interface Poolable {
        StateVerifier getStateVerifier();
    }
    private static <T> androidx.core.util.Pools.Pool<T> wrapWithNoopResetter(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory) {
        return wrapPool(pool, factory, getNoopResetter());
    }
    private static <T> androidx.core.util.Pools.Pool<T> wrapPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool(pool, factory, resetter);
    }
    /**
     * One shared instance is cast to any T; this works because the no-op resetter never touches
     * its argument.
     */
    private static <T> Resetter<T> getNoopResetter() {
        //noinspection unchecked
        return (Resetter<T>) noopResetter;
    }

    public static <T> androidx.core.util.Pools.Pool<T> createPool(int maxPoolSize, Factory<T> factory) {

        // The size caps only how many idle objects are stored, not how many may be live; acquiring
        // from an empty pool makes a new one.
        return wrapWithNoopResetter(new androidx.core.util.Pools.SimplePool<>(maxPoolSize), factory);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createDefaultListPool() {
        // Lists are the default pool type, holding at most 20 idle lists.
        return createListPool(20);
    }

    public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool(int maxPoolSize) {

        return wrapPool(
                new androidx.core.util.Pools.SimplePool<>(maxPoolSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Clearing on release means an acquired list is always empty, whether it
                        // was reused or newly created.
                        clearList(object);
                    }

                    public void clearList(List<T> object) {
                        object.clear();
                    }
                });
    }
    private static final Resetter<Object> noopResetter =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };
    private static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final androidx.core.util.Pools.Pool<T> pool;

        FactoryPool(androidx.core.util.Pools.Pool<T> pool,
                Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(T instance) {
            // The object is marked recycled and reset before the store is tried, so even when the
            // SimplePool is full and release returns false the object has already been reset.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateVerifier().setRecycled(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // SimplePool.acquire gives null when no idle object is stored; the factory fills the
            // gap, with a log line only at VERBOSE level for TAG.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + String.valueOf(result.getClass()));
                }
            }
            // The flag is cleared for both reused and newly created objects.
            if (result instanceof Poolable) {
                ((Poolable) result).getStateVerifier().setRecycled(false);
            }
            return result;
        }
    }
    private static final String TAG = "FactoryPools";
}
