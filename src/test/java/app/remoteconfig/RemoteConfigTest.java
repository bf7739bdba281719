/*
 * Parses a JSON object into RemoteConfig: the string, int and boolean keys are read,
 * fetchTimeInSec holds an object instead of a number so its default of 60 is kept, and the absent
 * hasStore key reads false.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.JsonReader;

import org.junit.Test;

public class RemoteConfigTest {

    @Test
    public void readsItsKeysAndKeepsDefaultsForMissingOrNestedOnes() {
        RemoteConfig config = new RemoteConfig(new JsonReader().parse(
                "{\"gameName\":\"Ludo\",\"configVersion\":3,\"isUMPEnabled\":true,\"fetchTimeInSec\":{\"x\":1}}"));
        assertEquals("Ludo", config.getGameName());
        assertEquals(3, config.getConfigVersion());
        assertTrue(config.getUmpEnabled());
        assertEquals(60L, config.getFetchTimeInSec());
        assertEquals(false, config.getHasStore());
    }
}
