package raltelix.handler;

import java.util.UUID;

import raltelix.mindpalace.MindPalace;
import raltelix.mindpalace.MindPalaceData;
import raltelix.mindpalace.MindPalaceSharingManager;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Places a teleported entity at a fixed spot, keeping its facing.
 */
public class MPTeleporter implements ITeleporter {
    private final double x, y, z;

    public MPTeleporter(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void placeEntity(World world, Entity entity, float yaw) {
        entity.func_70012_b(x, y, z, entity.field_70177_z, entity.field_70125_A);
    }

    public static class TeleportHandler {
        /**
         * Moves the player to the dimension, onto the middle of the floor of the mind palace they
         * dream in: their host's while they are a guest, else their own. Without a palace they keep
         * their position.
         */
        public static void teleportToDimension(EntityPlayerMP player, int dimension) {
            MindPalaceData data = MindPalaceData.get();
            UUID host = MindPalaceSharingManager.getCurrentHost(data, player.func_110124_au());
            MindPalace mindPalace = data.getMindPalace(host != null ? host : player.func_110124_au());
            double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
            if (mindPalace != null) {
                BlockPos pos = mindPalace.getPos();
                x = pos.func_177958_n() + mindPalace.getSizeX() / 2.0;
                y = pos.func_177956_o();
                z = pos.func_177952_p() + mindPalace.getSizeZ() / 2.0;
            }
            player.changeDimension(dimension, new MPTeleporter(x, y, z));
        }
    }
}
