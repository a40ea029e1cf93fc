// Stand-in for Minecraft: the report of a crash.
package net.minecraft.crash;

/**
 * Just description and cause, unlike Minecraft's.
 */
public class CrashReport {
    private final String description;
    private final Throwable cause;

    public CrashReport(String description, Throwable cause) {
        this.description = description;
        this.cause = cause;
    }

    public String toString() {
        return "---- Minecraft Crash Report ----\nDescription: " + description + "\n" + cause;
    }
}
