// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.nbt;

public abstract class NBTBase {
}
