// Stand-in for FML 1.7.10: a mod loading event.
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
