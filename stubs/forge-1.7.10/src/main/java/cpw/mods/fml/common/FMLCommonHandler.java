// Stand-in for FML 1.7.10: the FML event bus.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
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
