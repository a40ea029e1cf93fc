// Stand-in for FML 1.8: the list of loaded mods, the game's own first.
package net.minecraftforge.fml.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Loader {
    private static final Loader instance = new Loader();
    private final List<ModContainer> mods = new CopyOnWriteArrayList<ModContainer>();

    public static Loader instance() {
        return instance;
    }

    public List<ModContainer> getModList() {
        return mods;
    }
}
