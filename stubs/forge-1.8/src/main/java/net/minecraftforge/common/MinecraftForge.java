// Stand-in for Forge with FML 1.8: the Forge event bus.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import standin.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus(SubscribeEvent.class);
}
