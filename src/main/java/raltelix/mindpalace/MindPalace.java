package raltelix.mindpalace;

import net.minecraft.util.math.BlockPos;

/**
 * One mind palace: its lowest corner and its size along each axis.
 */
public class MindPalace {
    private final BlockPos pos;
    private final int sizeX, sizeY, sizeZ;

    public MindPalace(BlockPos pos, int sizeX, int sizeY, int sizeZ) {
        this.pos = pos;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getSizeX() {
        return sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public int getSizeZ() {
        return sizeZ;
    }
}
