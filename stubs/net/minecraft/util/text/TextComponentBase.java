// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.util.text;

public abstract class TextComponentBase implements ITextComponent {
    private final Style style = new Style();

    @Override
    public Style func_150256_b() {
        return style;
    }
}
