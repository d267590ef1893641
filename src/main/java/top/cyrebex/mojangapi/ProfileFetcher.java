/*
 * Resolves player names to profiles by POSTing them as JSON arrays, at most 100 per request, and
 * collecting the replies into a map keyed by each reply's name. call() runs the batches in order,
 * pausing between them when rate limiting is on, and turns each undashed id into a UUID. toBytes
 * and fromBytes convert a UUID to and from 16 bytes.
 */
package top.cyrebex.mojangapi;

import com.google.common.collect.ImmutableList;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class ProfileFetcher implements Callable<Map<String, ProfileFetcher.GameProfile>> {

    /**
     * A double so that names.size() / PROFILES_PER_REQUEST divides in floating point and ceil
     * rounds a partial batch up; integer division would give 2 for 250 names and drop the last 50.
     */
    private final double PROFILES_PER_REQUEST = 100;
    private final String PROFILE_URL = System.getProperty("mojangapi.host", "https://api.mojang.com") + "/profiles/minecraft";
    private final Gson gson = new Gson();
    private final List<String> names;
    private final boolean rateLimiting;
    private HttpURLConnection connection;

    public ProfileFetcher(List<String> names, boolean rateLimiting) {
        // Copied, so later changes to the caller's list do not reach this fetcher; a null element
        // makes copyOf throw.
        this.names = ImmutableList.copyOf(names);
        this.rateLimiting = rateLimiting;
    }

    /**
     * Also opens a connection at once, which getURL() returns; call() opens one for each batch.
     * A creation failure is printed.
     */
    public ProfileFetcher(List<String> names) {
        //default to rate limiting
        this(names, true);
        try {
			this.connection = createConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    @Override
    public Map<String, GameProfile> call() throws InterruptedException, IOException {
        Map<String, ProfileFetcher.GameProfile> uuidMap = new HashMap<String, ProfileFetcher.GameProfile>();
        // Example: 250 names give ceil(2.5) = 3 requests over [0,100), [100,200) and [200,250); an
        // empty list gives 0 requests and an empty map.
        int requests = (int) Math.ceil(names.size() / PROFILES_PER_REQUEST);
        for (int i = 0; i < requests; i++) {
            String body = gson.toJson(names.subList(i * (int) PROFILES_PER_REQUEST, Math.min((i + 1) * (int) PROFILES_PER_REQUEST, names.size())));
            // createConnection also overwrites the connection field, so getURL() returns the
            // latest batch's connection.
            HttpURLConnection connection = createConnection();
            writeBody(connection, body);
            GameProfile[] profiles;
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
                profiles = gson.fromJson(reader, GameProfile[].class);
            }
            // Names the reply leaves out are absent from the map; setUuid after put still shows in
            // the map entry because it holds the same object.
            for (GameProfile profile : profiles) {
                uuidMap.put(profile.getName(), profile);
                profile.setUuid(getUUID(profile.getId()));
            }
            if (rateLimiting && i != requests - 1) {
                //pause between batches
                Thread.sleep(100L);
            }
        }
        return uuidMap;
    }

    private void writeBody(HttpURLConnection connection, String body) throws IOException {
        OutputStream stream = connection.getOutputStream();
        // getBytes() encodes with the platform default charset.
        stream.write(body.getBytes());
        stream.flush();
        stream.close();
    }

    private HttpURLConnection createConnection() throws IOException {
        URL url = new URL(PROFILE_URL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        return connection;
    }

    public HttpURLConnection getURL() {
        return connection;
    }

    /**
     * Most significant long first, big-endian by ByteBuffer default: 16 bytes that fromBytes turns
     * back into the same UUID.
     */
    public byte[] toBytes(UUID uuid) {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[16]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return buffer.array();
     }

    public UUID fromBytes(byte[] data) {
        if (data.length != 16) {
          throw new IllegalArgumentException("Illegal byte array length: " + data.length);
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        long mostSignificant = byteBuffer.getLong();
        long leastSignificant = byteBuffer.getLong();
        return new UUID(mostSignificant, leastSignificant);
    }
    
    /**
     * Expects 32 hex chars; "0123456789abcdef0123456789abcdef" becomes
     * 01234567-89ab-cdef-0123-456789abcdef, and a shorter id throws
     * StringIndexOutOfBoundsException.
     */
    private UUID getUUID(String uuid) {
        return UUID.fromString(uuid.substring(0, 8) + "-"
                + uuid.substring(8, 12) + "-" + uuid.substring(12, 16)
                + "-" + uuid.substring(16, 20) + "-"
                + uuid.substring(20, 32));
    }  

    /**
     * Runs every batch of the given fetcher, not this one, and returns the profile whose reply
     * name equals name exactly, or null.
     */
    public ProfileFetcher.GameProfile getProfileOf(String name, ProfileFetcher profileFetcher) throws InterruptedException, IOException {
        Map<String, ProfileFetcher.GameProfile> uuids = profileFetcher.call();
        return uuids.get(name);
    }

    /**
     * A game profile to bind uuid to name
     */
    public class GameProfile {
        //the player's uuid
        private UUID uuid;
        /**
         * The undashed id from the reply, which call() converts into uuid.
         */
        private String id;
        //the player's name
        private String name;
        boolean legacy = false;
        boolean demo = false;

        void setUuid(UUID uuid) {
            this.uuid = uuid;
        }

        String getId() {
            return id;
        }

        public UUID getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public boolean isLegacy() {
            return legacy;
        }

        public boolean isDemo() {
            return demo;
        }
    }
}
