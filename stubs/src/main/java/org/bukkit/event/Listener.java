// Stand-in for the Bukkit API's event listener, which only a Bukkit server supplies.
package org.bukkit.event;

public interface Listener {
}
