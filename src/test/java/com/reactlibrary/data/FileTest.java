/*
 * Tests File's layout on small images; the helper fills byte i with i * 7 + 3, so the expected
 * value at any position can be worked out.
 */
package com.reactlibrary.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class FileTest {
    private static File file(int length, int blockSize) throws IOException {
        byte[] image = new byte[length];
        for (int i = 0; i < length; i++) {
            image[i] = (byte) (i * 7 + 3);
        }
        File file = new File(new ByteArrayInputStream(image));
        file.setBlockSize(blockSize);
        return file;
    }

    @Test
    public void theCrcIsTheXorOfTheImageAndIsSentLast() throws IOException {
        File file = file(3, 240);
        // 3 ^ 10 ^ 17 = 24, and the single block of 4 bytes fits in one chunk.
        assertEquals((byte) (3 ^ 10 ^ 17), file.getCrc());
        assertArrayEquals(new byte[][] {{3, 10, 17, (byte) (3 ^ 10 ^ 17)}}, file.getChunks(0));
    }

    @Test
    public void theLastBlockIsShortAndChunksAre20Bytes() throws IOException {
        // 500 image bytes plus the crc make 501, cut into blocks of 240, 240 and 21.
        File file = file(500, 240);
        assertEquals(3, file.getNumberOfBlocks());
        assertEquals(240, file.getBlockLength(1));
        assertEquals(21, file.getBlockLength(2));
        byte[][] chunks = file.getChunks(1);
        assertEquals(12, chunks.length);
        assertEquals(20, chunks[11].length);
        // Chunk 1 of block 1 starts at byte 240 + 20 = 260 of the image.
        assertEquals((byte) (260 * 7 + 3), chunks[1][0]);
        assertEquals(2, file.getChunks(2).length);
        // The last block's second chunk holds only the crc byte.
        assertEquals(1, file.getChunks(2)[1].length);
    }
}
