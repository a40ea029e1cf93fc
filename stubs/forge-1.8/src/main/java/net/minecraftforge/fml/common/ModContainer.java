// Stand-in for FML 1.8: a loaded mod and the file or folder it came from.
package net.minecraftforge.fml.common;

import java.io.File;

public class ModContainer {
    private final String modId;
    private final String name;
    private final File source;

    public ModContainer(String modId, String name, File source) {
        this.modId = modId;
        this.name = name;
        this.source = source;
    }

    public String getModId() {
        return modId;
    }

    public String getName() {
        return name;
    }

    public File getSource() {
        return source;
    }
}
