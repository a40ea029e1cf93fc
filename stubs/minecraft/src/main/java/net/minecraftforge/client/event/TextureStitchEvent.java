// Stand-in for Forge: the game has stitched its block textures.
package net.minecraftforge.client.event;

public class TextureStitchEvent {
    public static class Post extends TextureStitchEvent {
    }
}
