// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Keeps a player's profile and answers its UUID and name from it, as the game does.
 */
public abstract class EntityPlayer extends Entity implements ICommandSender {
    private final GameProfile gameProfile;
    private int field_71076_b;

    public EntityPlayer(World world, GameProfile gameProfile) {
        super(world);
        this.gameProfile = gameProfile;
    }

    public static UUID func_175147_b(String username) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID func_110124_au() {
        return gameProfile.getId();
    }

    @Override
    public String func_70005_c_() {
        return gameProfile.getName();
    }
}
