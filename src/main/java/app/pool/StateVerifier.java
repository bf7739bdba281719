package app.pool;

/**
 * Told by FactoryPools when a Poolable object is released (recycled) and acquired again.
 */
public abstract class StateVerifier {
    /**
     * true on release to the pool, false when acquired again.
     */
    public abstract void setRecycled(boolean recycled);
}
