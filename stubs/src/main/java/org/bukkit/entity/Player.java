// Stand-in for the Bukkit API's player, which only a Bukkit server supplies.
package org.bukkit.entity;

import java.util.UUID;

public interface Player {

    String getName();

    UUID getUniqueId();

    boolean hasPermission(String name);
}
