package raltelix.mindpalace;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;

/**
 * Handles the mind palace sharing logic.
 * This class provides methods to manage invitations, guests, and dream hosts.
 */
public class MindPalaceSharingManager {

    /**
     * Creates an invitation from a host to a guest.
     * The invitation is stored in the pending invitations map.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param guestUUID the UUID of the invited guest.
     * @param hostUUID the UUID of the inviting host.
     */
    public static void createInvitation(MindPalaceData data, UUID guestUUID, UUID hostUUID) {
        // A guest holds at most one pending invitation. put replaces any earlier host, whose
        // Accept/Decline click then fails the host check in CommandMindPalace. Any dreamingAt
        // entry for the guest is left as is.
        data.getPendingInvitations().put(guestUUID, hostUUID);
        data.func_76185_a();
    }

    /**
     * Accepts an invitation for a guest.
     * Removes the invitation from pending invites and registers the guest as dreaming at the host.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param guestUUID the UUID of the guest accepting the invitation.
     * @return the UUID of the host if the invitation was found; null otherwise.
     */
    @Nullable
    public static UUID acceptInvitation(MindPalaceData data, UUID guestUUID) {
        // Removing first makes an invitation single-use. A second accept finds nothing, changes
        // neither map and returns null.
        UUID hostUUID = data.getPendingInvitations().remove(guestUUID);
        if (hostUUID != null) {
            // Replaces any host the guest already dreams at, so a guest is recorded at one host at
            // a time.
            data.getDreamingAt().put(guestUUID, hostUUID);
            data.func_76185_a();
        }
        return hostUUID;
    }

    /**
     * Declines an invitation for a guest.
     * Removes the invitation from pending invites.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param guestUUID the UUID of the guest declining the invitation.
     * @return the UUID of the host if the invitation was found; null otherwise.
     */
    @Nullable
    public static UUID declineInvitation(MindPalaceData data, UUID guestUUID) {
        // func_76185_a runs only when an invitation actually existed. A null return means nothing
        // changed.
        UUID hostUUID = data.getPendingInvitations().remove(guestUUID);
        if (hostUUID != null) {
            data.func_76185_a();
        }
        return hostUUID;
    }

    /**
     * Leaves a mind palace dream.
     * Removes the guest from the dreaming map.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param guestUUID the UUID of the guest leaving the dream.
     * @return the UUID of the host, or null if the guest wasn't in a dream.
     */
    @Nullable
    public static UUID leaveDream(MindPalaceData data, UUID guestUUID) {
        // As with declining, func_76185_a runs only on an actual removal.
        UUID hostUUID = data.getDreamingAt().remove(guestUUID);
        if (hostUUID != null) {
            data.func_76185_a();
        }
        return hostUUID;
    }

    /**
     * Kicks all guests from a host's mind palace.
     * Returns the set of affected guest UUIDs.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param hostUUID the UUID of the host owning the mind palace.
     * @return a set of UUIDs of all guests that were kicked.
     */
    public static Set<UUID> kickAllGuests(MindPalaceData data, UUID hostUUID) {
        // Guests from both maps go into one set, so a guest both dreaming here and invited here is
        // listed once. The set is empty when the host has neither.
        Set<UUID> affectedGuests = new HashSet<>();
        Map<UUID, UUID> dreamingAt = data.getDreamingAt();
        Map<UUID, UUID> pending = data.getPendingInvitations();
        
        // Remove all active guests.
        dreamingAt.entrySet().removeIf(entry -> {
            if (entry.getValue().equals(hostUUID)) {
                affectedGuests.add(entry.getKey());
                return true;
            }
            return false;
        });
        
        // Also remove all pending invitations for this host.
        pending.entrySet().removeIf(entry -> {
            if (entry.getValue().equals(hostUUID)) {
                affectedGuests.add(entry.getKey());
                return true;
            }
            return false;
        });
        
        // Skipped when neither map lost an entry.
        if (!affectedGuests.isEmpty()) {
            data.func_76185_a();
        }
        return affectedGuests;
    }

    /**
     * Kicks a specific guest from a host's mind palace.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param hostUUID the UUID of the host owning the mind palace.
     * @param guestUUID the UUID of the guest to kick.
     * @return true if the guest was successfully kicked; false otherwise.
     */
    public static boolean kickGuest(MindPalaceData data, UUID hostUUID, UUID guestUUID) {
        // Each map is checked on its own. An entry that points at another host is left alone, and
        // the result is true if either map lost an entry.
        boolean removed = false;
        // Check active guests.
        UUID currentHost = data.getDreamingAt().get(guestUUID);
        if (currentHost != null && currentHost.equals(hostUUID)) {
            data.getDreamingAt().remove(guestUUID);
            removed = true;
        }
        // Check pending invitations.
        UUID pendingHost = data.getPendingInvitations().get(guestUUID);
        if (pendingHost != null && pendingHost.equals(hostUUID)) {
            data.getPendingInvitations().remove(guestUUID);
            removed = true;
        }
        if (removed) {
            data.func_76185_a();
        }
        return removed;
    }

    /**
     * Gets the pending host for a guest's invitation.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param guestUUID the UUID of the guest.
     * @return the UUID of the host if there is a pending invitation; null otherwise.
     */
    @Nullable
    public static UUID getPendingHost(MindPalaceData data, UUID guestUUID) {
        return data.getPendingInvitations().get(guestUUID);
    }

    /**
     * Gets the host for a guest currently dreaming in a mind palace.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param guestUUID the UUID of the guest.
     * @return the UUID of the host if the guest is currently dreaming; null otherwise.
     */
    @Nullable
    public static UUID getCurrentHost(MindPalaceData data, UUID guestUUID) {
        return data.getDreamingAt().get(guestUUID);
    }

    /**
     * Gets all guests currently in a host's mind palace.
     *
     * @param data the MindPalaceData instance managing persistent data.
     * @param hostUUID the UUID of the host.
     * @return a set of UUIDs representing the guests.
     */
    public static Set<UUID> getGuests(MindPalaceData data, UUID hostUUID) {
        // Counts active guests only, not pending invitations. Returns a new set, which is empty
        // when no one dreams here.
        Set<UUID> guests = new HashSet<>();
        data.getDreamingAt().forEach((guest, host) -> {
            if (host.equals(hostUUID)) {
                guests.add(guest);
            }
        });
        return guests;
    }

    /**
     * Sends an invitation message to the guest with clickable options to accept or reject.
     *
     * @param guest the EntityPlayer representing the guest.
     * @param hostName the display name of the host.
     * @param hostUUID the UUID of the host.
     */
    public static void sendInvitationMessage(EntityPlayer guest, String hostName, UUID hostUUID) {
        // Build clickable message
        String acceptCommand = "/raltelix dream allow " + hostUUID.toString();
        // The UUID becomes args[2] of the allow/reject subcommands, which parse it and compare it
        // with the pending host. It must stay the host's UUID, not a name.
        String rejectCommand = "/raltelix dream reject " + hostUUID.toString();

        ITextComponent accept = new TextComponentString("[Accept]");
        accept.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, acceptCommand));
        accept.func_150256_b().func_150238_a(TextFormatting.GREEN);
        accept.func_150256_b().func_150227_a(true);

        ITextComponent reject = new TextComponentString("[Decline]");
        reject.func_150256_b().func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, rejectCommand));
        reject.func_150256_b().func_150238_a(TextFormatting.RED);
        reject.func_150256_b().func_150227_a(true);

        // The argument order (host name, accept, reject) must match the placeholders of this
        // translation key. The button labels themselves are fixed text, not translated.
        guest.func_145747_a(new TextComponentTranslation("commands.raltelix.sharing.received", hostName, accept, reject));
    }
}
