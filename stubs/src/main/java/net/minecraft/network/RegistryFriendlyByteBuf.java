// Stand-in for Minecraft's RegistryFriendlyByteBuf (no registry here serves Minecraft): a growable byte
// buffer with VarInts, UTF-8 strings and booleans, read back in the order written.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void writeByte(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) b;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readerIndex++];
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    /**
     * This stub has no five-byte cap, while Minecraft throws on longer VarInts.
     */
    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /**
     * This stub puts no length limit on writing or reading, while Minecraft caps strings at 32767
     * characters.
     */
    public void writeUtf(String s) {
        byte[] utf = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) writeByte(b);
    }

    public String readUtf() {
        byte[] utf = new byte[readVarInt()];
        for (int i = 0; i < utf.length; i++) utf[i] = readByte();
        return new String(utf, StandardCharsets.UTF_8);
    }

    public void writeBoolean(boolean b) {
        writeByte(b ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }
}
