/*
 * Server settings that Forge loads into these static fields: whether the dream sharing commands
 * work at all, and the palace size that create uses when it is given none.
 */
package raltelix.handler;

import raltelix.RalteLix;

import net.minecraftforge.common.config.Config;

@Config(modid = RalteLix.MODID)
public class ConfigHandler {
    @Config.Comment("Whether players may invite others to dream in their mind palace")
    public static boolean allowSharing = true;

    @Config.Comment("Default mind palace size along X")
    @Config.RangeInt(min = 1, max = 1000)
    public static int sizeX = 16;

    @Config.Comment("Default mind palace height")
    @Config.RangeInt(min = 2, max = 254)
    public static int sizeY = 8;

    @Config.Comment("Default mind palace size along Z")
    @Config.RangeInt(min = 1, max = 1000)
    public static int sizeZ = 16;
}
