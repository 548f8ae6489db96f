// Stand-in for Forge 1.12.2, not Forge's code: only what RalteLix and the stand-in server use.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

/**
 * The loaded worlds by dimension.
 */
public class DimensionManager {
    private static final Map<Integer, WorldServer> worlds = new HashMap<>();

    public static WorldServer getWorld(int id) {
        return worlds.get(id);
    }

    public static void setWorld(int id, WorldServer world, MinecraftServer server) {
        worlds.put(id, world);
    }
}
