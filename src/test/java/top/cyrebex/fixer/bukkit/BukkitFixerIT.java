/*
 * Integration tests that copy the built jar into a fresh temporary plugins folder and start a
 * BukkitServer on it before each test. They drive logins and /bukkitfixer commands through handle
 * and compare what the server prints. One account web service starts for the whole class on a free
 * port, and the mojangapi.host system property is set to its address. Because each test gets its
 * own folder, a config change made in one test never reaches another.
 */
package top.cyrebex.fixer.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.AccountService;
import stubs.BukkitServer;
import top.cyrebex.fixer.Output;

/** BukkitFixer in the stand-in server, loaded from the packaged jar, with the web stand-in. */
class BukkitFixerIT {

    /**
     * OTHER differs from DEV only in its last digit, so comparing it with example_dev's UUID
     * fails.
     */
    static final String DEV = "3d6c1a7e-52f0-4b8e-9a41-7c2d5e8f0b13"; // example_dev in stubs/accounts.txt
    static final String OTHER = "3d6c1a7e-52f0-4b8e-9a41-7c2d5e8f0b14";
    /**
     * Each expected refusal is "Login refused: " plus the kick message with its colours stripped,
     * as BukkitServer prints it.
     */
    static final String OFFLINE = "Login refused: Offline-mode accounts may not join this server.";
    static final String SPECIAL = "Login refused: Your name may not hold special characters.";
    static final String CHINESE = "Login refused: Your name may not hold Chinese characters.";

    @TempDir
    Path plugins;
    BukkitServer server;
    String banner;

    @BeforeAll
    static void startWeb() throws Exception {
        // Port 0 lets the system pick a free port; the service is never stopped and lives as long
        // as the test JVM.
        HttpServer web = AccountService.start(0, Path.of("stubs/accounts.txt"));
        System.setProperty("mojangapi.host", "http://127.0.0.1:" + web.getAddress().getPort());
    }

    @BeforeEach
    void start() throws Throwable {
        Files.copy(Path.of("target/fixer-1.0.jar"), plugins.resolve("fixer-1.0.jar"));
        // What enabling the plug-ins prints is kept as banner for the first test to check.
        banner = Output.of(() -> server = new BukkitServer(plugins.toFile()));
    }

    @AfterEach
    void stop() {
        // Disabling drops the plug-in's listeners from the static Bukkit plug-in manager; without
        // it, listeners from earlier tests would also handle later logins.
        server.stop();
    }

    /**
     * Runs the lines in order and returns everything they printed, one printed message per line.
     */
    String run(String... lines) throws Throwable {
        return Output.of(() -> {
            for (String line : lines) {
                server.handle(line);
            }
        });
    }

    @Test
    void startWritesTheBundledConfigOnlyWhenNoneExists() throws Throwable {
        assertEquals("Bukkit Fixer 1.0 - example_dev", banner);
        Path config = plugins.resolve("BukkitFixer/config.yml");
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        // Editing the saved file and then restarting shows that the file is read on start and not
        // replaced by the bundled copy.
        Files.writeString(config, Files.readString(config).replace("special characters.", "symbols."));
        // The old server is stopped first so that its listener doesn't handle the login as well.
        server.stop();
        server = new BukkitServer(plugins.toFile());
        // With offlinemodedetect.bypass the UUID check lets the login through, so only the
        // special-character check can refuse "a&b".
        assertEquals("Login refused: Your name may not hold symbols.", run("login a&b " + OTHER + " offlinemodedetect.bypass"));
    }

    @Test
    void specialStringRefusesListedSymbolsAndPunctuationBlocksUnlessBypassed() throws Throwable {
        // A listed symbol (@) and the em dash U+2014 are both refused; specialstring.bypass lets
        // the symbol through, and letters, digits and underscore pass.
        assertEquals(SPECIAL + "\n" + SPECIAL + "\n" + "Login allowed\nLogin allowed", run(
                "login ex@mple " + OTHER + " offlinemodedetect.bypass",
                "login ex\u2014ample " + OTHER + " offlinemodedetect.bypass",
                "login ex@mple " + OTHER + " offlinemodedetect.bypass specialstring.bypass",
                "login Plain_Name9 " + OTHER + " offlinemodedetect.bypass"));
    }

    @Test
    void chineseNameRefusesBothRangesUnlessBypassed() throws Throwable {
        // U+4E00 and U+9FA5 are the ends of the 4E00–9FA5 ideograph range, and U+FA2D lies in the
        // compatibility ideographs; chinesename.bypass lets even U+9FA5 through.
        assertEquals(CHINESE + "\n" + CHINESE + "\nLogin allowed", run(
                "login ab\u4E00 " + OTHER + " offlinemodedetect.bypass",
                "login \uFA2D " + OTHER + " offlinemodedetect.bypass",
                "login \u9FA5 " + OTHER + " offlinemodedetect.bypass chinesename.bypass"));
    }

    @Test
    void offlineModeDetectRefusesAnyButTheAccountsOwnUuidUnlessBypassed() throws Throwable {
        // Only the account's own UUID is allowed; a wrong UUID and a name with no account are both
        // refused, unless the player holds the bypass.
        assertEquals("Login allowed\n" + OFFLINE + "\n" + OFFLINE + "\nLogin allowed", run(
                "login example_dev " + DEV,
                "login example_dev " + OTHER,
                "login nobody_here " + DEV,
                "login example_dev " + OTHER + " offlinemodedetect.bypass"));
    }

    @Test
    void aLookupThatFailsLeavesThePlayerValid() throws Throwable {
        String host = System.getProperty("mojangapi.host");
        // Nothing listens on loopback port 1, so the connection is refused; the finally block
        // restores the JVM-wide property for the other tests.
        System.setProperty("mojangapi.host", "http://127.0.0.1:1");
        try {
            assertEquals("Login allowed", run("login nobody_here " + OTHER));
        } finally {
            System.setProperty("mojangapi.host", host);
        }
    }

    @Test
    void aSwitchedOffCheckRefusesNobody() throws Throwable {
        // "FALSE" in capitals also switches the check off, so the value is read ignoring case; the
        // next login then passes despite an ideograph, a symbol and a UUID that does not match.
        run("bukkitfixer offlinedetect false", "bukkitfixer specialstring FALSE", "bukkitfixer chinesename false");
        assertEquals("Login allowed", run("login \u4E00@ " + OTHER));
    }

    @Test
    void commandGivesUsageAndSwitchesSavesAndReloadsTheConfig() throws Throwable {
        // Bare /bukkitfixer prints all three usage lines; a subcommand without a value prints only
        // its own line.
        assertEquals("/bukkitfixer offlinedetect [true/false]\n/bukkitfixer specialstring [true/false]\n"
                + "/bukkitfixer chinesename [true/false]\n/bukkitfixer chinesename [true/false]",
                run("bukkitfixer", "bukkitfixer chinesename"));
        // The switch takes effect on the next login without a restart.
        assertEquals("You setted Special String Detection to false\nLogin allowed",
                run("bukkitfixer specialstring false", "login a&b " + OTHER + " offlinemodedetect.bypass"));
        // The saved YAML nests Enable under SpecialString with a two-space indent.
        assertTrue(Files.readString(plugins.resolve("BukkitFixer/config.yml")).contains("SpecialString:\n  Enable: false"));
    }

    @Test
    void aValueThatIsNotABooleanOrASenderWithoutPermissionChangesNothing() throws Throwable {
        List<String> replies = new ArrayList<>();
        // A sender that holds no permission and records its replies instead of printing them.
        CommandSender player = new CommandSender() {
            public boolean hasPermission(String name) {
                return false;
            }

            public void sendMessage(String message) {
                replies.add(message);
            }
        };
        server.run(player, "bukkitfixer");
        server.run(player, "bukkitfixer", "specialstring", "false");
        // No reply at all, not even usage, so a sender without permission is turned away before
        // usage is printed.
        assertEquals(List.of(), replies);
        // "yes" is not a boolean: the console gets no reply, and the next login is still refused.
        assertEquals("", run("bukkitfixer specialstring yes"));
        assertEquals(SPECIAL, run("login a&b " + OTHER + " offlinemodedetect.bypass"));
    }
}
