// Stand-in for the Bukkit API's command, which only a Bukkit server supplies.
package org.bukkit.command;

public abstract class Command {

    /** Runs the command for the sender, as the server does when a command line names it. */
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
