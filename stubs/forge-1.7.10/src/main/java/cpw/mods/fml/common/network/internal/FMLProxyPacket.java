// Stand-in for FML 1.7.10: a packet on a mod's channel.
package cpw.mods.fml.common.network.internal;

import io.netty.buffer.ByteBuf;

public class FMLProxyPacket {
    private final ByteBuf payload;

    public FMLProxyPacket(ByteBuf payload, String channel) {
        this.payload = payload;
    }

    public ByteBuf payload() {
        return payload;
    }
}
