// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Every player who has joined, online or not.
 */
public class PlayerProfileCache {
    private final Map<String, GameProfile> byName = new HashMap<>();
    private final Map<UUID, GameProfile> byUUID = new HashMap<>();

    public void add(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        byUUID.put(profile.getId(), profile);
    }

    public GameProfile func_152655_a(String username) {
        return byName.get(username.toLowerCase(Locale.ROOT));
    }

    public GameProfile func_152652_a(UUID uuid) {
        return byUUID.get(uuid);
    }
}
