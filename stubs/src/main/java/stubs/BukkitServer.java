// Stand-in for a Bukkit server's part, which can't be had here: it loads the plug-ins of a
// folder, enables them, fires logins and runs console commands read from standard input, and
// disables the plug-ins at the end of input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitServer {

    public final List<JavaPlugin> plugins = new ArrayList<>();

    /** Loads each jar of the folder through a class loader over it, as the main its plugin.yml names, and enables it. */
    public BukkitServer(File pluginsFolder) throws Exception {
        for (File jar : pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, BukkitServer.class.getClassLoader());
            try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
                String main = new PluginDescriptionFile(stream).getMain();
                plugins.add((JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance());
            }
        }
        plugins.forEach(Bukkit.getPluginManager()::enablePlugin);
    }

    /**
     * "login &lt;name&gt; &lt;uuid&gt; [permission ...]" fires a login and prints its outcome; any other line
     * runs as a command from the console.
     */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("login") && words.length >= 3) {
            List<String> permissions = Arrays.asList(words).subList(3, words.length);
            PlayerLoginEvent event = new PlayerLoginEvent(new Player() {
                public String getName() {
                    return words[1];
                }

                public UUID getUniqueId() {
                    return UUID.fromString(words[2]);
                }

                public boolean hasPermission(String name) {
                    return permissions.contains(name);
                }
            });
            Bukkit.getPluginManager().callEvent(event);
            System.out.println(event.getResult() == PlayerLoginEvent.Result.ALLOWED ? "Login allowed"
                    : "Login refused: " + net.md_5.bungee.api.ChatColor.stripColor(event.getKickMessage()));
        } else {
            run(Bukkit.getConsoleSender(), words);
        }
    }

    /** Runs the command the first word names, with the rest as its arguments. */
    public void run(CommandSender sender, String... words) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        System.out.println("Unknown command: " + words[0]);
    }

    public void stop() {
        plugins.forEach(Bukkit.getPluginManager()::disablePlugin);
    }

    /** Argument: the plugins folder. */
    public static void main(String[] args) throws Exception {
        BukkitServer server = new BukkitServer(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
    }
}
