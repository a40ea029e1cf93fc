/*
 * Verifies at login that a client runs an approved set of game and mod archives, identified by MD5
 * hashes, and kicks players who fail or do not answer in time. On the client, post-init hashes the
 * game jar, each loaded mod and archives under the mods directory into modMd5s; on the server,
 * post-init loads the allowed hashes into md5List from the config. When a player logs in, the
 * server stores an AuthRecord keyed by the MD5 of the display name and sends a random token plus
 * that key; the client echoes both back after its own hashes. onServerPacket checks the echo and
 * the hashes and sets verified, then PlayerTimeoutTask and the repeating CleanupTask kick
 * unverified players once maxWaitTime has passed and purge stale records. The client also crashes
 * itself on unpacked mod classes or a stone texture with transparent pixels.
 */
package net.pridaro;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResource;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.crash.CrashReport;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StringUtils;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.FMLLog;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;
import net.minecraftforge.fml.relauncher.FMLInjectionData;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.logging.log4j.Level;

@Mod(modid = AssWeCan.MODID, name = AssWeCan.NAME, version = AssWeCan.VERSION, acceptedMinecraftVersions = "[1.8]")
public class AssWeCan
{
    /**
     * MODID names both the mod and the network channel, so client and server must agree on it.
     */
    public static final String MODID = "AntiCheat3";
    public static final String NAME = "AntiCheat3";
    public static final String VERSION = "3.3.2";
    /**
     * Client-side map from jar, archive or mod name to its MD5 hex; insertion order is kept, and
     * only its values are sent, after duplicates are removed.
     */
    private static LinkedHashMap<String, String> modMd5s = new LinkedHashMap<String, String>();
    /**
     * Server-side login records keyed by md5Hex of the player's display name; synchronized because
     * timer threads read and prune it alongside the event handlers, and CleanupTask also locks it
     * while iterating.
     */
    private static Map<String, AuthRecord> playerData = Collections.synchronizedMap(new LinkedHashMap<String, AuthRecord>());
    /**
     * Per-player timeout state created at login; CleanupTask drops entries once handled is set.
     */
    private static Map<EntityPlayerMP, PlayerState> playerStates = Collections.synchronizedMap(new HashMap<EntityPlayerMP, PlayerState>());
    /**
     * Allowed hashes on the server; after loadServerConfig it holds exactly the config's MD5List
     * entries, and they are compared case-insensitively.
     */
    private static List<String> md5List = new ArrayList<String>();
    private static Configuration config;
    /**
     * One shared message object, sent whenever a reply is rejected.
     */
    private static ChatComponentText invalidDataMessage = new ChatComponentText("Invalid client data");
    /**
     * Milliseconds a client has to answer after login; read from MaxWaitTime and clamped to at
     * least 0, so it stays 0 until the server post-init runs.
     */
    private static int maxWaitTime;
    private static FMLEventChannel channel;
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        MinecraftForge.EVENT_BUS.register(new ForgeEventHandler());
        // Registering a handler on both buses lets each subscribed method receive its event
        // whichever bus posts it.
        FMLCommonHandler.instance().bus().register(new ForgeEventHandler());
        channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(MODID);
        channel.register(this);
        // The config file is AntiCheat.cfg in the mod config directory, not named after MODID;
        // both sides read and write the same keys.
        config = new Configuration(new File(String.format("%s/%s.cfg", event.getModConfigurationDirectory(), "AntiCheat")));
        // Runs CleanupTask on a background timer at once and then every 3000 ms for the life of
        // the process, on client and server alike.
        new Timer().schedule(new CleanupTask(), 0, 3000);
    }
    @Mod.EventHandler
    public void Init(FMLInitializationEvent event) {

    }
    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    public void clientPostInit(FMLPostInitializationEvent event) {
        // Hashing must come first so that syncClientConfig can offer the collected hashes as the
        // MD5List default.
        collectClientMd5();
        syncClientConfig();
    }
    @Mod.EventHandler
    @SideOnly(Side.SERVER)
    public void serverPostInit(FMLPostInitializationEvent event) {
        loadServerConfig();
    }
    @Mod.EventHandler
    @SideOnly(Side.SERVER)
    public void serverLoad(FMLServerStartingEvent event) {
        event.registerServerCommand(new Ac3Command());
    }
    /**
     * Hashes the whole file through a read-only memory map; BigInteger.toString(16) drops leading
     * zeros, so a digest beginning with byte 0x0a yields a string starting "a" and shorter than 32
     * characters. Client and server both hash archives with this method, so their strings match
     * each other but not necessarily md5Hex output. A directory or unreadable path throws
     * IOException, which callers handle separately.
     */
    private String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
        FileInputStream fileStream = new FileInputStream(file.getAbsoluteFile());
        MappedByteBuffer buffer = fileStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(buffer);
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String hex = bigInt.toString(16);
        fileStream.close();
        return hex;
    }
    /**
     * Client side: Configuration.get writes a default only when the key is absent, so the first
     * run records MaxWaitTime 5000 and the client's deduplicated hashes under MD5List in category
     * ServerConfig, and later runs leave existing values untouched.
     */
    private void syncClientConfig() {
        config.load();
        Property p = config.get(Configuration.CATEGORY_GENERAL, "MaxWaitTime", 5000);
        p.comment = "Time wait for client reply at most (ms)";
        HashSet<String> hashes = new HashSet<String>(modMd5s.values());
        config.get("MD5List", "ServerConfig", hashes.toArray(new String[hashes.size()]));
        config.save();
    }
    /**
     * Synchronized so that /ac3 reload cannot rebuild md5List while onServerPacket, synchronized
     * on the same instance, is iterating it.
     */
    private synchronized void loadServerConfig() {
        config.load();
        Property p = config.get(Configuration.CATEGORY_GENERAL, "MaxWaitTime", 5000);
        p.comment = "Time wait for client reply at most (ms)";
        maxWaitTime = p.getInt();
        // A negative MaxWaitTime would put the deadline before the login itself, so it is clamped
        // to 0.
        if (maxWaitTime < 0) {
            maxWaitTime = 0;
        }
        List<ModContainer> mods = Loader.instance().getModList();
        // Only this mod's own container is hashed; its hash, or its name if the file cannot be
        // read, becomes the MD5List default when the config lacks one. Every other mod is skipped,
        // and the loop stops at the match.
        for (ModContainer mod : mods) {
            try {
                if (!mod.getModId().equalsIgnoreCase(MODID)) {
                    continue;
                }
                File source = mod.getSource();
                String md5 = fileMd5(source);
                FMLLog.log(Level.INFO, "%s modMd5:%s", mod.getName(), md5);
                md5List.add(md5);
            } catch (NoSuchAlgorithmException e) {
                FMLLog.log(Level.ERROR, "%s:%s", mod.getName(), e);
                continue;
            } catch (IOException e) {
                md5List.add(mod.getName());
                continue;
            }
            break;
        }
        // The configured list wins over the computed default whenever MD5List already exists;
        // md5List is then rebuilt from it, so repeated reloads do not accumulate entries.
        String[] configured = config.get("MD5List", "ServerConfig", md5List.toArray(new String[md5List.size()])).getStringList();
        config.save();
        md5List.clear();
        for (int i = 0; i < configured.length; i++) {
            md5List.add(configured[i]);
        }
        FMLLog.info("Server MD5List:");
        for (String md5 : md5List) {
            FMLLog.info("%s", md5);
        }
    }

    /**
     * Client side: answers the server's login packet with this client's hashes followed by the
     * echoed token and key.
     */
    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent event) throws UnsupportedEncodingException {// 接收服务器数据
        // The server sends ",token,nameKey"; spaces are removed before use.
        String serverData = new String(event.packet.payload().array()).replace(" ", "").trim();
        Collection<String> md5s = new HashSet<String>(modMd5s.values());
        String reply = "";
        // Hashes are joined with commas and the last comma is cut, e.g. {a1,b2} gives "a1,b2".
        // Appending the server text, which already begins with a comma, then gives
        // "a1,b2,token,nameKey".
        for (String md5 : md5s) {
            reply += md5 + ",";
        }
        if (!StringUtils.func_151246_b(reply)) {
            reply = reply.substring(0, reply.length() - 1);
        }
        reply += serverData;
        try {
            byte[] bytes = reply.getBytes("UTF-8");
            ByteBuf buf = Unpooled.wrappedBuffer(bytes);
            FMLProxyPacket packet = new FMLProxyPacket(new PacketBuffer(buf), MODID);
            channel.sendToServer(packet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects "hash1,...,hashN,token,nameKey" and accepts the player only when the last two fields
     * match its AuthRecord and every hash appears in md5List; any failure sends invalidDataMessage
     * through func_150718_a.
     */
    @SubscribeEvent
    @SideOnly(Side.SERVER)
    public synchronized void onServerPacket(FMLNetworkEvent.ServerCustomPacketEvent event) throws UnsupportedEncodingException {
        String clientMd5s = new String(event.packet.payload().array()).replace(" ", "").trim();
        String[] parts = clientMd5s.split(",");
        clientMd5s = "";
        // Rebuilds the hash portion, everything but the last two fields, only for the log line
        // below.
        for (int i = 0; i < parts.length - 2; i++) {
            clientMd5s = clientMd5s + parts[i] + ",";
        }
        if (!StringUtils.func_151246_b(clientMd5s)) {
            clientMd5s = clientMd5s.substring(0, clientMd5s.length() - 1).replace(" ", "").trim();
        }
        FMLLog.info("Client MD5:---%s", clientMd5s);
        boolean matched = false;
        // Fewer than two fields cannot hold a token and key; the handler check is needed because
        // the player is read from a NetHandlerPlayServer field.
        if (parts.length < 2 || !(event.handler instanceof NetHandlerPlayServer)) {
            event.manager.func_150718_a(invalidDataMessage);
            return;
        }
        // The key is recomputed from the connected player's own name rather than taken from the
        // packet, so a reply carrying another player's key, or one whose record is unknown or
        // already purged, is rejected.
        String playerKey = md5Hex(((NetHandlerPlayServer) event.handler).field_147369_b.getDisplayNameString());
        AuthRecord record = playerData.get(playerKey);
        if (record == null || !playerKey.equals(parts[parts.length - 1]) || !record.token.equals(parts[parts.length - 2])) {
            event.manager.func_150718_a(invalidDataMessage);
            return;
        }
        // For each reported hash, the inner loop leaves matched true at the first case-insensitive
        // hit; a hash with no match leaves it false, and the reply is refused before any later
        // hash is checked.
        for (int i = 0; i < parts.length - 2; i++) {
            for (int j = 0; j < md5List.size(); j++) {
                if (md5List.get(j).equalsIgnoreCase(parts[i])) {
                    matched = true;
                    break;
                } else {
                    matched = false;
                }
            }
            if (!matched) {
                event.manager.func_150718_a(invalidDataMessage);
                return;
            }
        }
        // Only checkTimeout reads this flag; the kick decision happens later on a timer, not here.
        record.verified = true;
    }

    /**
     * Unlike fileMd5, this pads every byte to two digits, so the result is 32 lowercase hex
     * characters: byte -1 becomes 255 and "ff", byte 10 becomes "0a".
     */
    private static String md5Hex(String input) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] bytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i];
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Walks a directory tree recording each .jar, .zip or .litemod file under its file name,
     * skipping any file whose hash is already a value in modMd5s, so identical archives are sent
     * once.
     */
    private void scanModsDir(File dir) {
        Object[] data = FMLInjectionData.data();
        String versionName = (String) data[4];
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                // only descend into the sub-directory named after data[4]
                if (file.isDirectory() && !file.getName().equals(versionName)) {
                    continue;
                }
                if (file.getName().endsWith(".jar") || file.getName().endsWith(".zip") || file.getName().endsWith(".litemod")) {
                    try {
                        String md5 = fileMd5(file);
                        if (!modMd5s.containsValue(md5)) {
                            FMLLog.info("modjar----%s:%s", file.getName(), md5);
                            modMd5s.put(file.getName(), md5);
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Every entry is passed back in, but only directories are listed, so a call on a
                // plain file does nothing.
                scanModsDir(file);
            }
        }
    }
    /**
     * Client post-init: hashes the jar holding net.minecraft.client.main.Main, then each loaded
     * mod except Forge Mod Loader, Minecraft Forge and Minecraft Coder Pack, then the mods
     * directory. A failure on the game jar is logged and mod hashing still runs.
     */
    private void collectClientMd5() {
        try {
            Class mainClass = Class.forName("net.minecraft.client.main.Main");
            // A class location inside a jar can carry a "!" suffix, which is cut; URL decoding
            // turns escapes such as %20 into spaces before the file: prefix is stripped.
            String path = mainClass.getProtectionDomain().getCodeSource().getLocation().getPath().split("!")[0];
            path = URLDecoder.decode(path, "UTF-8").replaceFirst("^file:", "");
            File jar = new File(path);
            String md5 = fileMd5(jar);
            FMLLog.info("jar---%s:%s", jar.getName(), md5);
            modMd5s.put(jar.getName(), md5);
        } catch (ClassNotFoundException e) {
            FMLLog.log(Level.ERROR, "%s:%s", "GameJarERROR", e);
        } catch (NoSuchAlgorithmException e) {
            FMLLog.log(Level.ERROR, "%s:%s", "GameJarERROR", e);
        } catch (IOException e) {
            FMLLog.log(Level.ERROR, "%s:%s", "GameJarERROR", e);
        }
        List<ModContainer> mods = Loader.instance().getModList();
        for (ModContainer mod : mods) {
            File source = mod.getSource();
            try {
                if (mod.getName().equals("Forge Mod Loader") || mod.getName().equals("Minecraft Forge") || mod.getName().equals("Minecraft Coder Pack")) {
                } else {
                    String modMD5 = fileMd5(source);
                    FMLLog.info("modjar----%s:%s", mod.getName(), modMD5);
                    modMd5s.put(mod.getName(), modMD5);
                    Object[] data = FMLInjectionData.data();
                    File modsRoot = (File) data[6];
                    File modsDir = new File(modsRoot, "mods");
                    // scanModsDir runs once per hashed mod, not once overall; repeat passes add
                    // nothing, because hashes already present are skipped.
                    scanModsDir(modsDir);
                }
            } catch (NoSuchAlgorithmException e) {
                FMLLog.log(Level.ERROR, "%s:%s", mod.getName(), e);
            } catch (IOException e) {
                FMLLog.log(Level.ERROR, "%s:%s", mod.getName(), e);
                if (containsUnpackedClass(source)) {
                    Minecraft.func_71410_x().func_71404_a(new CrashReport("error", new Throwable("Not allow unpacked mod")));
                }
            }
        }

    }

    /**
     * Depth-first search that returns true at the first .class file anywhere below, logging its
     * name; a plain file always gives false.
     */
    private boolean containsUnpackedClass(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                if (child.getName().endsWith(".class")) {
                    FMLLog.log(Level.ERROR, "[%s] ,Not allow unpacked mod", child.getName());
                    return true;
                } else if (containsUnpackedClass(child)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Draws each character independently from the 16-character alphabet with SecureRandom, so 32
     * characters carry 128 random bits.
     */
    private static String randomHex(int length) {
        String chars = "abcdef0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(chars.length());
            sb.append(chars.charAt(index));
        }
        return sb.toString();
    }
    /**
     * Applies the deadline joinTime + maxWaitTime: a join at 1000 with maxWaitTime 5000 is judged
     * once the clock passes 6000. An unverified player is sent "Timed out"; either way handled is
     * set, so each player is judged once.
     */
    private void checkTimeout(EntityPlayerMP player) {
        PlayerState state = playerStates.get(player);
        // With no AuthRecord, whether purged or never created, nothing is done.
        if (playerData.get(md5Hex(player.getDisplayNameString())) == null) {

        } else if (!state.handled) {
            if (state.joinTime + maxWaitTime < System.currentTimeMillis()) {
                if (!playerData.get(md5Hex(player.getDisplayNameString())).verified) {
                    player.field_71135_a.func_147360_c("Timed out");
                }
                state.handled = true;
            }
        }
    }
    public class ForgeEventHandler {
        @SubscribeEvent
        @SideOnly(Side.CLIENT)
        public void checkStoneTexture(TextureStitchEvent.Post event) {
            ResourceLocation texture = new ResourceLocation("textures/blocks/stone.png");// 原版石头材质
            try {
                IResource resource = Minecraft.func_71410_x().func_110442_L().func_110536_a(texture);
                InputStream stream = resource.func_110527_b();
                BufferedImage image = ImageIO.read(stream);
                stream.close();
                for (int i = 0; i < image.getWidth(); i++) {
                    for (int j = 0; j < image.getHeight(); j++) {
                        if (image.getRGB(i, j) >> 24 == 0) {
                            Minecraft.func_71410_x().func_71404_a(new CrashReport("error", new Throwable("Not allow transparent texture")));
                            return;
                        }
                    }
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        @SubscribeEvent
        @SideOnly(Side.SERVER)
        public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) throws UnsupportedEncodingException {
            if (event.player instanceof EntityPlayerMP) {
                EntityPlayerMP player = (EntityPlayerMP) event.player;
                playerStates.put(player, new PlayerState(System.currentTimeMillis()));
                String nonce = randomHex(32);
                byte[] payload = ("," + nonce + "," + md5Hex(player.getDisplayNameString())).getBytes("UTF-8");
                playerData.put(md5Hex(player.getDisplayNameString()),new AuthRecord(nonce, System.currentTimeMillis()));
                ByteBuf buf = Unpooled.wrappedBuffer(payload);
                FMLProxyPacket packet = new FMLProxyPacket(new PacketBuffer(buf), MODID);
                channel.sendTo(packet, player);
                // One-shot timer set 50 ms past the deadline, so the strict comparison in
                // checkTimeout has already passed when it fires; CleanupTask re-checks every 3000
                // ms as well.
                new Timer().schedule(new PlayerTimeoutTask(player), maxWaitTime + 50);
            }
        }
    }
    /**
     * Fired once per login; it acts only if func_72924_a still finds a player with the same
     * display name in one of the server's WorldServer instances.
     */
    public class PlayerTimeoutTask extends TimerTask {
        private EntityPlayerMP player;
        @Override
        public void run() {
            if (findPlayer(player.getDisplayNameString()) != null) {
                checkTimeout(player);
            }
        }
        private EntityPlayer findPlayer(String name) {
            for (WorldServer ws : MinecraftServer.func_71276_C().field_71305_c) {
                EntityPlayer found = ws.func_72924_a(name);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        PlayerTimeoutTask(EntityPlayerMP player) {
            this.player = player;
        }
    }
    /**
     * Timeout bookkeeping: joinTime is the login time in ms, and handled marks a player already
     * judged.
     */
    private class PlayerState {
        long joinTime;
        boolean handled;
        PlayerState(long joinTime) {
            this.joinTime = joinTime;
            this.handled = false;
        }
    }
    /**
     * Every 3000 ms: drops handled player states, re-runs checkTimeout for the rest, and removes
     * AuthRecords older than the larger of 30000 ms and maxWaitTime, so a record lives at least as
     * long as the reply window. With maxWaitTime 5000, a record made at 0 is removed at the first
     * run after 30000.
     */
    public class CleanupTask extends TimerTask {
        @Override
        public void run() {
            if (!playerStates.isEmpty()) {
                // Iterating a synchronizedMap view requires holding the map's own lock; the
                // isEmpty check before it only skips the lock when there is nothing to do.
                synchronized (playerStates) {
                    Iterator<Map.Entry<EntityPlayerMP, PlayerState>> entries = playerStates.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<EntityPlayerMP, PlayerState> entry = entries.next();
                        EntityPlayerMP player = entry.getKey();
                        PlayerState state = entry.getValue();
                        if (state.handled) {
                            entries.remove();
                        } else {
                            checkTimeout(player);
                        }
                    }
                }
            }
            if (!playerData.isEmpty()) {
                synchronized (playerData) {
                    Iterator<Map.Entry<String, AuthRecord>> records = playerData.entrySet().iterator();
                    while (records.hasNext()) {
                        Map.Entry<String, AuthRecord> entry = records.next();
                        AuthRecord record = entry.getValue();
                        if (System.currentTimeMillis() - record.time > Math.max(30000, maxWaitTime)) {
                            records.remove();
                        }
                    }
                }
            }
        }
    }
    /**
     * One pending handshake: token is the nonce sent at login, time is its creation in ms, and
     * verified is set by onServerPacket.
     */
    private class AuthRecord {
        long time;
        String token;
        boolean verified;
        AuthRecord(String token, long time) {
            this.time = time;
            this.token = token;
            this.verified = false;
        }
    }
    /**
     * Registers /ac3: "reload" re-runs loadServerConfig, "help" prints usage, and anything else
     * prints the hint. Usage text and aliases are null, and compareTo always gives 0.
     */
    public class Ac3Command implements ICommand {
        private static final String help = "Type \"/ac3 help\" for more infomation";
        public String func_71518_a(ICommandSender p_71518_1_) {
            return null;
        }
        public boolean func_82358_a(String[] p_82358_1_, int p_82358_2_) {
            return false;
        }
        public String func_71517_b() {
            return "ac3";
        }
        public List func_71514_a() {
            return null;
        }
        public void func_71515_b(ICommandSender sender, String[] args) throws CommandException {
            if (args.length == 1) {
                if ("reload".equalsIgnoreCase(args[0])) {
                    loadServerConfig();
                    sender.func_145747_a(new ChatComponentText("Configuration reloaded"));
                    return;
                }
                if ("help".equalsIgnoreCase(args[0])) {
                    sender.func_145747_a(new ChatComponentText("/ac3 reload - Reload configuration"));
                    return;
                }
            }
            sender.func_145747_a(new ChatComponentText(help));
        }
        /**
         * A player passes only if func_152596_g holds for func_146103_bH; the dedicated server
         * console always passes, and any other sender is refused.
         */
        public boolean func_71519_b(ICommandSender sender) {
            boolean hasPermission = false;
            if (sender instanceof EntityPlayer) {
                EntityPlayer player = (EntityPlayer) sender;
                hasPermission = MinecraftServer.func_71276_C().func_71203_ab().func_152596_g(player.func_146103_bH());
            } else if (sender instanceof DedicatedServer) {
                hasPermission = true;
            }
            return hasPermission;
        }
        public List func_180525_a(ICommandSender sender, String[] args, BlockPos pos) {
            return null;
        }
        public int compareTo(Object arg0) {
            return 0;
        }
    }
}
