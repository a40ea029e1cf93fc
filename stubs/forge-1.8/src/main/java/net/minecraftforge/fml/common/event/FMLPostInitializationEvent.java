// Stand-in for FML 1.8: a mod loading event.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent {
}
