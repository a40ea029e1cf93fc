/*
 * Tests the AntiCheat plugin inside the StandInServer stub by searching one buffer that collects
 * all System.out text. start() runs once: it enables the plugin, keeps the config.yml found
 * afterwards, overwrites it with two hashes and a 1000 ms MaxWaitTime, and reloads it through the
 * console. Tests feed console lines and then either check the buffer at once or poll it with
 * waitFor for kicks that come later. The buffer is never cleared, so every test also searches text
 * left by earlier ones.
 */
package net.pridaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.BeforeClass;
import org.junit.Test;

public class AntiCheatTest {
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static StandInServer server;
    private static String copiedConfig;
    private static File config;

    @BeforeClass
    public static void start() throws Exception {
        // Autoflush makes every println reach the buffer at once, which the polling in waitFor
        // relies on.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        File folder = Files.createTempDirectory("server").toFile();
        server = new StandInServer(folder);
        server.load(AntiCheat.class.getClassLoader());
        config = new File(folder, "plugins/AntiCheat/config.yml");
        // Saved before the overwrite so a test can compare it with the bundled /config.yml.
        copiedConfig = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        Files.write(config.toPath(), ("Settings:\n  KickedMessage: Bad client\n  TimedOutMessage: Too slow\n"
                + "  MaxWaitTime: 1000\nMD5List:\n- aaa\n- BBB\n").getBytes(StandardCharsets.UTF_8));
        server.console("ac3 reload");
    }

    private static String output() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void waitFor(String text) throws InterruptedException {
        // At most 100 checks 50 ms apart, about five seconds, before the assertion fails with the
        // expected text as its message.
        for (int i = 0; i < 100 && !output().contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected: " + text, output().contains(text));
    }

    @Test
    public void firstStartCopiesTheDefaultConfigAndLogsItsList() throws Exception {
        try (InputStream in = AntiCheat.class.getResourceAsStream("/config.yml")) {
            // The \A delimiter makes next() return the whole resource as one string.
            assertEquals(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), copiedConfig);
        }
        assertTrue(output().startsWith("[AntiCheat] Enabling AntiCheat v3.3.2\n[AntiCheat] Server MD5List:\n"));
    }

    @Test
    public void ac3CommandReloadsHelpsAndRefusesNonOperators() throws Exception {
        // Printed by the reload in start(): the new list first, then the reply to the console.
        assertTrue(output().contains("[AntiCheat] Server MD5List:\n[AntiCheat] aaa\n[AntiCheat] BBB\nconsole <- §6AntiCheat3 Configuration reloaded"));
        server.console("ac3 help");
        server.console("ac3 what");
        assertTrue(output().contains("console <- §6/ac3 reload§r - §aReload configuration\nconsole <- §aType §6/ac3 help §afor more infomation"));
        // Joined without hashes and never opped, so the stub's isOp is false for nobody.
        server.console("join nobody");
        server.console("nobody /ac3 reload");
        assertTrue(output().contains("nobody <- §cYou have no permission to do this"));
    }

    @Test
    public void listedHashesKeepThePlayerAndAnUnlistedOneIsKicked() throws Exception {
        server.console("join alice aaa,bbb");
        server.console("join dan aaa,ccc");
        waitFor("dan was kicked: Bad client");
        // Sleeping past the 1000 ms MaxWaitTime lets a wrongful timeout kick of alice show up in
        // the output.
        Thread.sleep(1200);
        assertNotNull(Bukkit.getServer().getPlayer("alice"));
        assertFalse(output().contains("alice was kicked"));
    }

    @Test
    public void anAnswerWithAnotherTokenIsKicked() throws Exception {
        server.console("join frank");
        waitFor("frank <- [AntiCheat3] ,");
        String challenge = output().split("frank <- \\[AntiCheat3\\] ")[1].split("\n")[0];
        // Keeps the challenge from its last comma on and changes what comes before it; for a
        // challenge p,q,r the answer is aaa,0123,r.
        byte[] answer = ("aaa,0123" + challenge.substring(challenge.lastIndexOf(','))).getBytes(StandardCharsets.UTF_8);
        Player frank = Bukkit.getServer().getPlayer("frank");
        // Run on the main thread and awaited, so any kick is printed before the assertion reads
        // the buffer.
        Bukkit.getServer().getMainThread().submit(() -> Bukkit.getMessenger().dispatchIncomingMessage(frank, "AntiCheat3", answer)).get();
        assertTrue(output().contains("frank was kicked: Bad client"));
    }

    @Test
    public void aClientThatNeverAnswersTimesOut() throws Exception {
        server.console("join gina");
        Thread.sleep(800);
        assertFalse(output().contains("gina was kicked"));
        waitFor("gina was kicked: Too slow");
        // Longer than the 10 seconds a challenge is kept, and than one cleanup period more
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // The rewrite stays in the shared config file, so tests run later in this class see 14000.
        Files.write(config.toPath(), text.replace("MaxWaitTime: 1000", "MaxWaitTime: 14000").getBytes(StandardCharsets.UTF_8));
        server.console("ac3 reload");
        server.console("join hank");
        Thread.sleep(12000);
        waitFor("hank was kicked: Too slow");
    }
}
