// Stand-in for a BungeeCord proxy, which can't be had here: the API's own PluginManager loads and
// enables the plug-ins of a folder, then runs the command lines read from standard input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeProxy extends ProxyServer {

    private final Logger logger = Logger.getLogger("BungeeProxy");
    private final PluginManager pluginManager = new PluginManager(this); // its constructor asks for the logger
    private final CommandSender console = answering(CommandSender.class, "CONSOLE", permission -> true);
    private final ProxyConfig config = answering(ProxyConfig.class, null, null);
    private final File pluginsFolder;

    private BungeeProxy(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    /** Sets up the proxy and loads and enables the plug-in jars of the folder. */
    public static BungeeProxy start(File pluginsFolder) {
        BungeeProxy proxy = new BungeeProxy(pluginsFolder);
        ProxyServer.setInstance(proxy);
        proxy.pluginManager.detectPlugins(pluginsFolder);
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        return proxy;
    }

    /** A sender (or config) that has a name and permissions, prints what it is sent and answers the rest plainly. */
    static <T> T answering(Class<T> type, String name, Predicate<String> permission) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getName": return name;
                case "hasPermission": return permission.test((String) args[0]);
                case "sendMessage": System.out.println(ChatColor.stripColor(String.valueOf(args[0]))); return null;
                default: return method.getReturnType() == boolean.class ? false : null;
            }
        }));
    }

    /** "&lt;player&gt; [permission ...]: &lt;command line&gt;" or "console: &lt;command line&gt;". */
    public void handle(String line) {
        int colon = line.indexOf(':');
        if (colon < 0) {
            System.out.println("Expected <player> [permission ...]: <command line>, or console: <command line>");
            return;
        }
        List<String> words = Arrays.asList(line.substring(0, colon).trim().split("\\s+"));
        CommandSender sender = words.get(0).equals("console") ? console
                : answering(ProxiedPlayer.class, words.get(0), words.subList(1, words.size())::contains);
        String command = line.substring(colon + 1).trim().replaceFirst("^/", "");
        if (!pluginManager.dispatchCommand(sender, command)) {
            System.out.println("Unknown command: " + command);
        }
    }

    /** Argument: the plugins folder. */
    public static void main(String[] args) throws IOException {
        BungeeProxy proxy = start(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            proxy.handle(line);
        }
    }

    // What the plug-ins use is above; the rest of the proxy answers null or empty.
    @Override public String getName() { return "BungeeProxy"; }
    @Override public String getVersion() { return "stand-in"; }
    /**
     * Returns the key unchanged and ignores args, unlike BungeeCord, which looks the message up
     * and formats the arguments into it.
     */
    @Override public String getTranslation(String name, Object... args) { return name; }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return List.of(); }
    @Override public ProxiedPlayer getPlayer(String name) { return null; }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    @Override public Map<String, ServerInfo> getServers() { return Map.of(); }
    @Override public ServerInfo getServerInfo(String name) { return null; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
    @Override public ReconnectHandler getReconnectHandler() { return null; }
    @Override public void setReconnectHandler(ReconnectHandler handler) { }
    /**
     * Does nothing, unlike BungeeCord, where stop shuts the proxy down and disables its plug-ins.
     */
    @Override public void stop() { }
    @Override public void stop(String reason) { }
    @Override public void registerChannel(String channel) { }
    @Override public void unregisterChannel(String channel) { }
    @Override public Collection<String> getChannels() { return List.of(); }
    @Override public String getGameVersion() { return null; }
    @Override public int getProtocolVersion() { return 0; }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    @Override public TaskScheduler getScheduler() { return null; }
    @Override public int getOnlineCount() { return 0; }
    @Override public void broadcast(String message) { }
    @Override public void broadcast(BaseComponent... message) { }
    @Override public void broadcast(BaseComponent message) { }
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    @Override public ProxyConfig getConfig() { return config; }
    @Override public Collection<ProxiedPlayer> matchPlayer(String name) { return List.of(); }
    @Override public Title createTitle() { return null; }
    @Override public Unsafe unsafe() { return null; }
}
