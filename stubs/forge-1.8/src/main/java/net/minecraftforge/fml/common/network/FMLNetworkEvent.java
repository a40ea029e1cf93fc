// Stand-in for FML 1.8: a packet on a mod's channel, taken by a client or by the server.
package net.minecraftforge.fml.common.network;

import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import net.minecraft.network.NetworkManager;

public class FMLNetworkEvent {
    public final FMLProxyPacket packet;

    FMLNetworkEvent(FMLProxyPacket packet) {
        this.packet = packet;
    }

    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        ClientCustomPacketEvent(FMLProxyPacket packet) {
            super(packet);
        }
    }

    public static class ServerCustomPacketEvent extends FMLNetworkEvent {
        /** The sending player's NetHandlerPlayServer. */
        public final Object handler;
        public final NetworkManager manager;

        public ServerCustomPacketEvent(FMLProxyPacket packet, Object handler, NetworkManager manager) {
            super(packet);
            this.handler = handler;
            this.manager = manager;
        }
    }
}
