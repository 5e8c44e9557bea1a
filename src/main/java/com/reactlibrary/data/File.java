/*
 * Reads the whole image into memory at construction and appends the XOR of its bytes, so the XOR
 * of everything sent is zero. getNumberOfBlocks, getBlockLength and getChunks all slice that one
 * array by the current block size. setBlockSize changes this layout afterwards, so it has to be
 * called before any block is cut.
 */
package com.reactlibrary.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A firmware image as it is sent: the image's bytes followed by its CRC byte (the XOR of all its
 * bytes), cut into blocks of the block size and each block into chunks of CHUNK_SIZE bytes.
 */
public class File {
    public static final int CHUNK_SIZE = 20;

    private final byte[] bytes;
    private final byte crc;
    /**
     * Used until setBlockSize is called; the size must be positive, because zero makes the
     * divisions below throw.
     */
    private int blockSize = 240;

    public File(InputStream inputStream) throws IOException {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            image.write(buffer, 0, read);
        }
        // The stream is read to its end and closed here.
        inputStream.close();
        byte xor = 0;
        for (byte b : image.toByteArray()) {
            xor ^= b;
        }
        crc = xor;
        // For an image 3, 10, 17 the crc is 3 ^ 10 ^ 17 = 24, and bytes becomes 3, 10, 17, 24.
        image.write(crc);
        bytes = image.toByteArray();
    }

    public byte getCrc() {
        return crc;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getNumberOfBlocks() {
        // Ceiling division: 501 bytes in blocks of 240 give (501 + 239) / 240 = 3.
        return (bytes.length + blockSize - 1) / blockSize;
    }

    /** The block's length: the block size, or less for the last block. */
    public int getBlockLength(int block) {
        // For block 2 of 501 bytes this is min(240, 501 - 480) = 21; only block numbers below
        // getNumberOfBlocks give a positive length.
        return Math.min(blockSize, bytes.length - block * blockSize);
    }

    public byte[][] getChunks(int block) {
        int start = block * blockSize;
        int length = getBlockLength(block);
        // The chunk count also rounds up, so 21 bytes give 2 chunks, the second holding 1 byte.
        byte[][] chunks = new byte[(length + CHUNK_SIZE - 1) / CHUNK_SIZE][];
        for (int i = 0; i < chunks.length; i++) {
            int from = start + i * CHUNK_SIZE;
            chunks[i] = Arrays.copyOfRange(bytes, from, Math.min(from + CHUNK_SIZE, start + length));
        }
        return chunks;
    }
}
