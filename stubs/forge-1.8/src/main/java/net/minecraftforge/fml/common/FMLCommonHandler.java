// Stand-in for FML 1.8: the FML event bus.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import standin.EventBus;

/**
 * Holds just the event bus, unlike FML's.
 */
public class FMLCommonHandler {
    private static final FMLCommonHandler instance = new FMLCommonHandler();
    private final EventBus bus = new EventBus(SubscribeEvent.class);

    public static FMLCommonHandler instance() {
        return instance;
    }

    public EventBus bus() {
        return bus;
    }
}
