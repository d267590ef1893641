/*
 * Handles /bukkitfixer for senders with bukkitfixer.command: no arguments prints the three usage
 * lines, one known subcommand prints its own line, and a subcommand plus true or false switches
 * that check's Enable key in the plugin config.
 */
package top.cyrebex.fixer.bukkit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {

	private BukkitFixer plugin;
	public Commands(BukkitFixer plugin) {
		this.plugin = plugin;
	}
	 	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders without the permission, unknown subcommands, more than two arguments and values
		// other than true or false all get no reply; returning true keeps Bukkit from printing its
		// own usage text.
		if(sender.hasPermission("bukkitfixer.command")) {
			if(args.length == 0) {
				sender.sendMessage(text("&a/bukkitfixer offlinedetect [true/false]"));
				sender.sendMessage(text("&a/bukkitfixer specialstring [true/false]"));
				sender.sendMessage(text("&a/bukkitfixer chinesename [true/false]"));
			}
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("offlinedetect")) {
					sender.sendMessage(text("&a/bukkitfixer offlinedetect [true/false]"));
				}
				if(args[0].equalsIgnoreCase("specialstring")) {
					sender.sendMessage(text("&a/bukkitfixer specialstring [true/false]"));
				}
				if(args[0].equalsIgnoreCase("chinesename")) {
					sender.sendMessage(text("&a/bukkitfixer chinesename [true/false]"));
				}
			}
			if(args.length == 2) {
				if(args[0].equalsIgnoreCase("offlinedetect")) {
					if(isBoolean(args[1])) {
						// The value changes in memory, saveConfig writes it to config.yml, and
						// reloadConfig reads the file back, so later getConfig() calls, such as
						// those at login, see the stored value; parseBoolean ignores case, so
						// "TRUE" stores true.
						BukkitFixer.getInstance().getConfig().set("OfflineModeDetect.Enable", Boolean.parseBoolean(args[1]));
						BukkitFixer.getInstance().saveConfig();
						BukkitFixer.getInstance().reloadConfig();
						sender.sendMessage(text("&aYou setted Offline Mode Detection to " + args[1]));
					}
				}
				if(args[0].equalsIgnoreCase("specialstring")) {
					if(isBoolean(args[1])) {
						BukkitFixer.getInstance().getConfig().set("SpecialString.Enable", Boolean.parseBoolean(args[1]));
						BukkitFixer.getInstance().saveConfig();
						BukkitFixer.getInstance().reloadConfig();
						sender.sendMessage(text("&aYou setted Special String Detection to " + args[1]));
					}
				}
				if(args[0].equalsIgnoreCase("chinesename")) {
					if(isBoolean(args[1])) {
						BukkitFixer.getInstance().getConfig().set("ChineseName.Enable", Boolean.parseBoolean(args[1]));
						BukkitFixer.getInstance().saveConfig();
						BukkitFixer.getInstance().reloadConfig();
						sender.sendMessage(text("&aYou setted Chinese Name Detection to " + args[1]));
					}
				}
			}
		}
		return true;
	}
	
    /**
     * Case-insensitive match, so "False" and "TRUE" pass but "yes" or "1" does not.
     */
    public Boolean isBoolean(String s) {
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false");
    }
    
    public String text(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
