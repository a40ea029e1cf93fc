// Stand-in for Minecraft's client main class: the mods look it up to find the game jar, here the stand-in's jar.
package net.minecraft.client.main;

public class Main {
}
