// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.util.text;

public interface ITextComponent {
    Style func_150256_b();

    String func_150260_c();
}
