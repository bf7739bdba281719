/*
 * Checks the pools FactoryPools builds over androidx Pools. A list pool empties each list it takes
 * back and hands that same list out again; a poolable's state verifier is told false when handed
 * out and true when returned, so acquire, release, acquire records false, true, false. A size of
 * zero is rejected.
 */
package app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static class Item implements FactoryPools.Poolable {
        final List<Boolean> marks = new ArrayList<>();
        /**
         * Records each setRecycled argument in call order so the whole sequence can be compared at
         * once.
         */
        final StateVerifier verifier = new StateVerifier() {
            @Override
            public void setRecycled(boolean recycled) {
                marks.add(recycled);
            }
        };

        @Override
        public StateVerifier getStateVerifier() {
            return verifier;
        }
    }

    @Test
    public void listPoolClearsOnReleaseAndHandsTheListBack() {
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertTrue(pool.release(list));
        assertTrue(list.isEmpty());
        assertSame(list, pool.acquire());
    }

    @Test
    public void poolableIsMarkedRecycledAndLiveAgain() {
        Pools.Pool<Item> pool = FactoryPools.createPool(1, Item::new);
        Item item = pool.acquire();
        pool.release(item);
        assertSame(item, pool.acquire());
        assertEquals(Arrays.asList(false, true, false), item.marks);
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroSizedPoolIsRejected() {
        FactoryPools.createPool(0, Item::new);
    }
}
