// Stand-in for FML 1.7.10: a mod's channel between the server and each player's client, on this game's one client.
package cpw.mods.fml.common.network;

import java.nio.charset.StandardCharsets;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import net.minecraft.entity.player.EntityPlayerMP;
import standin.EventBus;

public class FMLEventChannel extends EventBus {
    private final String name;
    /** The player whose client is taking a packet, and so sends to the server. */
    private EntityPlayerMP client;

    FMLEventChannel(String name) {
        super(SubscribeEvent.class);
        this.name = name;
    }

    public synchronized void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
        System.out.println(player.getDisplayName() + " <- [" + name + "] " + new String(packet.payload().array(), StandardCharsets.UTF_8));
        if (player.modded && player.field_71135_a.connection.isOpen()) {
            client = player;
            post(new FMLNetworkEvent.ClientCustomPacketEvent(packet));
        }
    }

    public void sendToServer(FMLProxyPacket packet) {
        post(new FMLNetworkEvent.ServerCustomPacketEvent(packet, client.field_71135_a, client.field_71135_a.connection));
    }
}
