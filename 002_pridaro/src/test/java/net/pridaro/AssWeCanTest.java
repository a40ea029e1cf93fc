/*
 * Tests the Forge 1.8 build of the mod by starting one game through the Start launcher in a
 * temporary folder laid out beforehand. start() copies the built jar into mods, adds files under
 * mods/1.8 and mods/1.7.10 and a loose litemod, and writes a config holding only MaxWaitTime=300.
 * It also writes an opaque stone texture before starting the game. Tests compare MD5 hex strings
 * computed here with the config file and the captured System.out text, and drive players through
 * console lines. The game, folder and buffer are shared, so a config that one test rewrites and
 * reloads holds for every test run after it.
 */
package net.pridaro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.relauncher.Start;

import org.junit.BeforeClass;
import org.junit.Test;

public class AssWeCanTest {
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static File folder;
    private static Start game;
    private static boolean started;

    @BeforeClass
    public static void start() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        folder = Files.createTempDirectory("game").toFile();
        // Both version folders are filled: files under mods/1.8 are expected among the hashes, and
        // the one under mods/1.7.10 is not.
        new File(folder, "mods/1.8").mkdirs();
        new File(folder, "mods/1.7.10").mkdirs();
        new File(folder, "config").mkdirs();
        Files.copy(Paths.get("target/AntiCheat-1.8.jar"), folder.toPath().resolve("mods/AntiCheat-1.8.jar"));
        write("mods/1.8/extra.zip", "extra");
        write("mods/other.litemod", "other");
        write("mods/1.7.10/old.jar", "old");
        // The client test expects this value to survive once the hashes are added to the file.
        write("config/AntiCheat.cfg", "general {\n    MaxWaitTime=300\n}\n");
        stone(0xff);
        game = new Start(folder);
        // A failed start is only recorded here and is asserted in the texture test.
        started = game.start();
    }

    private static void write(String path, String text) throws Exception {
        Files.write(new File(folder, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A stone texture whose last pixel has the alpha given. */
    private static void stone(int alpha) throws Exception {
        // i from 0 to 3 maps to x = i % 2 and y = i / 2, so pixels (0,0), (1,0) and (0,1) stay
        // opaque grey and only (1,1) takes the alpha; stone(0) gives it 0x00808080.
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 4; i++) {
            image.setRGB(i % 2, i / 2, i < 3 ? 0xff808080 : alpha << 24 | 0x808080);
        }
        File file = new File(folder, "assets/minecraft/textures/blocks/stone.png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static String md5(String path) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(folder, path).toPath()));
        // Signum 1 reads the digest as unsigned, and toString(16) drops leading zeros, so a digest
        // whose first byte is 0x0a gives text starting with a.
        return new BigInteger(1, digest).toString(16);
    }

    private static String output() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected: " + text, output().contains(text));
    }

    private static boolean online(String name) {
        return MinecraftServer.func_71276_C().field_71305_c[0].func_72924_a(name) != null;
    }

    @Test
    public void clientPostInitWritesTheModsHashesIntoTheConfig() throws Exception {
        String config = new String(Files.readAllBytes(new File(folder, "config/AntiCheat.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(config.contains("MaxWaitTime=300"));
        for (String mod : new String[] {"mods/AntiCheat-1.8.jar", "mods/1.8/extra.zip", "mods/other.litemod"}) {
            assertTrue(mod, config.contains(md5(mod)));
        }
        assertFalse(config.contains(md5("mods/1.7.10/old.jar")));
        // The jar or folder that Main was loaded from; its file name must appear after jar--- in
        // the log.
        File gameJar = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        assertTrue(output().contains("[FML/INFO] jar---" + gameJar.getName() + ":"));
    }

    @Test
    public void serverPostInitLogsTheListFromTheConfig() throws Exception {
        // Only the text after the first Server MD5List header is searched, and each hash must
        // stand on its own log line there.
        String list = output().split("Server MD5List:\n")[1];
        for (String mod : new String[] {"mods/AntiCheat-1.8.jar", "mods/1.8/extra.zip", "mods/other.litemod"}) {
            assertTrue(mod, list.contains("[FML/INFO] " + md5(mod) + "\n"));
        }
    }

    @Test
    public void anOpaqueStonePassesAndATransparentOneCrashesTheGame() throws Exception {
        assertTrue(started);
        stone(0);
        // Posting the event again after the stone turns transparent runs the check a second time
        // without a restart.
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post());
        assertNotNull(Minecraft.func_71410_x().crashReport);
        assertTrue(output().contains("java.lang.Throwable: Not allow transparent texture"));
    }

    @Test
    public void ac3CommandIsForOperatorsAndTheConsole() throws Exception {
        game.console("ac3 reload");
        game.console("ac3 help");
        game.console("ac3 what");
        assertTrue(output().contains("console <- Configuration reloaded\nconsole <- /ac3 reload - Reload configuration\n"
                + "console <- Type \"/ac3 help\" for more infomation\n"));
        game.console("join nobody vanilla");
        game.console("nobody /ac3 help");
        game.console("op nobody");
        game.console("nobody /ac3 help");
        assertTrue(output().contains("nobody <- You do not have permission to use this command\nOpped nobody\n"
                + "nobody <- /ac3 reload - Reload configuration\n"));
    }

    @Test
    public void aClientWithListedHashesStaysAndOneWithAnUnlistedHashIsClosed() throws Exception {
        game.console("join alice");
        // 600 ms is past the configured 300 ms wait, so alice still being online means she was not
        // timed out.
        Thread.sleep(600);
        assertTrue(online("alice"));
        // Replaces the whole file with a list holding only the mod jar's hash, which dan, joining
        // after the reload, is expected to fail.
        write("config/AntiCheat.cfg", "MD5List {\n    ServerConfig <\n        " + md5("mods/AntiCheat-1.8.jar") + "\n     >\n}\n");
        game.console("ac3 reload");
        game.console("join dan");
        assertTrue(output().contains("dan lost connection: Invalid client data"));
        assertFalse(online("dan"));
    }

    @Test
    public void aClientThatNeverAnswersIsKickedAfterMaxWaitTime() throws Exception {
        game.console("join carol vanilla");
        assertTrue(online("carol"));
        waitFor("carol was kicked: Timed out");
        assertFalse(online("carol"));
    }
}
