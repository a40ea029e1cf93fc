/*
 * Starts a game whose mods folder holds the compiled classes as a plain folder instead of a jar,
 * and expects the start to fail with the unpacked-mod error.
 */
package net.pridaro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.minecraftforge.fml.relauncher.Start;

import org.junit.Test;

public class UnpackedModTest {
    @Test
    public void aModUnpackedInAFolderCrashesTheGame() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        File folder = Files.createTempDirectory("game").toFile();
        new File(folder, "mods").mkdirs();
        // A symbolic link puts target/classes under mods without copying it.
        Files.createSymbolicLink(folder.toPath().resolve("mods/AntiCheat"), Paths.get("target/classes").toAbsolutePath());
        assertFalse(new Start(folder).start());
        assertTrue(out.toString("UTF-8").contains("java.lang.Throwable: Not allow unpacked mod"));
    }
}
