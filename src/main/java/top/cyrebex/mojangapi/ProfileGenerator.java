package top.cyrebex.mojangapi;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Looks the player's name up through the Mojang profiles lookup. The player is invalid when no
 * profile comes back for that name, or the profile's UUID is not the one passed in.
 */
public class ProfileGenerator {

	private boolean inValid;

	public ProfileGenerator(String uuid, Player player, JavaPlugin plugin) {
		try {
			ProfileFetcher fetcher = new ProfileFetcher(Arrays.asList(player.getName()));
			ProfileFetcher.GameProfile profile = fetcher.getProfileOf(player.getName(), fetcher);
			inValid = profile == null || !profile.getUuid().toString().equals(uuid);
		} catch (Exception e) {
			// A failed lookup leaves the player valid.
			e.printStackTrace();
		}
	}

	public boolean getInValid() {
		return inValid;
	}
}
