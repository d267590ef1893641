// Stand-in for the Bukkit API's command sender, which only a Bukkit server supplies.
package org.bukkit.command;

public interface CommandSender {

    boolean hasPermission(String name);

    void sendMessage(String message);
}
