/*
 * Parses a serialized nine-patch chunk from a byte array into padding, x and y division arrays and
 * a colors array, read in the platform's native byte order.
 */
package com.galdaro.visor.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {

    public Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    private static void readInts(int[] target, ByteBuffer buffer) {
        for (int i = 0, len = target.length; i < len; i++) {
            target[i] = buffer.getInt();
        }
    }

    /**
     * len & 0x1 tests the lowest bit, so any odd count fails, as does zero.
     */
    private static void validateDivision(int len) {
        if (len == 0 || (len & 0x1) != 0) {
            throw new RuntimeException("invalid nine-patch: " + len);
        }
    }

    /**
     * Returns null when the first byte is 0. The next three bytes size the arrays, and the x and y
     * counts must be non-zero and even (a count of 3 throws, for example). The fields then follow
     * in a fixed order, so the reads must stay in this sequence; an array that is too short throws
     * BufferUnderflowException.
     */
    public static NinePatchChunk fromBytes(byte[] chunk) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk)
                                      .order(ByteOrder.nativeOrder());
        if (buffer.get() == 0) {
          return null;
        }

        NinePatchChunk data = new NinePatchChunk();
        data.xDivs = new int[buffer.get()];
        data.yDivs = new int[buffer.get()];
        data.colors = new int[buffer.get()];

        validateDivision(data.xDivs.length);
        validateDivision(data.yDivs.length);

        // skip 8 bytes
        buffer.getInt();
        buffer.getInt();
        data.padding.left = buffer.getInt();
        data.padding.right = buffer.getInt();
        data.padding.top = buffer.getInt();
        data.padding.bottom = buffer.getInt();
        // skip 4 bytes
        buffer.getInt();

        readInts(data.xDivs, buffer);
        readInts(data.yDivs, buffer);
        readInts(data.colors, buffer);

        return data;
    }

}
