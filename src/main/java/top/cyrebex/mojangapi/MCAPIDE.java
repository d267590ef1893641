/*
 * Looks a player name up over HTTP and returns the dashed UUID string from the reply's uuid field,
 * or null when that field is missing or too short to split.
 */
package top.cyrebex.mojangapi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONObject;

public class MCAPIDE {
	
    public String getUUID(String playerName) throws IOException, NoSuchAlgorithmException, KeyManagementException {  
    	String result = null;
    	
        // The mojangapi.host system property, when set, replaces the default host.
        URL mcapi = new URL(System.getProperty("mojangapi.host", "https://mcapi.de") + "/api/user/" + playerName);  
        URLConnection mcapiCon = mcapi.openConnection();  
        InputStreamReader mcapiConIn = new InputStreamReader(mcapiCon.getInputStream());  
        StringBuilder build = new StringBuilder();  
        int b;  
        // read() returns one decoded char at a time, using the platform default charset, until -1
        // at end of stream.
        while ((b = mcapiConIn.read()) != -1) {  
            build.append((char) b);  
        }  
        mcapiConIn.close();
        // A body that is not a JSON object throws here, outside the try, and reaches the caller.
        JSONObject mcapiJsonObj = new JSONObject(build.toString());  
        try {
        	result = getDashedUUID(mcapiJsonObj.getString("uuid")).toString();  
        }catch(Exception expt) {
        	result = null;
        }
        return result;
    }
    
    private UUID getDashedUUID(String undashed) {

        return UUID.fromString(undashed.substring(0, 8) + "-"
                + undashed.substring(8, 12) + "-" + undashed.substring(12, 16)
                + "-" + undashed.substring(16, 20) + "-"
                + undashed.substring(20, 32));
    }  
    
}
