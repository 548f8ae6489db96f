// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps values in a map; the list lookup ignores the element type, which the game checks.
 */
public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> tags = new HashMap<>();

    public void func_74782_a(String key, NBTBase value) {
        tags.put(key, value);
    }

    public NBTTagList func_150295_c(String key, int type) {
        Object value = tags.get(key);
        return value instanceof NBTTagList ? (NBTTagList) value : new NBTTagList();
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public int func_74762_e(String key) {
        Object value = tags.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void func_186854_a(String key, UUID value) {
        tags.put(key, value);
    }

    public UUID func_186857_a(String key) {
        Object value = tags.get(key);
        return value instanceof UUID ? (UUID) value : new UUID(0L, 0L);
    }
}
