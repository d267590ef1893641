/*
 * Handles /bungeefixer on the proxy, only for senders that are players; any other sender, such as
 * the console, gets no reply. It follows the Bukkit command, but the bare usage list needs no
 * permission while each subcommand needs bungeefixer.command, and a valid true or false writes
 * that check's Enable key through BungeeFixer's config.
 */
package top.cyrebex.fixer.bungee;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Commands extends Command{
	
	public Commands() {
		// The name passed to the superclass is the command label, so players type /bungeefixer.
		super("bungeefixer");
	}
	 	
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			if(args.length == 0) {
				sender.sendMessage(text("&a/bungeefixer offlinedetect [true/false]"));
				sender.sendMessage(text("&a/bungeefixer specialstring [true/false]"));
				sender.sendMessage(text("&a/bungeefixer chinesename [true/false]"));
			}
			if(args.length == 1) {
				// A subcommand without permission, an unknown one, or more than two arguments
				// gives no reply.
				if(args[0].equalsIgnoreCase("offlinedetect") && sender.hasPermission("bungeefixer.command")) {
					sender.sendMessage(text("&a/bungeefixer offlinedetect [true/false]"));
				}
				if(args[0].equalsIgnoreCase("specialstring") && sender.hasPermission("bungeefixer.command")) {
					sender.sendMessage(text("&a/bungeefixer specialstring [true/false]"));
				}
				if(args[0].equalsIgnoreCase("chinesename") && sender.hasPermission("bungeefixer.command")) {
					sender.sendMessage(text("&a/bungeefixer chinesename [true/false]"));
				}
			}
			if(args.length == 2) {
				if(args[0].equalsIgnoreCase("offlinedetect") && sender.hasPermission("bungeefixer.command")) {
					// isBoolean is checked before any write, so an invalid value leaves the config
					// unchanged; parseBoolean ignores case, so "TRUE" stores true.
					if(isBoolean(args[1])) {
						// Set, save and reload follow the same order as the Bukkit command.
						BungeeFixer.getInstance().getConfig().set("OfflineModeDetect.Enable", Boolean.parseBoolean(args[1]));
						BungeeFixer.getInstance().saveConfig();
						BungeeFixer.getInstance().reloadConfig();
						sender.sendMessage(text("&aYou setted Offline Mode Detection to " + args[1]));
					}
				}
				if(args[0].equalsIgnoreCase("specialstring") && sender.hasPermission("bungeefixer.command")) {
					if(isBoolean(args[1])) {
						BungeeFixer.getInstance().getConfig().set("SpecialString.Enable", Boolean.parseBoolean(args[1]));
						BungeeFixer.getInstance().saveConfig();
						BungeeFixer.getInstance().reloadConfig();
						sender.sendMessage(text("&aYou setted Special String Detection to " + args[1]));
					}
				}
				if(args[0].equalsIgnoreCase("chinesename") && sender.hasPermission("bungeefixer.command")) {
					if(isBoolean(args[1])) {
						BungeeFixer.getInstance().getConfig().set("ChineseName.Enable", Boolean.parseBoolean(args[1]));
						BungeeFixer.getInstance().saveConfig();
						BungeeFixer.getInstance().reloadConfig();
						sender.sendMessage(text("&aYou setted Chinese Name Detection to " + args[1]));
					}
				}
			}
		}
	}
	
    /**
     * Case-insensitive; any other word returns false and logs a line to the proxy console, not to
     * the sender, so the player sees nothing.
     */
    public Boolean isBoolean(String s) {
		if(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
			return true;
		}
		ProxyServer.getInstance().getLogger().info("Result must be BOOLEAN!");
		return false;
    }
    
    public String text(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
