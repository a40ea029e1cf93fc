// Stand-in for FML 1.8: a packet on a mod's channel.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.network.PacketBuffer;

public class FMLProxyPacket {
    private final PacketBuffer payload;

    public FMLProxyPacket(PacketBuffer payload, String channel) {
        this.payload = payload;
    }

    public PacketBuffer payload() {
        return payload;
    }
}
