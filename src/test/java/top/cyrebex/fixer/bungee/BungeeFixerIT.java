/*
 * Integration tests that start one proxy for the whole class on a shared temporary plugins folder
 * holding the built jar. They send it command lines as a named player or as the console and check
 * both the printed replies and the saved config.yml. Because the proxy and the folder are shared,
 * a change made in one test stays for the next, so each test checks a different setting.
 */
package top.cyrebex.fixer.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.BungeeProxy;
import top.cyrebex.fixer.Output;

/** /bungeefixer in the stand-in proxy, which loads BungeeFixer from the packaged jar. */
class BungeeFixerIT {

    @TempDir
    static Path plugins;
    static BungeeProxy proxy;

    @BeforeAll
    static void start() throws Exception {
        Files.copy(Path.of("target/fixer-1.0.jar"), plugins.resolve("fixer-1.0.jar"));
        proxy = BungeeProxy.start(plugins.toFile());
    }

    String run(String... lines) throws Throwable {
        return Output.of(() -> {
            for (String line : lines) {
                proxy.handle(line);
            }
        });
    }

    String config() throws Exception {
        return Files.readString(plugins.resolve("BungeeFixer/config.yml"));
    }

    @Test
    void aPlayerGetsUsageAndSwitchesACheckInTheProxysConfig() throws Throwable {
        // Without bungeefixer.command, bare /bungeefixer still prints the three usage lines; with
        // it, a subcommand that lacks its value prints only its own usage line.
        assertEquals("/bungeefixer offlinedetect [true/false]\n/bungeefixer specialstring [true/false]\n"
                + "/bungeefixer chinesename [true/false]\n/bungeefixer chinesename [true/false]\n"
                + "You setted Chinese Name Detection to false", run("alex: bungeefixer",
                "alex bungeefixer.command: bungeefixer chinesename", "alex bungeefixer.command: bungeefixer chinesename false"));
        assertTrue(config().contains("ChineseName:\n  Enable: false"));
    }

    @Test
    void noPermissionTheConsoleOrAValueThatIsNotABooleanChangeNothing() throws Throwable {
        // Even the console, which holds every permission, gets no reply and changes nothing.
        assertEquals("", run("alex: bungeefixer specialstring", "alex: bungeefixer specialstring false",
                "console: bungeefixer specialstring false", "alex bungeefixer.command: bungeefixer specialstring yes"));
        assertTrue(config().contains("SpecialString:\n  Enable: true"));
    }
}
