// Stand-in for Forge 1.12.2, not Forge's code: only what RalteLix and the stand-in server use.
package net.minecraftforge.common.util;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public interface ITeleporter {
    void placeEntity(World world, Entity entity, float yaw);
}
