// Stand-in for the Bukkit API's command executor, which only a Bukkit server supplies.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
