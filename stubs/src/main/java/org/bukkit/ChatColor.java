// Stand-in for the Bukkit API's chat colours, which only a Bukkit server supplies.
package org.bukkit;

public enum ChatColor {
    ;

    /** Turns each altColorChar that precedes a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
