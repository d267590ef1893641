/*
 * Plain data holder for a JSON reply, filled by Gson in MCUUIDProfile through field names, so each
 * field name must match its JSON key; keys with no matching field are dropped.
 */
package top.cyrebex.mojangapi;

import java.util.HashMap;
import java.util.Map;

public class MCUUID
{
	/**
	 * success and maxRequests are kept as strings, the four timestamps and counts as int.
	 */
	private String success;
	private String uuid;
	  private String name;
	  private String source;
	  /**
	   * Held as int, so a reply value above 2147483647 cannot be read into it.
	   */
	  private int cachedAt;
	  private int receivedAt;
	  private int repliedAt;
	  private int requestCount;
	  private String maxRequests;
	  private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	  
	public String getSuccess() {
		return this.success;
	}
	  
	public void setSuccess(String value) {
	    this.success = value;
	}
	  
	/**
	 * Null after setUuid(null) or when the reply had no uuid key.
	 */
	public String getUuid() {
		return this.uuid;
	}
	  
	public void setUuid(String value) {
	    this.uuid = value;
	}
	  
	public String getName() {
	    return this.name;
	}
	  
	public void setName(String value) {
	    this.name = value;
	}
	  
	public String getSource() {
	    return this.source;
	}
	  
	public void setSource(String value) {
	    this.source = value;
	}
	  
	public int getCachedAt() {
	    return this.cachedAt;
	}
	  
	public void setCachedAt(int value) {
	    this.cachedAt = value;
	}
	  
	public int getReceivedAt() {
	    return this.receivedAt;
	}
	  
	public void setReceivedAt(int value) {
	    this.receivedAt = value;
	}
	  
	public int getRepliedAt() {
	    return this.repliedAt;
	}
	  
	public void setRepliedAt(int value) {
	    this.repliedAt = value;
	}
	  
	public int getRequestCount() {
	    return this.requestCount;
	}
	  
	public void setRequestCount(int value) {
	    this.requestCount = value;
	}
	  
	public String getMaxRequests() {
	    return this.maxRequests;
	}
	  
	public void setMaxRequests(String value) {
	    this.maxRequests = value;
	}
	  
	/**
	 * Returns the map itself, not a copy, so changes made through it change this object.
	 */
	public Map<String, Object> getAdditionalProperties() {
	    return this.additionalProperties;
	}
	  
	/**
	 * A second put under the same name replaces the earlier value.
	 */
	public void setAdditionalProperty(String name, Object value) {
	    this.additionalProperties.put(name, value);
	}
	
}
