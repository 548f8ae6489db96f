// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class World {
    public final MinecraftServer server;
    private final MapStorage mapStorage = new MapStorage();

    public World(MinecraftServer server) {
        this.server = server;
    }

    public MapStorage func_175693_T() {
        return mapStorage;
    }
}
