// Stand-in for Minecraft: a resource of the game's assets.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;

public interface IResource {
    InputStream func_110527_b() throws IOException;
}
