/*
 * Checks AdFlags, a six-slot singleton that tearDown clears through its static instance so each
 * test creates it anew. restoreFrom with three values overwrites slots 0 to 2 and leaves 3 to 5,
 * and a second getInstance returns the first object with its first values.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class AdFlagsTest {

    @After
    public void tearDown() {
        AdFlags.instance = null;
    }

    @Test
    public void restoreFromOverwritesOnlyTheGivenSlots() {
        AdFlags flags = AdFlags.getInstance(true, true, true, true, true, true);
        flags.restoreFrom(Arrays.asList(false, false, false));
        assertEquals(Arrays.asList(false, false, false, true, true, true), flags.toList());
    }

    @Test
    public void laterGetInstanceIgnoresItsArguments() {
        AdFlags flags = AdFlags.getInstance(true, false, true, false, true, false);
        assertSame(flags, AdFlags.getInstance(false, true, false, true, false, true));
        assertEquals(Arrays.asList(true, false, true, false, true, false), flags.toList());
    }
}
