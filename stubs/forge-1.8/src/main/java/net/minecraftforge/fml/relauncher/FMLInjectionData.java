// Stand-in for FML 1.8: what the launcher hands the loader; [4] is the Minecraft version, [6] the game folder.
package net.minecraftforge.fml.relauncher;

public class FMLInjectionData {
    static final Object[] data = new Object[7];

    public static Object[] data() {
        return data;
    }
}
