/*
 * Implements the /raltelix command: a dream branch through which players invite, accept, reject,
 * leave and kick in shared mind palaces, and a create branch that builds a mind palace for an
 * online player. Execution dispatches on the first word, then the second, to one private handler
 * per action. Each handler reads MindPalaceData.get(), changes it only through
 * MindPalaceSharingManager or the data object itself, and reports to the players involved with
 * translation keys. Name lookups try online players first and the server's GameProfile store
 * second, so sharing commands also reach offline players. Completion suggestions follow the same
 * argument layout.
 */
package raltelix.network;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import raltelix.handler.ConfigHandler;
import raltelix.mindpalace.MindPalace;
import raltelix.mindpalace.MindPalaceData;
import raltelix.mindpalace.MindPalaceSharingManager;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;

public class CommandMindPalace implements ICommand {

    /**
     * Root word of the command; the clickable Accept and Decline text in
     * MindPalaceSharingManager.sendInvitationMessage builds "/raltelix dream allow|reject
     * <hostUUID>" from it.
     */
    @Override
    @Nonnull
    public String func_71517_b() {
        return "raltelix";
    }

    @Nonnull
    @Override
    public String func_71518_a(@Nonnull ICommandSender sender) {
        // Permission level 2 with node "raltelix.create" gates create everywhere in this class:
        // usage, execution and tab completion.
        if (sender.func_70003_b(2, "raltelix.create")) {
            return "/raltelix <dream|create> ...";
        }
        return "/raltelix dream <with|alone|allow|reject> [player]";
    }

    @Nonnull
    @Override
    public List<String> func_71514_a() {
        return Collections.emptyList();
    }

    /**
     * Create is handled before the sender type is checked, so non-player senders can run create,
     * while everything else needs a player.
     */
    @Override
    public void func_184881_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, @Nonnull String[] args) throws CommandException {
        if (args.length == 0) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        String mainCommand = args[0];

        if ("create".equals(mainCommand)) {
            handleCreate(server, sender, args);
            return;
        }

        // A non-player sender gets no error here, even for an unknown first word, because this
        // return comes before the "dream" check.
        if (!(sender instanceof EntityPlayer)) {
            return;
        }
        EntityPlayer player = (EntityPlayer) sender;

        if (!"dream".equals(mainCommand)) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        // With "dream" alone there is no subcommand; each handler then checks its own further
        // argument count.
        if (args.length < 2) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        String subcommand = args[1];
        switch (subcommand) {
            case "with":
                handleDreamWith(server, player, args);
                break;
            case "allow":
                handleAllow(server, player, args);
                break;
            case "reject":
                handleReject(server, player, args);
                break;
            case "alone":
                handleDreamAlone(server, player, args);
                break;
            default:
                throw new CommandException("commands.raltelix.invalidusage");
        }
    }

    /**
     * Stores an invitation keyed by the target's UUID, so a newer invitation to the same guest
     * replaces the older host. The target is resolved by name and may be offline.
     */
    private void handleDreamWith(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }
        if (args.length < 3) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        String targetPlayerName = args[2];
        UUID targetPlayerUUID = getPlayerUUIDByName(server, targetPlayerName);
        if (targetPlayerUUID == null) {
            throw new CommandException("commands.generic.player.notFound", targetPlayerName);
        }

        MindPalaceData data = MindPalaceData.get();
        // The invitation is saved before checking whether the target is online, so an offline
        // target still has it waiting and can accept later with the host's UUID.
        MindPalaceSharingManager.createInvitation(data, targetPlayerUUID, player.func_110124_au());

        EntityPlayerMP targetPlayer = getOnlinePlayer(server, targetPlayerUUID);
        if (targetPlayer != null) {
            // Player is online, send the interactive message
            MindPalaceSharingManager.sendInvitationMessage(targetPlayer, player.func_70005_c_(), player.func_110124_au());
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.sent", targetPlayerName));
        } else {
            // Player is offline
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.sent.offline", targetPlayerName));
        }
    }

    /**
     * Expects args[2] to be the host's UUID string, as produced by the clickable Accept text, not
     * a player name.
     */
    private void handleAllow(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }
        if (args.length < 3) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        // Throws before anything changes if the UUID is malformed or does not match the stored
        // invitation, so acceptInvitation below always finds an entry and moves the guest from
        // pending to dreaming at this host.
        UUID hostUUID = parseAndVerifyInvitation(player, args[2]);
        MindPalaceData data = MindPalaceData.get();
        MindPalaceSharingManager.acceptInvitation(data, player.func_110124_au());
        // Looked up after accepting because the host may be offline; the name falls back to the
        // profile store and finally to the UUID string.
        String hostName = getPlayerName(server, hostUUID);

        player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.accepted", hostName));
        EntityPlayerMP host = getOnlinePlayer(server, hostUUID);
        if (host != null) {
            host.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.host.accepted", player.func_70005_c_()));
        }
    }

    /**
     * Mirror of handleAllow: the same UUID verification, but the pending entry is only dropped and
     * nothing goes into the dreaming map.
     */
    private void handleReject(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }
        if (args.length < 3) {
            throw new CommandException("commands.raltelix.invalidusage");
        }
        
        UUID hostUUID = parseAndVerifyInvitation(player, args[2]);
        MindPalaceData data = MindPalaceData.get();
        MindPalaceSharingManager.declineInvitation(data, player.func_110124_au());
        String hostName = getPlayerName(server, hostUUID);

        player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.declined", hostName));
 
        EntityPlayerMP host = getOnlinePlayer(server, hostUUID);
        if (host != null) {
            host.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.host.declined", player.func_70005_c_()));
        }
    }

    /**
     * Two modes by argument count: exactly two words means leave, or kick everyone if the player
     * is a host; with a third word the host kicks that one player. Words after the third are
     * ignored.
     */
    private void handleDreamAlone(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }
        MindPalaceData data = MindPalaceData.get();
        UUID playerUUID = player.func_110124_au();

        // `/raltelix dream alone` -> Leave current dream
        if (args.length == 2) {
            // Being a guest takes priority: a player who is dreaming at another host and also has
            // guests of their own only leaves, and their guests stay.
            UUID currentHost = MindPalaceSharingManager.getCurrentHost(data, playerUUID);
            if (currentHost != null) {
                MindPalaceSharingManager.leaveDream(data, playerUUID);
                player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.left"));
                return;
            }

            // If not a guest, check if host, then kick all
            Set<UUID> guests = MindPalaceSharingManager.getGuests(data, playerUUID);
            if (!guests.isEmpty()) {
                // kickAllGuests also removes pending invitations to this host, so invitees who
                // never accepted are in the affected set and get the kicked text too.
                Set<UUID> affected = MindPalaceSharingManager.kickAllGuests(data, playerUUID);
                player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kickedall"));
                for(UUID guest : affected) {
                    EntityPlayerMP guestPlayer = getOnlinePlayer(server, guest);
                    if (guestPlayer != null) {
                        guestPlayer.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kicked", player.func_70005_c_()));
                    }
                }
                return;
            }
            throw new CommandException("commands.raltelix.sharing.notdreaming");
        }

        // `/raltelix dream alone <player>` -> Host kicks a specific player
        String targetPlayerName = args[2];
        // Resolved like the invite target, so an offline guest can still be kicked.
        UUID targetPlayerUUID = getPlayerUUIDByName(server, targetPlayerName);
        if (targetPlayerUUID == null) {
            throw new CommandException("commands.generic.player.notFound", targetPlayerName);
        }

        // Removes the target's dreaming entry and pending invitation when either points at this
        // host; false means neither did, so another host's guests cannot be removed this way.
        boolean wasKicked = MindPalaceSharingManager.kickGuest(data, playerUUID, targetPlayerUUID);
        if (wasKicked) {
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kicked.specific", targetPlayerName));
            EntityPlayerMP target = getOnlinePlayer(server, targetPlayerUUID);
            if (target != null) {
                target.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kicked", player.func_70005_c_()));
            }
        } else {
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.notguest", targetPlayerName));
        }
    }

    /**
     * Unlike the sharing commands, the target must be online here; lookup by name uses only the
     * online player list.
     */
    private void handleCreate(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (!sender.func_70003_b(2, "raltelix.create")) {
            throw new CommandException("commands.generic.permission");
        }

        if (args.length < 2) {
            throw new CommandException("commands.raltelix.create.invalidusage");
        }

        String targetPlayerName = args[1];
        EntityPlayerMP targetPlayer = server.func_184103_al().func_152612_a(targetPlayerName);
        if (targetPlayer == null) {
            throw new CommandException("commands.generic.player.notFound", targetPlayerName);
        }

        MindPalaceData data = MindPalaceData.get();
        MindPalace newMP;
        int sizeX, sizeY, sizeZ;

        // Only 2, 5 or 8 words are accepted. With 2, no position is given and config sizes are
        // reported.
        if (args.length == 2) {
            // /raltelix create <player> - use config defaults
            newMP = data.createMindPalace();
            sizeX = ConfigHandler.sizeX;
            sizeY = ConfigHandler.sizeY;
            sizeZ = ConfigHandler.sizeZ;
        } else if (args.length == 5) {
            // /raltelix create <player> <x> <y> <z> - use config defaults but specific position
            int x, y, z;
            
            // Parse coordinates
            try {
                x = Integer.parseInt(args[2]);
                y = Integer.parseInt(args[3]);
                z = Integer.parseInt(args[4]);
            } catch (NumberFormatException e) {
                throw new CommandException("commands.raltelix.create.invalidposition");
            }

            sizeX = ConfigHandler.sizeX;
            sizeY = ConfigHandler.sizeY;
            sizeZ = ConfigHandler.sizeZ;

            // Validate that the mind palace won't go above build height
            if (y + sizeY > 255) {
                throw new CommandException("commands.raltelix.create.heighttoolarge");
            }

            BlockPos mpPos = new BlockPos(x, y, z);

            // Try to create the mind palace
            newMP = data.createMindPalace(sizeX, sizeY, sizeZ, mpPos);
        } else if (args.length == 8) {
            // /raltelix create <player> <x> <y> <z> <sizeX> <sizeY> <sizeZ> - use custom size and specific position
            int x, y, z;
            
            // Parse coordinates
            try {
                x = Integer.parseInt(args[2]);
                y = Integer.parseInt(args[3]);
                z = Integer.parseInt(args[4]);
            } catch (NumberFormatException e) {
                throw new CommandException("commands.raltelix.create.invalidposition");
            }
            
            // Parse size parameters
            try {
                sizeX = Integer.parseInt(args[5]);
                sizeY = Integer.parseInt(args[6]);
                sizeZ = Integer.parseInt(args[7]);
            } catch (NumberFormatException e) {
                throw new CommandException("commands.raltelix.create.invalidsize");
            }

            // Validate size parameters
            if (sizeX < 1 || sizeZ < 1) {
                throw new CommandException("commands.raltelix.create.sizetoosmall");
            }
            if (sizeY < 2) {
                throw new CommandException("commands.raltelix.create.heighttoosmall");
            }
            if (sizeX > 1000 || sizeZ > 1000) {  // Reasonable limits
                throw new CommandException("commands.raltelix.create.sizetoolarge");
            }
            if (sizeY > 254) {
                throw new CommandException("commands.raltelix.create.heighttoolarge");
            }

            // Validate that the mind palace won't go above build height
            if (y + sizeY > 255) {
                throw new CommandException("commands.raltelix.create.heighttoolarge");
            }

            BlockPos mpPos = new BlockPos(x, y, z);

            // Try to create the mind palace
            newMP = data.createMindPalace(sizeX, sizeY, sizeZ, mpPos);
        } else {
            throw new CommandException("commands.raltelix.create.invalidusage");
        }

        // Assigns the new palace to the target player; the sender and the target both receive the
        // size used, which for 2 or 5 words is the config size.
        data.setMindPalace(targetPlayer, newMP);
        sender.func_145747_a(new TextComponentTranslation("commands.raltelix.create.created", targetPlayerName, sizeX, sizeY, sizeZ));
        targetPlayer.func_145747_a(new TextComponentTranslation("commands.raltelix.create.received", sizeX, sizeY, sizeZ));
    }

    /**
     * Rejects a stale invitation because each guest has at most one pending host: if A invites B
     * and then C invites B, clicking A's Accept gives "noinvitation", since the stored host is C.
     */
    private UUID parseAndVerifyInvitation(EntityPlayer player, String hostUUIDString) throws CommandException {
        UUID hostUUID;
        try {
            hostUUID = UUID.fromString(hostUUIDString);
        } catch (IllegalArgumentException e) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        MindPalaceData data = MindPalaceData.get();
        UUID pendingHost = MindPalaceSharingManager.getPendingHost(data, player.func_110124_au());
        if (pendingHost == null || !pendingHost.equals(hostUUID)) {
            throw new CommandException("commands.raltelix.sharing.noinvitation");
        }

        return hostUUID;
    }

    /**
     * Returns null when that UUID has no online player; callers then skip notifying that person.
     */
    @Nullable
    private EntityPlayerMP getOnlinePlayer(MinecraftServer server, UUID uuid) {
        return server.func_184103_al().func_177451_a(uuid);
    }

    /**
     * Online players come first; otherwise the server's GameProfile store is asked by name. Null
     * means neither knows the name, and callers turn that into "player not found".
     */
    @Nullable
    private UUID getPlayerUUIDByName(MinecraftServer server, String playerName) {
        EntityPlayerMP onlinePlayer = server.func_184103_al().func_152612_a(playerName);
        if (onlinePlayer != null) {
            return onlinePlayer.func_110124_au();
        }
        
        GameProfile gameProfile = server.func_152358_ax().func_152655_a(playerName);
        if (gameProfile != null) {
            return gameProfile.getId();
        }
        
        return null;
    }
    
    /**
     * Never returns null; when the UUID is neither online nor known to the profile store, its
     * string form is shown.
     */
    private String getPlayerName(MinecraftServer server, UUID uuid) {
        EntityPlayerMP onlinePlayer = server.func_184103_al().func_177451_a(uuid);
        if (onlinePlayer != null) {
            return onlinePlayer.func_70005_c_();
        }
        
        GameProfile gameProfile = server.func_152358_ax().func_152652_a(uuid);
        if (gameProfile != null) {
            return gameProfile.getName();
        }
        
        return uuid.toString();
    }

    /**
     * Any player may run the command; other senders need the same 2 / "raltelix.create" check that
     * gates create.
     */
    @Override
    public boolean func_184882_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender) {
        return sender instanceof EntityPlayer || sender.func_70003_b(2, "raltelix.create");
    }

    /**
     * Suggestions depend on how many words have been typed so far, the last one possibly partial.
     */
    @Nonnull
    @Override
    public List<String> func_184883_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        if (args.length == 1) {
            if (sender.func_70003_b(2, "raltelix.create")) {
                return CommandBase.func_71530_a(args, "dream", "create");
            }
            return CommandBase.func_71530_a(args, "dream");
        } else if (args.length == 2) {
            if ("dream".equals(args[0])) {
                return CommandBase.func_71530_a(args, "with", "allow", "reject", "alone");
            }
            // Player names are offered after create only to senders who pass the create check; a
            // plain "dream" at two words is handled just above.
            if ("create".equals(args[0]) && sender.func_70003_b(2, "raltelix.create")) {
                // Return list of online players for /raltelix create <player>
                return CommandBase.func_71530_a(args, server.func_71213_z());
            }
        } else if ("create".equals(args[0]) && sender.func_70003_b(2, "raltelix.create")) {
            // Tab complete for coordinates and size
            List<String> completions = new ArrayList<>();
            
            // Positions 3 to 5 suggest "~" and 6 to 8 the configured sizes; beyond 8 words the
            // list is empty.
            switch (args.length) {
                case 3:
                case 4:
                case 5:
                    // X, Y, Z coordinates
                    completions.add("~");  // Relative coordinate
                    break;
                    
                case 6:
                    // sizeX
                    completions.add(String.valueOf(ConfigHandler.sizeX));  // Default from config
                    break;
                    
                case 7:
                    // sizeY
                    completions.add(String.valueOf(ConfigHandler.sizeY));  // Default from config
                    break;
                    
                case 8:
                    // sizeZ
                    completions.add(String.valueOf(ConfigHandler.sizeZ));  // Default from config
                    break;
            }
            
            return completions;
        } else if (args.length == 3 && ("with".equals(args[1]) || "alone".equals(args[1]))) {
            // Return list of online players for with and alone subcommands
            return CommandBase.func_71530_a(args, server.func_71213_z());
        }
        
        // No suggestions otherwise, e.g. for the UUID of allow and reject.
        return Collections.emptyList();
    }

    /**
     * True for the positions that hold a player name: index 2 after with or alone, and index 1
     * after create.
     */
    @Override
    public boolean func_82358_a(@Nonnull String[] args, int index) {
        return (index == 2 && args.length > 1 && ("with".equals(args[1]) || "alone".equals(args[1]))) ||
               (index == 1 && args.length > 0 && "create".equals(args[0]));
    }

    /**
     * Orders commands by their root word alone.
     */
    @Override
    public int compareTo(ICommand c) {
        return this.func_71517_b().compareTo(c.func_71517_b());
    }
}
