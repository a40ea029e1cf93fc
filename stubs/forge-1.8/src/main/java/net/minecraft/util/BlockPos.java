// Stand-in for Minecraft 1.8: a block's position.
package net.minecraft.util;

public class BlockPos {
}
