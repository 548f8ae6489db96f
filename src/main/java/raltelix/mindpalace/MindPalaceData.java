/*
 * Keeps each player's mind palace and two guest-to-host maps in one object stored in the
 * overworld's saved data; one map holds invitations awaiting an answer, the other holds guests
 * dreaming in a host's palace. get() returns that object, and makes and stores an empty one on
 * first use. createMindPalace only builds a palace; setMindPalace is what keeps it. func_189551_b
 * writes the maps and the slot counter under fixed keys that func_76184_a reads back, replacing
 * what the instance held.
 */
package raltelix.mindpalace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import raltelix.RalteLix;
import raltelix.handler.ConfigHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.DimensionManager;

/**
 * The mind palaces, pending invitations (guest to host) and shared dreams (guest to host), saved
 * with the overworld.
 */
public class MindPalaceData extends WorldSavedData {
    private static final String DATA_NAME = RalteLix.MODID + "_mindpalaces";
    // Palaces made at a free spot stand in a row along X, this many blocks apart
    private static final int SLOT_DISTANCE = 1024;
    /**
     * Slot palaces all share this floor height and Z = 0; only X differs from slot to slot.
     */
    private static final int SLOT_Y = 64;

    private final Map<UUID, MindPalace> mindPalaces = new HashMap<>();
    /**
     * Keyed by the invited guest, so a second invitation to the same guest replaces the first.
     */
    private final Map<UUID, UUID> pendingInvitations = new HashMap<>();
    private final Map<UUID, UUID> dreamingAt = new HashMap<>();
    /**
     * Only the no-argument createMindPalace advances this; it is saved, so a reloaded world
     * continues after the last used slot.
     */
    private int nextSlot = 0;

    public MindPalaceData() {
        this(DATA_NAME);
    }

    public MindPalaceData(String name) {
        super(name);
    }

    /**
     * Reads from the overworld's storage whatever dimension the caller is in; when nothing is
     * stored under DATA_NAME yet, an empty instance is stored there and returned.
     */
    public static MindPalaceData get() {
        MapStorage storage = DimensionManager.getWorld(0).func_175693_T();
        MindPalaceData data = (MindPalaceData) storage.func_75742_a(MindPalaceData.class, DATA_NAME);
        if (data == null) {
            data = new MindPalaceData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    public Map<UUID, UUID> getPendingInvitations() {
        return pendingInvitations;
    }

    public Map<UUID, UUID> getDreamingAt() {
        return dreamingAt;
    }

    /**
     * Makes a mind palace of the config's size at the next free slot.
     */
    public MindPalace createMindPalace() {
        // Post-increment: the first call places at (0, 64, 0) and the second at (1024, 64, 0),
        // leaving nextSlot at 2.
        BlockPos pos = new BlockPos(nextSlot++ * SLOT_DISTANCE, SLOT_Y, 0);
        func_76185_a();
        return createMindPalace(ConfigHandler.sizeX, ConfigHandler.sizeY, ConfigHandler.sizeZ, pos);
    }

    /**
     * Neither stores the palace nor touches nextSlot, so an explicit corner never uses up a slot;
     * the position comes last here but first in the MindPalace constructor.
     */
    public MindPalace createMindPalace(int sizeX, int sizeY, int sizeZ, BlockPos pos) {
        return new MindPalace(pos, sizeX, sizeY, sizeZ);
    }

    /**
     * Gives the player this mind palace, in place of any they had.
     */
    public void setMindPalace(EntityPlayer player, MindPalace mindPalace) {
        // The map holds one entry per UUID, so this replaces any earlier palace of the player.
        mindPalaces.put(player.func_110124_au(), mindPalace);
        func_76185_a();
    }

    @Nullable
    public MindPalace getMindPalace(UUID owner) {
        // Null when the owner has none; the teleport handler then leaves the player where they
        // stand.
        return mindPalaces.get(owner);
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        mindPalaces.clear();
        NBTTagList palaces = nbt.func_150295_c("mindPalaces", 10);
        for (int i = 0; i < palaces.func_74745_c(); i++) {
            NBTTagCompound tag = palaces.func_150305_b(i);
            BlockPos pos = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
            mindPalaces.put(tag.func_186857_a("owner"),
                    new MindPalace(pos, tag.func_74762_e("sizeX"), tag.func_74762_e("sizeY"), tag.func_74762_e("sizeZ")));
        }
        readGuestMap(nbt.func_150295_c("pendingInvitations", 10), pendingInvitations);
        readGuestMap(nbt.func_150295_c("dreamingAt", 10), dreamingAt);
        nextSlot = nbt.func_74762_e("nextSlot");
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        // Key names here must match those read back in func_76184_a, or a reload loses the values.
        NBTTagList palaces = new NBTTagList();
        mindPalaces.forEach((owner, mindPalace) -> {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_186854_a("owner", owner);
            tag.func_74768_a("x", mindPalace.getPos().func_177958_n());
            tag.func_74768_a("y", mindPalace.getPos().func_177956_o());
            tag.func_74768_a("z", mindPalace.getPos().func_177952_p());
            tag.func_74768_a("sizeX", mindPalace.getSizeX());
            tag.func_74768_a("sizeY", mindPalace.getSizeY());
            tag.func_74768_a("sizeZ", mindPalace.getSizeZ());
            palaces.func_74742_a(tag);
        });
        nbt.func_74782_a("mindPalaces", palaces);
        nbt.func_74782_a("pendingInvitations", writeGuestMap(pendingInvitations));
        nbt.func_74782_a("dreamingAt", writeGuestMap(dreamingAt));
        nbt.func_74768_a("nextSlot", nextSlot);
        return nbt;
    }

    private static NBTTagList writeGuestMap(Map<UUID, UUID> guestToHost) {
        NBTTagList list = new NBTTagList();
        guestToHost.forEach((guest, host) -> {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_186854_a("guest", guest);
            tag.func_186854_a("host", host);
            list.func_74742_a(tag);
        });
        return list;
    }

    private static void readGuestMap(NBTTagList list, Map<UUID, UUID> guestToHost) {
        // Cleared first, as the palace map is, so loading replaces rather than merges.
        guestToHost.clear();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            guestToHost.put(tag.func_186857_a("guest"), tag.func_186857_a("host"));
        }
    }
}
