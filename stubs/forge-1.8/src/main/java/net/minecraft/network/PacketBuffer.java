// Stand-in for Minecraft 1.8: a packet's bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
    private final ByteBuf buffer;

    public PacketBuffer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public byte[] array() {
        return buffer.array();
    }
}
