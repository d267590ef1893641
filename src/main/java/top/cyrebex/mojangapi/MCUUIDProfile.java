/*
 * Fetches a name's profile from a web API when constructed, parses it with Gson into MCUUID, and
 * keeps the first profile per name in a static map shared by all instances, which getProfile reads
 * back.
 */
package top.cyrebex.mojangapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;

public class MCUUIDProfile {
	
    /**
     * Keyed by the exact name given, so lookups are case-sensitive; entries are never removed.
     */
    private static HashMap<String, MCUUID> stored = new HashMap<String, MCUUID>();  
    
    public MCUUIDProfile(String username) throws IOException {  
        Gson gson = new GsonBuilder().create();  
        HttpURLConnection conn = createConnection(username);  
        BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.forName("UTF-8")));  
        MCUUID profile = gson.fromJson(input, MCUUID.class);
        input.close();
        // An unknown name comes back with "No UUID Found" in the uuid field and is stored as null.
        if(profile.getUuid().contains("No UUID Found")) {
            profile.setUuid(null);
        }
        // A repeat construction for a stored name still makes the request but keeps the first
        // profile.
        if(!stored.containsKey(username)) {
            stored.put(username, profile);  
        }
    }  
   
    /**
     * Works on any instance because the map is static; a name never constructed returns null.
     */
    public MCUUID getProfile(String name) {  
        return stored.get(name);  
    }
    
    /**
     * Requests a fixed name from a different default host, prints the raw reply, then prints the
     * uuid variable, which is null.
     */
    public static void main(String[] args) throws IOException {
    	URL mcapi = new URL(System.getProperty("mojangapi.host", "https://minecraft-api.com") + "/api/uuid/uuid.php?pseudo=example_dev");  
        URLConnection mcapiCon = mcapi.openConnection();  
        InputStreamReader mcapiConIn = new InputStreamReader(mcapiCon.getInputStream());  
        StringBuilder build = new StringBuilder();  
        int b;  
        while ((b = mcapiConIn.read()) != -1) {  
            build.append((char) b);  
        }
        String uuid = null;
        System.out.println(build.toString());
        System.out.println(uuid);
    }
   
    private static HttpURLConnection createConnection(String username) throws IOException {  
        // Defaults to plain http; the request is a GET carrying a browser User-Agent header.
        URL url = new URL(System.getProperty("mojangapi.host", "http://mcapi.de") + "/api/user/" + username);  
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();    
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");  
        return connection;  
    }  
}
