/*
 * Server and client halves of a mod-integrity check exchanged over one custom channel. At login
 * the server stores a random token keyed by the MD5 of the player's name, sends both to the
 * client, and starts a timeout. The client answers with the MD5s of its game jar and mod files,
 * with the server's data appended. The server kicks the player unless the token matches and every
 * hash is in its configured list. Otherwise it marks the link verified, and timers disconnect
 * players still unverified after maxWaitTime. On the client, a stone texture with any fully
 * transparent pixel, or a mod unpacked as .class files, triggers a crash report.
 */
package net.pridaro;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.ModContainer;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;
import cpw.mods.fml.relauncher.FMLInjectionData;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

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
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.crash.CrashReport;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StringUtils;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

import org.apache.logging.log4j.Level;

@Mod(modid=AssWeCan.MODID, name=AssWeCan.NAME, version=AssWeCan.VERSION)
public class AssWeCan
{
	public static final String MODID = "AntiCheat3";
	public static final String NAME = "AntiCheat3";
	public static final String VERSION = "3.3.2";
	
	/**
	 * Outstanding login challenges, keyed by hashString(player name). Entries are added at login,
	 * set verified by onServerPacket, and dropped by CleanupTask after max(30000, maxWaitTime) ms.
	 */
	private static Map<String, LinkInfo> pendingLinks = Collections.synchronizedMap(new LinkedHashMap<String, LinkInfo>());
	/**
	 * Login time and a done flag for each connected player, used by checkTimeout. CleanupTask
	 * removes an entry once done is set.
	 */
	private static Map<EntityPlayerMP, PlayerInfo> playerInfos = Collections.synchronizedMap(new HashMap<EntityPlayerMP, PlayerInfo>());
	/**
	 * Hashes the server accepts. loadServerConfig refills it from the config, and onServerPacket
	 * reads it under the same instance lock.
	 */
	private static List<String> md5List = new ArrayList<String>();
	
	private static Configuration config;
	private static ChatComponentText kickMessage = new ChatComponentText("Invalid client data");
	/**
	 * Milliseconds a client has to reply. It is set only in loadServerConfig and is never below 0.
	 */
	private static int maxWaitTime;
	private static FMLEventChannel channel;

	
	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event)
	{
		// Separate instances go to the Forge bus (texture event) and the FML bus (login event), so
		// each bus delivers the event type it carries.
		MinecraftForge.EVENT_BUS.register(new ForgeEventHandler());
		FMLCommonHandler.instance().bus().register(new ForgeEventHandler());
		// The channel named MODID carries both the challenge and the reply. Registering this
		// instance routes the packets to onClientPacket and onServerPacket.
		channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(MODID);
		channel.register(this);
	
		config = new Configuration(new File(String.format(
			"%s/%s.cfg", event.getModConfigurationDirectory(), "AntiCheat")));
		
		// Runs CleanupTask at once and then every 3000 ms for the life of the process.
		new Timer().schedule(new CleanupTask(), 0, 3000);
	}
	
	@Mod.EventHandler
	public void Init(FMLInitializationEvent event)
	{
	}
	
	@Mod.EventHandler
	@SideOnly(Side.CLIENT)
	public void clientPostInit(FMLPostInitializationEvent event)
	{
		// modHashes must be filled before writeClientConfig copies its values into the MD5List
		// default.
		collectClientHashes();
		writeClientConfig();
	}
	
	@Mod.EventHandler
	@SideOnly(Side.SERVER)
	public void serverPostInit(FMLPostInitializationEvent event)
	{
		loadServerConfig();
	}

	@Mod.EventHandler
	@SideOnly(Side.SERVER)
	public void serverLoad(FMLServerStartingEvent event)
	{
		event.registerServerCommand(new Ac3Command());
	}
	
	
	
	
	/**
	 * Client-side map from jar file name or mod name to MD5. The same hash can appear under two
	 * keys, so readers put the values into a HashSet first.
	 */
	private static LinkedHashMap<String, String> modHashes = new LinkedHashMap<String, String>();
	
	
	/**
	 * Compute MD5 of file efficiently for big files
	 */
	private String computeMd5(File file) throws IOException, NoSuchAlgorithmException
	{
		// Maps the whole file read-only and digests it in one pass. Opening a directory throws an
		// IOException, and collectClientHashes relies on that to inspect unpacked mods.
		FileInputStream stream = new FileInputStream(file.getAbsoluteFile());
		MappedByteBuffer buffer = stream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(buffer);
		BigInteger number = new BigInteger(1, digest.digest());
		// BigInteger drops leading zeros, so the result can be shorter than 32 characters. Both
		// sides produce hashes this same way.
		String result = number.toString(16);
		stream.close();
		return result;
	}
	
	
	/**
	 * 客户端获得的MD5值
	 */
	private void writeClientConfig()
	{
		// Config.get only writes a default when the key is absent. The file therefore gains
		// MaxWaitTime 5000 and the client's current hashes as the MD5List, while existing values
		// are kept.
		config.load();
		Property property = config.get("general", "MaxWaitTime", 5000);
		property.comment = "Time wait for client reply at most (ms)";
		HashSet<String> hashes = new HashSet<String>(modHashes.values());
		config.get("MD5List", "ServerConfig", hashes.toArray(new String[hashes.size()]));
		config.save();
	}
	
	/**
	 *服务端获得的MD5值	 
	 */
	private synchronized void loadServerConfig()
	{
		// Synchronized on the mod instance, as onServerPacket is, so a reload from /ac3 never runs
		// while a reply is being checked.
		config.load();
		Property property = config.get("general", "MaxWaitTime", 5000);
		property.comment = "Time wait for client reply at most (ms)";
		maxWaitTime = property.getInt();
		// Negative settings become 0, which means any reply later than the login instant counts as
		// late.
		if (maxWaitTime < 0) maxWaitTime = 0;
		
		
		List<ModContainer> mods = Loader.instance().getModList();
		for (ModContainer mod : mods)
		{	
			try
			{
				// Only this mod's own source is hashed on the server. It becomes the default
				// MD5List when the config has none.
				if (mod.getModId().equalsIgnoreCase(MODID ))
				{
                    File source = mod.getSource();
		            String md5 = computeMd5(source);
                    FMLLog.log(Level.INFO, "%s modMd5:%s",mod.getName(), md5);
				    md5List.add(md5);
					break;
				}
			}
			catch (NoSuchAlgorithmException e)
			{
				FMLLog.log(Level.ERROR, "%s:%s", mod.getName(), e);
			}
			catch (IOException e)
			{
				// When the jar can't be read, the mod name is stored in place of a hash.
				md5List.add(mod.getName());
			}
		}
		
		// The list in the config wins over the computed default. For example, if the file already
		// lists two hashes, those two become md5List and the computed value is discarded.
		String[] list = config.get("MD5List", "ServerConfig", md5List.toArray(new String[md5List.size()])).getStringList();
		config.save();
		
		// Cleared and rebuilt from the config so a reload replaces the list rather than adding to
		// it.
		md5List.clear();
		for (int i = 0; i < list.length; i++)
		   md5List.add(list[i]);
				
		FMLLog.info("Server MD5List:");
		for (String md5 : md5List)
		    FMLLog.info("%s", md5);
	}
	
    
	/**
	 * One-shot check scheduled maxWaitTime + 50 ms after login, so the deadline has already passed
	 * when checkTimeout runs.
	 */
	public class PlayerTimeoutTask extends TimerTask
	{
		private EntityPlayerMP player;

		PlayerTimeoutTask(EntityPlayerMP player)
		{
			this.player = player;
		}
		
		@Override
		public void run()
		{
			// Skips the check when no world holds an entity under the player's display name.
			if (findPlayer(this.player.getDisplayName()) != null)
				checkTimeout(player);
		}
		
		private EntityPlayer findPlayer(String name)
		{
			for (WorldServer world : MinecraftServer.func_71276_C().field_71305_c)
			{
				EntityPlayer p = world.func_72924_a(name);
				if (p != null)
					return p;
			}
			return null;
		}
	}

	/**
	 * Acts only while the player still has a pending link, isn't done, and login time +
	 * maxWaitTime is in the past. For example, login at t=1000 with 5000 ms qualifies from t=6001.
	 */
	private void checkTimeout(EntityPlayerMP player)
	{	
		PlayerInfo info = playerInfos.get(player);
		if (pendingLinks.get(hashString((player.getDisplayName()))) != null && !info.done && info.time + maxWaitTime < System.currentTimeMillis())
		{
			// A verified player is only marked done, while an unverified one is disconnected
			// first. Either way done stops later checks.
			if (!pendingLinks.get(hashString(player.getDisplayName())).verified)
			player.field_71135_a.func_147360_c("Timed out");
			info.done = true;
		}
	}

	/**
	 * Periodic sweep that retries timeouts missed by PlayerTimeoutTask and drops stale entries
	 * from both maps.
	 */
	public class CleanupTask extends TimerTask
	{
	    public void run()
		{
			if (!playerInfos.isEmpty())
			{
				// Iterating a synchronized map needs its lock held by hand. checkTimeout
				// re-entering the same lock is allowed because Java monitors are re-entrant.
				synchronized (playerInfos)
				{
					Iterator<Map.Entry<EntityPlayerMP, PlayerInfo>> it = playerInfos.entrySet().iterator();
					while (it.hasNext())
					{	
						Map.Entry<EntityPlayerMP, PlayerInfo> entry = it.next();
					    EntityPlayerMP player = entry.getKey();
						PlayerInfo info = entry.getValue();
						if (info.done)
						{
							it.remove();
						}
						else
						{
							checkTimeout(player);
						}
					}
				}
			}

			if (!pendingLinks.isEmpty())
			{
				synchronized (pendingLinks)
				{
					Iterator<Map.Entry<String, LinkInfo>> it = pendingLinks.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry<String, LinkInfo> entry = it.next();
						LinkInfo link = entry.getValue();
						// Links live at least 30 s. With maxWaitTime 45000 they live 45 s, so a
						// link is never removed before its own deadline.
						if (System.currentTimeMillis() - link.time > Math.max(30000, maxWaitTime))
							it.remove();
					}
				}
			}
		}
	}

	public class ForgeEventHandler
	{
		@SubscribeEvent
		@SideOnly(Side.CLIENT)
		public void checkStoneTexture(TextureStitchEvent.Post event)
		{
			//Simple texture check
			ResourceLocation location = new ResourceLocation("textures/blocks/stone.png");
			try
			{
				IResource resource = Minecraft.func_71410_x().func_110442_L().func_110536_a(location);
				InputStream stream = resource.func_110527_b();
				BufferedImage image = ImageIO.read(stream);
				stream.close();
				for (int i = 0; i < image.getWidth(); i++)
				{
					for (int j = 0; j < image.getHeight(); j++)
					{
						// The shift is signed, so only alpha 0 gives 0. For example, 0x00FFFFFF >>
						// 24 is 0, but 0xFF808080 >> 24 is -1.
						if (image.getRGB(i, j) >> 24 == 0)
						{
							Minecraft.func_71410_x().func_71404_a(new CrashReport("error", new Throwable("Not allow transparent texture")));
						    return;
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		

		@SubscribeEvent
		@SideOnly(Side.SERVER)
		public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) throws UnsupportedEncodingException
		{
			if (event.player instanceof EntityPlayerMP)
			{
				EntityPlayerMP player = (EntityPlayerMP)event.player;	
				// The entry's timestamp starts the maxWaitTime window that checkTimeout measures.
				playerInfos.put(player, new PlayerInfo(System.currentTimeMillis()));
				String token = randomHex(32);
				// The payload begins with a comma so the client can append it straight after its
				// hash list. For example, "h1,h2" + ",tok,namehash" gives "h1,h2,tok,namehash".
				byte[] bytes = ("," + token + "," + hashString(player.getDisplayName())).getBytes("UTF-8");
				pendingLinks.put(hashString(player.getDisplayName()), new LinkInfo(token, System.currentTimeMillis()));
				
                ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
                FMLProxyPacket packet = new FMLProxyPacket(buffer, MODID);
				channel.sendTo(packet, player);
				// A new Timer thread per login runs the one-shot timeout check.
				new Timer().schedule(new PlayerTimeoutTask(player), maxWaitTime + 50);	
			}	
		}
	}
	 
	/**
	 * Picks each of length characters uniformly from the 16 hex digits. Login uses 32 digits for
	 * the token.
	 */
	private static String randomHex(int length)
	{
		String chars = "abcdef0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++)
		{
			int index = random.nextInt(chars.length());
			sb.append(chars.charAt(index));
		}
		return sb.toString();
	}
	
	@SubscribeEvent
	@SideOnly(Side.CLIENT)
	public void onClientPacket(FMLNetworkEvent.ClientCustomPacketEvent event) throws UnsupportedEncodingException
    {
		// Spaces are removed so the string can be appended with no extra spaces.
		String serverData = new String(event.packet.payload().array()).replace(" ", "").trim();
		Collection<String> hashes = new HashSet<String>(modHashes.values());
		String reply = "";
		for (String md5 : hashes)
			reply = reply + md5 + ",";
	    // Drops the trailing comma, so "a,b," becomes "a,b". An empty reply is left as is.
	    if (!StringUtils.func_151246_b(reply))	
			reply = reply.substring(0, reply.length() - 1);
	    
	    // The server's ",token,namehash" is appended unchanged, so the last two fields the server
	    // sees are the ones it sent.
	    reply = reply  + serverData;
	    try
		{
			byte[] bytes = reply.getBytes("UTF-8");
			ByteBuf buffer = Unpooled.wrappedBuffer(bytes);
            FMLProxyPacket packet = new FMLProxyPacket(buffer, MODID);
			channel.sendToServer(packet);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
        	
    }

	@SubscribeEvent
	@SideOnly(Side.SERVER)
	public synchronized void onServerPacket(FMLNetworkEvent.ServerCustomPacketEvent event) throws UnsupportedEncodingException
	{	
		// The last field is the link key and the one before it the token. All earlier fields are
		// client hashes, rejoined with commas only for the log line.
		String clientMd5s = new String(event.packet.payload().array()).replace(" ", "").trim();
    	String[] parts = clientMd5s.split(",");
    	clientMd5s = "";
    	// For example, "a1,b2,tok,h" splits into 4 parts, so parts 0 and 1 are hashes, part 2 is
    	// the token and part 3 is the key.
    	for (int i = 0; i < parts.length - 2; i++)
    		clientMd5s = clientMd5s + parts[i] + ",";
    	if (!StringUtils.func_151246_b(clientMd5s))
    	clientMd5s = clientMd5s.substring(0, clientMd5s.length() - 1).replace(" ", "").trim();
    	FMLLog.info("Client MD5:---%s", clientMd5s);
    	boolean matched = false;
        
    	// Fewer than two fields can't hold a token and a key, so the sender is kicked before any
    	// index is read.
    	if (parts.length < 2)
    	{
    		event.manager.func_150718_a(kickMessage);
    		return;
    	}
    	// An unknown key or a different token means the reply doesn't answer a live challenge.
    	LinkInfo link = pendingLinks.get(parts[parts.length-1]);
    	if (link == null || !link.token.equals(parts[parts.length-2]))
        {
            event.manager.func_150718_a(kickMessage);
        }
        else
        {  
        	// Each client hash must equal some md5List entry, ignoring case. The first one with no
        	// match kicks the player and leaves the link unverified.
        	for (int n =0 ; n<parts.length-2; n++)
        	{    	
        		for (int j =0; j < md5List.size(); j++)
        		{
        			if (md5List.get(j).equalsIgnoreCase(parts[n]))
        			{
        				matched = true;
        				break;
        		    }	
        			else
        			{
        				matched = false;
        			}
        		}
        		if (!matched)
        		{
        			event.manager.func_150718_a(kickMessage);
        			return;
        		}			
        	}
        
        	// Setting verified lets checkTimeout just mark the player done instead of
        	// disconnecting.
        	link.verified = true;
        }	
    }

	

	/**
	 * Unlike computeMd5, this output is always 32 lowercase hex characters, or "" if MD5 is
	 * unavailable. It is used as the pendingLinks key on both the login and reply paths.
	 */
	private static String hashString(String sourceString)
	{
		String resultString = "";
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sourceString.getBytes());
			byte byteData[] = md.digest();
			StringBuffer sb = new StringBuffer("");
			
			for (int t = 0; t < byteData.length; t++)
			{
				// Bytes are signed, so -1 becomes 255 ("ff"). Values below 16 get a leading zero,
				// so 5 becomes "05".
				int i = byteData[t];
				if (i < 0)
					i += 256;
				if (i < 16)
					sb.append("0");
				sb.append(Integer.toHexString(i));
			}	
			resultString = sb.toString();		
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Mutable per-player state shared by the timer threads and the login handler.
	 */
	private class PlayerInfo
	{
		long time;
		boolean done;

		PlayerInfo(long time)
		{
			this.time = time;
			this.done = false;
		}
	}

	/**
	 * One challenge: the token sent, when it was issued, and whether a matching reply arrived.
	 */
	private class LinkInfo
	{
        long time;
		String token;
		boolean verified;


		LinkInfo(String token,long time)
		{
			this.time = time;
			this.token = token;
			this.verified = false;
		}
	}
	 
	 
	/**
	 * 递归扫描mods文件夹里的所有.jar和.zip和.litemod文件
	 */
	private void scanModJars(File f)
	{
		// Hashes the archives inside f and recurses into subdirectories whose name equals data[4].
		Object[] data = FMLInjectionData.data();
		String modsName = (String) data[4];
		if (f.isDirectory())
		{
			File[] folder = f.listFiles();
		    for (File file : folder)
			{
		    	// Plain files and the matching directory are handled. Other subdirectories are
		    	// skipped.
		    	if(!file.isDirectory() || file.getName().equals(modsName))
				{
					String md5;
					if (file.getName().endsWith(".jar") || file.getName().endsWith(".zip") || file.getName().endsWith(".litemod"))
					{
				        try
						{
						    md5 = computeMd5(file);//得到mods文件夹里的.jar或.zip或.litemod文件的MD5值
							// Content already present under any key is not added again, so
							// identical archives give one entry.
							if (!modHashes.containsValue(md5))
							{
								FMLLog.info("modjar----%s:%s",file.getName(), md5);
								modHashes.put(file.getName(), md5);
							}
						}
						catch (NoSuchAlgorithmException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					// Called for plain files as well, where isDirectory is false and the call
					// returns at once.
					scanModJars(file);//递归
				}
			}
		}
	}
	
	
    

	/**
	 * 把游戏jar、已加载模组以及mods文件夹里所有.jar和.zip和.litemod文件的MD5值加入modHashes
	 */
	private void collectClientHashes()
	{        
		try
		{
			// The jar that defines the game's main class is hashed first, then each loaded mod,
			// then the mods folder.
			Class gameMain = Class.forName("net.minecraft.client.main.Main");
					
			// Current jar
			String path = gameMain.getProtectionDomain().getCodeSource().getLocation().getPath().split("!")[0];
			path = URLDecoder.decode(path, "UTF-8").replaceFirst("^file:", ""); //decoding URL
			File jar = new File(path);
			
			String md5 = null;
			try
			{
				md5 = computeMd5(jar);
				FMLLog.info("jar---%s:%s", jar.getName(),md5);
				modHashes.put(jar.getName(), md5);
			}
			catch (NoSuchAlgorithmException e)
			{
				FMLLog.log(Level.ERROR, "%s:%s", "GameJarERROR", e);
			}
			catch (IOException e)
			{
				FMLLog.log(Level.ERROR, "%s:%s", "GameJarERROR", e);
				
			}
		}
		catch (ClassNotFoundException e)
		{
			FMLLog.log(Level.ERROR, "%s:%s" , "GameJarERROR" , e);
		}
		catch (UnsupportedEncodingException e)
		{
			FMLLog.log(Level.ERROR, "%s:%s" , "GameJarERROR" , e);
		}
		

        List<ModContainer> mods = Loader.instance().getModList();
        for (ModContainer mod : mods)
		{
            File source = mod.getSource();
            String md5;
             
            try
			{
				// These three names are not hashed as mods.
				if(!mod.getName().equals("Forge Mod Loader") && !mod.getName().equals("Minecraft Forge") && !mod.getName().equals("Minecraft Coder Pack"))
				{
				    md5 = computeMd5(source);//得到当前模组的MD5值
					FMLLog.info("modjar----%s:%s",mod.getName(), md5);
					modHashes.put(mod.getName(), md5);
					
					// The folder scan sits inside the loop and repeats for each hashed mod.
					// Repeats add nothing because scanModJars skips hashes already stored.
					Object[] data = FMLInjectionData.data();
					File f = (File) data[6];
		            File modsFile = new File(f, "mods");	
		            scanModJars(modsFile);

				}
			}
			catch (NoSuchAlgorithmException e)
			{
				FMLLog.log(Level.ERROR, "%s:%s", mod.getName(), e);
                              
			}
			catch (IOException e)
			{
				FMLLog.log(Level.ERROR, "%s:%s", mod.getName(), e);
				// A source that can't be read as a file is searched for .class files. If any are
				// found, the client gets a crash report.
				if (hasUnpackedClass(source))
				{
				    Minecraft.func_71410_x().func_71404_a(new CrashReport("error", new Throwable("Not allow unpacked mod")));
				}
            }
        }
	}
   
    
    
    
    
    /**
     * Recursively check the directory for unpacked classes to disallow
     */
    private boolean hasUnpackedClass(File dir)
    {
		// Depth-first search that stops at the first .class file found at any depth.
		if (dir.isDirectory())
		{
		    File[] list = dir.listFiles();
		    for (File file : list)
			{
				if (file.getName().endsWith(".class"))
				{
					FMLLog.log(Level.ERROR, "[%s] ,Not allow unpacked mod", file.getName());
					return true;
				}
				else if (hasUnpackedClass(file))
				{
					return true;
				}
			}
		}
		return false;
    }    
    
    
    
    
    
    
	/**
	 * /ac3 command. "reload" reruns loadServerConfig, "help" lists it, and anything else prints
	 * the hint.
	 */
	public class Ac3Command implements ICommand 
	{
		private static final String help = "Type \"/ac3 help\" for more infomation";
		
		/**
		 * Returning 0 makes every command compare as equal to this one.
		 */
		public int compareTo(Object arg0)
		{
			return 0;
		}

		public String func_71517_b()
		{
			return "ac3";
		}

		public String func_71518_a(ICommandSender p_71518_1_)
		{
			return null;
		}

		public List func_71514_a()
		{
			return null;
		}

		public void func_71515_b(ICommandSender cs, String[] args)
		{
			// Only a single argument is acted on. No argument or several print the help hint.
			if (args.length == 1)
			{
				if ("reload".equalsIgnoreCase(args[0]))
				{	
					loadServerConfig();
					cs.func_145747_a(new ChatComponentText("Configuration reloaded"));
				    return;
				}
				else if ("help".equalsIgnoreCase(args[0]))
				{
					
					cs.func_145747_a(new ChatComponentText("/ac3 reload - Reload configuration"));
 					return;
				}
			}
			cs.func_145747_a(new ChatComponentText(help));
		}

		@Override
		public boolean func_71519_b(ICommandSender cs)
		{
			// Player senders are allowed when func_152596_g returns true for their func_146103_bH
			// value. The dedicated server console is always allowed, and all other senders are
			// refused.
			boolean hasPermission = false;
			if (cs instanceof EntityPlayer)
			{
				EntityPlayer player = (EntityPlayer) cs;
				hasPermission = MinecraftServer.func_71276_C().func_71203_ab().func_152596_g(player.func_146103_bH());
			}
			else if (cs instanceof DedicatedServer)
			{
				hasPermission = true;
			}
			
			return hasPermission;
		}

		@Override
		public List func_71516_a(ICommandSender p_71516_1_, String[] p_71516_2_)
		{
			return null;
		}

		@Override
		public boolean func_82358_a(String[] p_82358_1_, int p_82358_2_)
		{
			return false;
		}
	}

}
