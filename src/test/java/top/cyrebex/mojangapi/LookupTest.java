/*
 * Tests the three name-to-UUID lookups, ProfileFetcher, MCAPIDE and MCUUIDProfile, against the
 * account service. The service starts once on a free loopback port with 120 generated accounts,
 * and mojangapi.host is pointed at it before any test runs. ProfileFetcher's UUID byte conversion
 * is also checked.
 */
package top.cyrebex.mojangapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.AccountService;

/** Name lookups against the stand-in of the account web services, on a free loopback port. */
class LookupTest {

    static final Map<String, UUID> accounts = new LinkedHashMap<>();
    static HttpServer server;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        StringBuilder file = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            // nameUUIDFromBytes gives each name, Player0 to Player119, a fixed UUID, so the file
            // and the map agree.
            accounts.put("Player" + i, UUID.nameUUIDFromBytes(("Player" + i).getBytes()));
            file.append("Player" + i + " " + accounts.get("Player" + i) + "\n");
        }
        Files.writeString(dir.resolve("accounts.txt"), file);
        server = AccountService.start(0, dir.resolve("accounts.txt"));
        System.setProperty("mojangapi.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void profileFetcherKeysEveryNameOfEveryBatch() throws Exception {
        List<String> names = new ArrayList<>(accounts.keySet());
        // "Nobody" goes in at index 60, mid-list, so the map must still hold exactly the 120 known
        // names and no entry for it.
        names.add(60, "Nobody");
        // Both constructors are run; each must give the same result.
        for (ProfileFetcher fetcher : List.of(new ProfileFetcher(names), new ProfileFetcher(names, false))) {
            Map<String, ProfileFetcher.GameProfile> profiles = fetcher.call();
            assertEquals(accounts.size(), profiles.size());
            accounts.forEach((name, uuid) -> assertEquals(uuid, profiles.get(name).getUuid()));
            assertNull(profiles.get("Nobody"));
        }
    }

    @Test
    void mcapideGivesTheDashedUuidOrNull() throws Exception {
        // The lower-case name still finds Player7, because the service matches names ignoring
        // case, and the UUID comes back with dashes.
        assertEquals(accounts.get("Player7").toString(), new MCAPIDE().getUUID("player7"));
        assertNull(new MCAPIDE().getUUID("Nobody"));
    }

    @Test
    void mcuuidProfileStoresTheUuidOrNull() throws Exception {
        // MCUUIDProfile keeps the UUID without dashes, as the service sends it.
        assertEquals(accounts.get("Player8").toString().replace("-", ""), new MCUUIDProfile("Player8").getProfile("Player8").getUuid());
        // For an unknown name the service answers "No UUID Found", which must come back as a null
        // UUID.
        assertNull(new MCUUIDProfile("Nobody").getProfile("Nobody").getUuid());
    }

    @Test
    void uuidBytesRoundTripAndOnlySixteenAreTaken() {
        ProfileFetcher fetcher = new ProfileFetcher(List.of(), false);
        UUID uuid = UUID.randomUUID();
        assertEquals(uuid, fetcher.fromBytes(fetcher.toBytes(uuid)));
        // A UUID is 16 bytes, so 15 are refused.
        assertThrows(IllegalArgumentException.class, () -> fetcher.fromBytes(new byte[15]));
    }
}
