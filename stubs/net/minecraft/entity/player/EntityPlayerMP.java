// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

/**
 * Messages collect in a list rather than being sent over a network; the permission check ignores
 * the command name.
 */
public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    public int permissionLevel;
    public final List<ITextComponent> messages = new ArrayList<>();

    public EntityPlayerMP(World world, GameProfile gameProfile) {
        super(world, gameProfile);
        this.field_71135_a = new NetHandlerPlayServer(this);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        messages.add(component);
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return permissionLevel >= permLevel;
    }
}
