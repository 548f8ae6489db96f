/*
 * Handles a player-only chat command through which players share a dream state. func_184881_a
 * requires "dream" as the first word and dispatches on the second word to one of four handlers.
 * Each handler first checks ConfigHandler.allowSharing, then reads or changes state through
 * MindPalaceData.get() and MindPalaceSharingManager. It then sends translated chat messages to the
 * caller and, when online, to the other player. Names become UUIDs via the online player list and
 * then the server's profile cache, while allow and reject take a host UUID that must match the
 * caller's pending invitation.
 */
package raltelix.network;

import com.mojang.authlib.GameProfile;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import raltelix.handler.ConfigHandler;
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

/**
 * Holds no fields; all sharing state lives in MindPalaceData, so a single instance can serve every
 * call.
 */
public class CommandShareMindPalace implements ICommand {
    @Override
    @Nonnull
    public String func_71517_b() {
        // The usage text and the argument checks expect this word to be followed by "dream".
        return "raltelix";
    }
    
    @Nonnull
    @Override
    public String func_71518_a(@Nonnull ICommandSender sender) {
        return "/raltelix dream <with|alone|allow|reject> [player]";
    }
    
    @Nonnull
    @Override
    public List<String> func_71514_a() {
        // An empty list gives the command no other names.
        return Collections.emptyList();
    }
    
    @Override
    public void func_184881_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, @Nonnull String[] args) throws CommandException {
        // Check if sender is player
        if (!(sender instanceof EntityPlayer)) {
            // Non-player senders such as a console get neither an error nor a message; the call
            // just ends.
            return;
        }

        EntityPlayer player = (EntityPlayer) sender;

        // The match is case-sensitive, so "Dream" is rejected. Example: "/raltelix dream with
        // Steve" gives args ["dream", "with", "Steve"], length 3.
        if (args.length == 0 || !"dream".equals(args[0])) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        // "/raltelix dream" with nothing after it has length 1 and needs a subcommand.
        if (args.length < 2) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        // Safe to index because the check above guarantees at least two arguments.
        String subcommand = args[1];
            
        // A switch on a String compares with equals, so "With" or "ALONE" falls to the default and
        // throws the usage error.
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
     * The caller acts as host and the named player as guest. Words after args[2] are ignored, and
     * the guest does not have to be online because the name may come from the profile cache.
     */
    private void handleDreamWith(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }

        if (args.length < 3) {
            throw new CommandException("commands.raltelix.invalidusage");
        }
            
        String targetName = args[2];
        UUID guestUUID = getPlayerUUIDByName(server, targetName);
        
        if (guestUUID == null) {
            throw new CommandException("commands.generic.player.notFound", targetName);
        }
        
        // Create invitation using sharing manager
        MindPalaceData data = MindPalaceData.get();
        // The invitation is stored before any message, so it exists even when the guest is
        // offline. An online guest's message is also given the host's UUID, which is what allow
        // and reject expect as their argument.
        MindPalaceSharingManager.createInvitation(data, guestUUID, player.func_110124_au());
        
        // Notify target player if online
        EntityPlayerMP targetPlayer = getOnlinePlayer(server, guestUUID);
        if (targetPlayer != null) {
            MindPalaceSharingManager.sendInvitationMessage(targetPlayer, player.func_70005_c_(), player.func_110124_au());
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.sent", targetName));
        } else {
            // An offline guest still counts as success for the host, just with a different message
            // key.
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.sent.offline", targetName));
        }
    }
        
    /**
     * Nothing changes until parseAndVerifyInvitation confirms the given UUID is the caller's
     * pending host; any failure throws before acceptInvitation runs.
     */
    private void handleAllow(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }

        if (args.length < 3) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        UUID hostUUID = parseAndVerifyInvitation(player, args[2]);
        
        // Accept the invitation
        MindPalaceData data = MindPalaceData.get();
        // acceptInvitation is keyed only by the guest's UUID; which host is joined comes from the
        // stored pending record checked above.
        MindPalaceSharingManager.acceptInvitation(data, player.func_110124_au());
        
        // The name is looked up after the state change and falls back to the UUID string, so the
        // message never lacks a name.
        String hostName = getPlayerName(server, hostUUID);
        player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.accepted", hostName));
        
        // Notify host if online
        EntityPlayerMP host = getOnlinePlayer(server, hostUUID);
        if (host != null) {
            host.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.host.accepted", player.func_70005_c_()));
        }
    }
        
    /**
     * Same checks and order as handleAllow, but ends with declineInvitation and the declined
     * message keys.
     */
    private void handleReject(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }

        if (args.length < 3) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        UUID hostUUID = parseAndVerifyInvitation(player, args[2]);
        
        // Decline the invitation
        MindPalaceData data = MindPalaceData.get();
        MindPalaceSharingManager.declineInvitation(data, player.func_110124_au());
        
        String hostName = getPlayerName(server, hostUUID);
        player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.declined", hostName));
        
        // Notify host if online
        EntityPlayerMP host = getOnlinePlayer(server, hostUUID);
        if (host != null) {
            host.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.host.declined", player.func_70005_c_()));
        }
    }
        
    /**
     * With exactly two arguments the caller's current role decides what happens; with three or
     * more, args[2] names one guest to kick.
     */
    private void handleDreamAlone(MinecraftServer server, EntityPlayer player, String[] args) throws CommandException {
        if (!ConfigHandler.allowSharing) {
            throw new CommandException("commands.raltelix.sharing.disabled");
        }

        MindPalaceData data = MindPalaceData.get();
        UUID playerUUID = player.func_110124_au();

        if (args.length == 2) {
            // /raltelix dream alone - decide behavior based on role
            UUID currentHost = MindPalaceSharingManager.getCurrentHost(data, playerUUID);
            if (currentHost != null) {
                // Guest: leave the shared dream
                MindPalaceSharingManager.leaveDream(data, playerUUID);
                player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.left"));
                return;
            }
            // Host: kick ALL guests
            Set<UUID> guests = MindPalaceSharingManager.getGuests(data, playerUUID);
            if (!guests.isEmpty()) {
                // Notifications go to the set returned by kickAllGuests rather than to the earlier
                // guests set, so only players that call reports as affected are told.
                Set<UUID> affected = MindPalaceSharingManager.kickAllGuests(data, playerUUID);
                player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kickedall"));

                // Notify kicked guests if online
                for (UUID guestUUID : affected) {
                    EntityPlayerMP guest = getOnlinePlayer(server, guestUUID);
                    if (guest != null) {
                        guest.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kicked", player.func_70005_c_()));
                    }
                }
                return;
            }
            // Neither host nor guest
            throw new CommandException("commands.raltelix.sharing.notdreaming");
        }

        // Host path: only kick a specific player if args provided
        String targetName = args[2];
        UUID guestUUID = getPlayerUUIDByName(server, targetName);

        if (guestUUID == null) {
            throw new CommandException("commands.generic.player.notFound", targetName);
        }

        // Kick the specific guest
        boolean removed = MindPalaceSharingManager.kickGuest(data, playerUUID, guestUUID);
        if (removed) {
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kicked.specific", targetName));

            // Notify kicked player if online
            EntityPlayerMP kickedPlayer = getOnlinePlayer(server, guestUUID);
            if (kickedPlayer != null) {
                kickedPlayer.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.kicked", player.func_70005_c_()));
            }
        } else {
            player.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.notguest", targetName));
        }
    }
        
    /**
     * Turns the text argument into the host UUID and checks it against the caller's pending host,
     * throwing on either failure.
     */
    private UUID parseAndVerifyInvitation(EntityPlayer player, String uuidArg) throws CommandException {
        UUID hostUUID;
        try {
            // Unlike "with", allow and reject take the host's UUID string, not a player name. For
            // example, "/raltelix dream allow Steve" fails here with the usage message.
            hostUUID = UUID.fromString(uuidArg);
        } catch (IllegalArgumentException e) {
            throw new CommandException("commands.raltelix.invalidusage");
        }

        // Verify the invitation is valid
        MindPalaceData data = MindPalaceData.get();
        UUID pendingHost = MindPalaceSharingManager.getPendingHost(data, player.func_110124_au());
        // Throws noinvitation both when the caller holds no invitation and when the invitation is
        // from a different host, because the whole UUID must match.
        if (pendingHost == null || !pendingHost.equals(hostUUID)) {
            throw new CommandException("commands.raltelix.sharing.noinvitation");
        }
        return hostUUID;
    }
    
    @Nullable
    private EntityPlayerMP getOnlinePlayer(MinecraftServer server, UUID playerUUID) {
        // Returns null for a UUID that is not online; every caller uses that null to skip a
        // notification.
        return server.func_184103_al().func_177451_a(playerUUID);
    }
    
    @Nullable
    private UUID getPlayerUUIDByName(MinecraftServer server, String playerName) {
        // Try online player first
        EntityPlayerMP onlinePlayer = server.func_184103_al().func_152612_a(playerName);
        if (onlinePlayer != null) {
            return onlinePlayer.func_110124_au();
        }
        
        // Try to get from user cache (for offline players)
        GameProfile profile = server.func_152358_ax().func_152655_a(playerName);
        if (profile != null) {
            return profile.getId();
        }
        
        return null;
    }
    
    private String getPlayerName(MinecraftServer server, UUID playerUUID) {
        // Try online player first
        EntityPlayerMP onlinePlayer = server.func_184103_al().func_177451_a(playerUUID);
        if (onlinePlayer != null) {
            return onlinePlayer.func_70005_c_();
        }
        
        // Try to get from user cache (for offline players)
        GameProfile profile = server.func_152358_ax().func_152652_a(playerUUID);
        if (profile != null) {
            return profile.getName();
        }
        
        // Fallback to UUID string if name not found
        return playerUUID.toString();
    }
    
    /**
     * Matches the early return in func_184881_a, which also ignores any sender that is not an
     * EntityPlayer.
     */
    @Override
    public boolean func_184882_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender) {
        // Allow all players to use the command for dreaming
        return sender instanceof EntityPlayer;
    }
    
    @Nonnull
    @Override
    public List<String> func_184883_a(@Nonnull MinecraftServer server, @Nonnull ICommandSender sender, 
                                      String[] args, @Nullable BlockPos targetPos) {
        // Suggestions depend on how many words are typed. One word gives "dream", and two words
        // after "dream" give the four subcommands. Three words give online names only for with and
        // alone, since allow and reject take a UUID.
        if (args.length == 1) {
            return CommandBase.func_71530_a(args, "dream");
        } else if (args.length == 2 && "dream".equals(args[0])) {
            return CommandBase.func_71530_a(args, "with", "allow", "reject", "alone");
        } else if (args.length == 3 && ("with".equals(args[1]) || "alone".equals(args[1]))) {
            // Suggest online players for the "with" and "alone" subcommands
            return CommandBase.func_71530_a(args, server.func_71213_z());
        }
        
        return Collections.emptyList();
    }
    
    @Override
    public boolean func_82358_a(@Nonnull String[] args, int index) {
        // True only for position 2 after with or alone; for "/raltelix dream with Steve", index 2
        // is "Steve". These are the same slots that receive online-player suggestions.
        return index == 2 && args.length > 1 && ("with".equals(args[1]) || "alone".equals(args[1]));
    }
    
    @Override
    public int compareTo(ICommand other) {
        // Orders commands by comparing the strings returned from func_71517_b, which is "raltelix"
        // for this class.
        return this.func_71517_b().compareTo(other.func_71517_b());
    }
}
