/*
 * Checks that each joining player's client reports only mod hashes from a configured allow-list,
 * and kicks players who fail the check or never answer. On join, a join record is stored and a
 * delayed task sends a random token plus an MD5 of the display name over the plugin channel,
 * storing that challenge under the same hash. The client's reply on that channel must list its
 * hashes and then echo the token and name hash; every listed hash must appear in MD5List or the
 * player is kicked. A per-player timeout task and a repeating cleanup task share the static maps,
 * kicking players still unverified after MaxWaitTime and dropping stale records.
 */
package net.pridaro;

import com.mysql.jdbc.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.scheduler.BukkitRunnable;

public class AntiCheat extends JavaPlugin implements PluginMessageListener, Listener {
    /**
     * Allowed client hashes, compared case-insensitively; loadConfig replaces the whole list, so a
     * reload takes effect for the next reply.
     */
    private static List<String> md5List = new ArrayList<String>();
    /**
     * Keyed by the MD5 of the display name, so a new challenge for the same name overwrites the
     * old one.
     */
    private static Map<String, ClientEntry> clientMap = Collections.synchronizedMap(new LinkedHashMap<String, ClientEntry>());
    /**
     * Keyed by the Player object; read by checkTimeout and pruned by CleanupTask once handled.
     */
    private static Map<Player, JoinRecord> joinTimes = Collections.synchronizedMap(new HashMap<Player, JoinRecord>());
    /**
     * Milliseconds: compared against System.currentTimeMillis and divided by 50 to get ticks.
     */
    private static int maxWaitTime;
    private static String kickedMessage;
    private static String timedOutMessage;

    public void onEnable() {
        try {
            // Class.forName either returns the class or throws, so when that class is on the
            // classpath the plugin disables itself before registering any listener, channel or
            // task.
            if (Class.forName("net.pridaro.AssWeCan") != null) {
                getLogger().info("AntiCheatMod found! Disabled plugin.");
                getPluginLoader().disablePlugin(this);
                return;
            }
        } catch (ClassNotFoundException e) {}
        getServer().getPluginManager().registerEvents(this, this);
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "AntiCheat3");
        Bukkit.getMessenger().registerIncomingPluginChannel(this, "AntiCheat3", this);
        (new CleanupTask()).runTaskTimer(this, 0L, 60L);
        // The default config.yml is written first so that loadConfig reads a file that exists.
        this.ensureConfigExists();
        this.loadConfig();
    }

    /**
     * Operators only; any argument other than a single reload or help prints the hint, and true is
     * returned in every case so Bukkit never shows its usage text.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("ac3")) {
            if (!sender.isOp()) {
                sender.sendMessage("§cYou have no permission to do this");
                return true;
            }
            if (args.length == 1) {
                if ("reload".equalsIgnoreCase(args[0])) {
                    this.loadConfig();
                    sender.sendMessage("§6AntiCheat3 Configuration reloaded");
                    return true;
                }
                if ("help".equalsIgnoreCase(args[0])) {
                    sender.sendMessage("§6/ac3 reload§r - §aReload configuration");
                    return true;
                }
            }
            sender.sendMessage("§aType §6/ac3 help §afor more infomation");
            return true;
        } else {
            return true;
        }
    }

    private void loadConfig() {
        // Reads the file from disk on each call, so /ac3 reload picks up edits; missing keys yield
        // null messages, a wait time of 0 and an empty list.
        FileConfiguration config = YamlConfiguration.loadConfiguration(new File(this.getDataFolder(), "config.yml"));
        kickedMessage = config.getString("Settings.KickedMessage");
        timedOutMessage = config.getString("Settings.TimedOutMessage");
        maxWaitTime = config.getInt("Settings.MaxWaitTime");
        md5List = config.getStringList("MD5List");
        this.getLogger().info("Server MD5List:");
        for (String md5Entry : md5List) {
            this.getLogger().info(md5Entry);
        }
    }

    private void ensureConfigExists() {
        File config = new File(this.getDataFolder(), "config.yml");
        if (config.exists()) return;
        this.saveDefaultConfig();
    }

    /**
     * Lowercase hex MD5 of the text's default-charset bytes, two digits per byte: byte -1 becomes
     * 255 and gives ff, byte 10 gives 0a. Returns an empty string if MD5 is unavailable.
     */
    private static String md5(String text) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int b = digest[i];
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

    synchronized void kick(Player player, String message) {
        player.kickPlayer(message);
    }

    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        try {
            // Payload: client md5 values, then the challenge token, then the hashed player name
            String clientMd5 = new String(message, "UTF-8").trim();
            // For a reply of aa,bb,tok,key the split gives four parts; the loop keeps the first
            // two, giving aa,bb, and the trailing comma is cut below. Only this logged copy has
            // its spaces removed; the matching below uses the raw parts.
            String[] parts = clientMd5.split(",");
            clientMd5 = "";
            for (int i = 0; i < parts.length - 2; i++) {
                clientMd5 += parts[i] + ",";
            }
            // With fewer than three parts no hash is collected and the string stays empty, so the
            // substring is skipped.
            if (!StringUtils.isNullOrEmpty(clientMd5)) {
                clientMd5 = clientMd5.substring(0, clientMd5.length() - 1).replace(" ", "").trim();
            }
            this.getLogger().info("Client MD5:---" + clientMd5);
            boolean matched = false;
            // Recomputed from the current display name, so it must match the name hashed when the
            // challenge was sent.
            String playerKey = md5(player.getDisplayName());
            ClientEntry entry = clientMap.get(playerKey);
            // Replies are ignored when no challenge is stored for this name, either because none
            // was sent yet or because the cleanup task removed it after 10 seconds or MaxWaitTime,
            // whichever is longer.
            if (entry == null) {
                return;
            }
            // The last element must be the name hash and the one before it the stored token; a
            // reply with fewer than two parts is kicked as well.
            if (parts.length < 2 || !playerKey.equals(parts[parts.length - 1]) || !entry.token.equals(parts[parts.length - 2])) {
                this.kick(player, kickedMessage);
                return;
            }
            // Each reported hash must equal some MD5List entry. If no hashes precede the token,
            // the loop does not run and the player is verified; with an empty MD5List any reported
            // hash leads to a kick.
            for (int i = 0; i < parts.length - 2; i++) {
                for (int j = 0; j < md5List.size(); j++) {
                    if (md5List.get(j).equalsIgnoreCase(parts[i])) {
                        matched = true;
                        break;
                    } else matched = false;
                }
                if (!matched) {
                    this.kick(player, kickedMessage);
                    return;
                }
            }
            // Read by checkTimeout; the entry itself is still removed by CleanupTask once it
            // expires.
            entry.verified = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        joinTimes.put(event.getPlayer(), new JoinRecord(System.currentTimeMillis()));
        // The challenge goes out 10 ticks, about half a second, after the join.
        new ChallengeTask(event.getPlayer(), this).runTaskLater(this, 10L);
    }

    /**
     * Each character comes from SecureRandom over 16 hex characters, so 32 characters give 128
     * random bits.
     */
    private static String randomToken(int length) {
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
     * Does nothing while no challenge is stored for the name. Once MaxWaitTime has passed since
     * the join, an unverified player is kicked, and handled is set either way so the decision is
     * made only once.
     */
    private void checkTimeout(Player player) {
        JoinRecord record = joinTimes.get(player);
        if (clientMap.get(md5(player.getDisplayName())) == null) return;
        if (!record.handled && record.joinTime + maxWaitTime < System.currentTimeMillis()) {
            if (!clientMap.get(md5(player.getDisplayName())).verified) {
                this.kick(player, timedOutMessage);
            }
            record.handled = true;
        }
    }

    private class ChallengeTask extends BukkitRunnable {
        private Player player;
        AntiCheat plugin;

        private ChallengeTask(Player player, AntiCheat plugin) {
            this.player = player;
            this.plugin = plugin;
        }

        /**
         * After sending, a timeout check is scheduled maxWaitTime / 50 + 1 ticks later: 5000 ms
         * gives 101 ticks, just over five seconds after the challenge and so after join time plus
         * MaxWaitTime.
         */
        public void run() {
            try {
                String token = randomToken(32);
                // The payload starts with a comma, so the client's reply carries its own hashes
                // before the echoed token and name hash.
                this.player.sendPluginMessage(this.plugin, "AntiCheat3", ("," + token + "," + md5(this.player.getDisplayName())).getBytes("UTF-8"));
                clientMap.put(md5(this.player.getDisplayName()), new ClientEntry(token, System.currentTimeMillis()));
                (new TimeoutCheckTask(player)).runTaskLater(this.plugin, maxWaitTime / 50 + 1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private class TimeoutCheckTask extends BukkitRunnable {
        private Player player;

        private TimeoutCheckTask(Player player) {
            this.player = player;
        }

        public void run() {
            if (player == null) return;
            checkTimeout(player);
        }
    }


    /**
     * handled turns true once checkTimeout has decided, after which CleanupTask drops the record.
     */
    private class JoinRecord {
        long joinTime;
        boolean handled;

        JoinRecord(long joinTime) {
            this.joinTime = joinTime;
            this.handled = false;
        }
    }


    /**
     * The challenge issued to one player. timestamp drives the expiry in the cleanup task, after
     * 10 seconds or MaxWaitTime, whichever is longer.
     */
    private class ClientEntry {
        long timestamp;
        String token;
        boolean verified;

        ClientEntry(String token, long timestamp) {
            this.timestamp = timestamp;
            this.token = token;
            this.verified = false;
        }
    }

    /**
     * Also re-runs checkTimeout for every undecided record, so a player whose challenge is stored
     * is still judged within about three seconds if the scheduled check finds nothing to do.
     */
    private class CleanupTask extends BukkitRunnable {
        public void run() {
            if (!joinTimes.isEmpty()) {
                Iterator<Map.Entry<Player, JoinRecord>> iterator = joinTimes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Player, JoinRecord> entry = iterator.next();
                    Player player = entry.getKey();
                    JoinRecord record = entry.getValue();
                    // Records marked handled during this pass's checkTimeout calls are removed on
                    // the next run.
                    if (record.handled) {
                        iterator.remove();
                        continue;
                    }
                    checkTimeout(player);
                }
            }

            if (!clientMap.isEmpty()) {
                Iterator<Map.Entry<String, ClientEntry>> it = clientMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, ClientEntry> entry = it.next();
                    ClientEntry client = entry.getValue();
                    // Challenges older than 10 seconds or MaxWaitTime, whichever is longer, are
                    // discarded, whether or not they were verified.
                    if ((System.currentTimeMillis() - client.timestamp) > Math.max(10000L, maxWaitTime)) {
                        it.remove();
                    }
                }

            }
        }
    }
}
