// Stand-in for the Bukkit API's plug-in command, which only a Bukkit server supplies.
package org.bukkit.command;

/** A command named in a plug-in's plugin.yml, run by the executor the plug-in sets. */
public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
