// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity {
    public int field_71093_bK;
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float field_70177_z, field_70125_A;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    public abstract UUID func_110124_au();

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        field_70177_z = yaw;
        field_70125_A = pitch;
    }

    /**
     * Forge: moves the entity into the dimension's world, where the teleporter places it.
     */
    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        field_71093_bK = dimension;
        field_70170_p = field_70170_p.server.func_71218_a(dimension);
        teleporter.placeEntity(field_70170_p, this, field_70177_z);
        return this;
    }
}
