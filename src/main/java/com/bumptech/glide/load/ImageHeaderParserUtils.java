/*
 * Asks a list of image header parsers, in list order, for an image's orientation or its format,
 * reading from an input stream, a byte buffer or a rewindable file descriptor. Each public entry
 * point wraps its source in a callback that runs one parser and then restores the source for the
 * next one, either by resetting to a mark or by rewinding and reopening the descriptor. The two
 * private loops return the first answer that is not the "unknown" value, which is -1 for
 * orientation and UNKNOWN for type. This way every parser starts from the same first byte, however
 * much an earlier parser consumed.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public abstract class ImageHeaderParserUtils {

    /**
     * Runs one parser against a source captured by the implementing class; a result of -1 means
     * that parser could not tell.
     */
    private interface OrientationParserCallback {
        int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Counterpart for format detection, where UNKNOWN means the parser gave no answer.
     */
    private interface TypeParserCallback {
        ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool byteArrayPool) throws IOException {
        // A null stream yields -1 without consulting any parser.
        if (inputStream == null) {
            return -1;
        }
        // Parsers share one stream through mark and reset, so a stream without mark support is
        // wrapped in a pooled buffered stream and read only through that wrapper from here on.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        final InputStream input = inputStream;
        // Under the InputStream contract, reset is only guaranteed to work if a parser reads no
        // more than this many bytes after the mark. The reset in finally also runs when a parser
        // throws.
        input.mark(5242880);
        return applyOrientationParsers(list, new OrientationParserCallback() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(input, byteArrayPool);
                } finally {
                    input.reset();
                }
            }
        });
    }

    public static int getOrientationFromDescriptor(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return applyOrientationParsers(list, new OrientationParserCallback() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    // Each parser gets a fresh buffered stream over the descriptor, which is
                    // rewound to its start first, so no mark is needed on this path.
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return imageHeaderParser.getOrientation(stream, byteArrayPool);
                } finally {
                    if (stream != null) {
                        try {
                            // A failure while closing is dropped so that it cannot replace the
                            // parser's result or its exception.
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // Rewinds again so the descriptor is left at its start for the next parser or
                    // for the caller.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    private static int applyOrientationParsers(List<ImageHeaderParser> list, OrientationParserCallback orientationParserCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // The first result other than -1 wins: with parsers returning -1, 6, 3 the loop
            // returns 6 and never calls the third parser. An empty list returns -1.
            int parseOrientation = orientationParserCallback.parseOrientation(list.get(i));
            if (parseOrientation != -1) {
                return parseOrientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Same mark-and-reset scheme as getOrientation, so each type parser sees the stream from
        // its marked start.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        final InputStream input = inputStream;
        input.mark(5242880);
        return applyTypeParsers(list, new TypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(input);
                } finally {
                    input.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return applyTypeParsers(list, new TypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                // The buffer is passed on as it is; unlike the stream variant, nothing here
                // restores its position between parsers.
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    public static ImageHeaderParser.ImageType getTypeFromDescriptor(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool) throws IOException {
        return applyTypeParsers(list, new TypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream stream = null;
                try {
                    stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return imageHeaderParser.getType(stream);
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    private static ImageHeaderParser.ImageType applyTypeParsers(List<ImageHeaderParser> list, TypeParserCallback typeParserCallback) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parseType = typeParserCallback.parseType(list.get(i));
            // A parser returning UNKNOWN passes the choice to the next one; an empty list, or one
            // where every parser returns UNKNOWN, yields UNKNOWN.
            if (parseType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
