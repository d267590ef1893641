/*
 * Checks each joining player at login and refuses entry on three configurable grounds: a
 * ProfileGenerator lookup that reports the player invalid, a name with punctuation or symbol
 * characters, and a name with CJK ideographs. onEnable stores the instance for static access,
 * loads config.yml and hands the bukkitfixer command to Commands. Commands flips the same Enable
 * keys that onPreLogin reads at each login, and each check has its own bypass permission.
 */
package top.cyrebex.fixer.bukkit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

import top.cyrebex.mojangapi.ProfileGenerator;

public class BukkitFixer extends JavaPlugin implements Listener{
	
    /**
     * Set in onEnable; Commands reaches the config through getInstance(), so it is null until the
     * plugin is enabled.
     */
    static BukkitFixer instance;

    @Override
	public void onEnable() {
    	instance = this;
		Bukkit.getConsoleSender().sendMessage(text("&aBukkit Fixer " + this.getDescription().getVersion() + " - example_dev"));
		Bukkit.getPluginManager().registerEvents(this, this);
		// saveDefaultConfig writes config.yml only when it is absent, so reloadConfig then has a
		// file to read.
		this.saveDefaultConfig();
		this.reloadConfig();
		// getCommand returns null unless bukkitfixer is declared in the plugin descriptor.
		getCommand("bukkitfixer").setExecutor(new Commands(this));
    }

	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(text("&aBukkit Fixer " + this.getDescription().getVersion() + " - example_dev"));
		this.saveDefaultConfig();
		this.reloadConfig();
	}
	
	public static BukkitFixer getInstance() {
		return instance;
	}
	
	/**
	 * Tests one UTF-16 char against two inclusive ranges, 0x4E00–0x9FA5 and 0xF900–0xFA2D; e.g.
	 * 0x4E2D is in the first and gives true, while 'A' (0x41) gives false.
	 */
	public static boolean isChinese(char oneChar){  
	    if( (oneChar>=0x4E00 && oneChar<=0x9FA5) || (oneChar>=0xF900 && oneChar<=0xFA2D)  ){  
	        return true;  
	    }  
	    else{  
	        return false;  
	    }  
	} 
	
	public boolean isSpecialString(String name) {  	  
		if (name.contains("&") || name.contains("@")
				|| name.contains("!") || name.contains("#")
				|| name.contains("$") || name.contains("%")
				|| name.contains("^") || name.contains("*")
				|| name.contains("(") || name.contains(")")
				|| name.contains("{") || name.contains("}")
				|| name.contains("，") || name.contains("。")
				|| name.contains("[") || name.contains("]")
				|| name.contains("“") || name.contains("”")
				|| name.contains("+") || name.contains("-")
				|| name.contains("=") || name.contains("|")
				|| name.contains("~") || name.contains("·")){
				return true;
		}
		// Beyond the listed characters, any char in one of five punctuation and width-form blocks
		// also counts; so "Steve_1" returns false (underscore is not listed), while "Ste-ve" or a
		// name with a fullwidth letter returns true.
		for(int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
	        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
	        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
	        		|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
	        		|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
	        		|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
	        		|| ub == Character.UnicodeBlock.VERTICAL_FORMS) {
	        	return true;
	        }
		}
	    return false;  	  
	} 
	
	@EventHandler
	public void onPreLogin(PlayerLoginEvent e) {
		if(e.getPlayer() != null) {
			Player p = e.getPlayer();
			String name = p.getName();
			if(getConfig().getBoolean("OfflineModeDetect.Enable")) {
				ProfileGenerator generator = new ProfileGenerator(p.getUniqueId().toString(), p, this);
				if(generator.getInValid()) {
					if(!p.hasPermission("offlinemodedetect.bypass")) {
						e.disallow(PlayerLoginEvent.Result.KICK_OTHER, text(getConfig().getString("OfflineModeDetect.Message")));
					}
				}
			}
			if(getConfig().getBoolean("SpecialString.Enable")) {
				if(isSpecialString(name)) {
					if(!p.hasPermission("specialstring.bypass")) {
						e.disallow(PlayerLoginEvent.Result.KICK_OTHER, text(getConfig().getString("SpecialString.Message")));
					}
				}
			}
			// Later disallow calls replace the result and message of earlier ones, so a name
			// failing several checks is kicked with the message of the last check that fails.
			for(int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
		        if (isChinese(c)) {
		        	if(getConfig().getBoolean("ChineseName.Enable")) {
		            	if(!p.hasPermission("chinesename.bypass")) {
		            		e.disallow(PlayerLoginEvent.Result.KICK_OTHER, text(getConfig().getString("ChineseName.Message")));
		            	}
		        	}
		        }
			}
		}
	}
	
    public String text(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
