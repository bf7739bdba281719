/*
 * Tests image type detection with ImageHeaderParserUtils and the default parser, on Robolectric. A
 * PNG header is recognised both from a stream that cannot mark and from a ByteBuffer, and a null
 * stream gives UNKNOWN type and orientation −1.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {
    // Signature and IHDR chunk of a 1x1 8-bit RGB PNG.
    private static final byte[] PNG_HEADER = {
            (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n',
            0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0};
    /**
     * DefaultImageHeaderParser is the only parser, so every result comes from it.
     */
    private final List<ImageHeaderParser> parsers = List.of(new DefaultImageHeaderParser());

    @Test
    public void pngHeaderIsRecognisedFromStreamAndBuffer() throws Exception {
        // A stream without mark support gets wrapped in a buffered stream drawn from the pool.
        ByteArrayInputStream bytes = new ByteArrayInputStream(PNG_HEADER);
        // Only read() is overridden, so markSupported keeps InputStream's default of false.
        InputStream unmarkable = new InputStream() {
            @Override
            public int read() {
                return bytes.read();
            }
        };
        assertEquals(ImageHeaderParser.ImageType.PNG,
                ImageHeaderParserUtils.getType(parsers, unmarkable, new LruArrayPool()));
        assertEquals(ImageHeaderParser.ImageType.PNG,
                ImageHeaderParserUtils.getTypeFromBuffer(parsers, ByteBuffer.wrap(PNG_HEADER)));
    }

    @Test
    public void nullStreamIsUnknown() throws Exception {
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN,
                ImageHeaderParserUtils.getType(parsers, null, new LruArrayPool()));
        // A null stream gives orientation −1 rather than an exception.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, null, new LruArrayPool()));
    }
}
