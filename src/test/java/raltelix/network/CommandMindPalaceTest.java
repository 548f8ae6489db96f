/*
 * Drives the mind palace command through the server's command handler. It checks reply translation
 * keys or rendered text, the palace and guest maps in MindPalaceData, usage text and tab
 * completion. Each test starts a server with the mod loaded and gives Alice permission level 2;
 * Bob is left unchanged and is refused create. Replies are read from the players' message lists,
 * which run empties before each command.
 */
package raltelix.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import raltelix.RalteLix;
import raltelix.handler.ConfigHandler;
import raltelix.mindpalace.MindPalace;
import raltelix.mindpalace.MindPalaceData;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * Runs the command that RalteLix registers at server start, as players on the stand-in server.
 */
class CommandMindPalaceTest {
    private MinecraftServer server;
    private EntityPlayerMP alice, bob;

    @BeforeEach
    void startServer() throws Exception {
        server = new MinecraftServer();
        server.loadMod(new RalteLix());
        alice = server.join("Alice");
        alice.permissionLevel = 2;
        bob = server.join("Bob");
    }

    /**
     * ConfigHandler fields are static and outlive a test, so a test that changes them would
     * otherwise leak its settings into later tests.
     */
    @AfterEach
    void resetConfig() {
        ConfigHandler.allowSharing = true;
        ConfigHandler.sizeX = 16;
        ConfigHandler.sizeY = 8;
        ConfigHandler.sizeZ = 16;
    }

    private void run(EntityPlayerMP player, String command) {
        // Clearing every online player's messages first makes last() and lastKey() refer only to
        // this command's replies; players removed by offlinePlayer are skipped.
        server.func_184103_al().players.forEach(p -> p.messages.clear());
        server.func_71187_D().func_71556_a(player, command);
    }

    private static TextComponentTranslation last(EntityPlayerMP player) {
        // Assumes each reply is a translation component; a player with no messages makes get(-1)
        // throw.
        return (TextComponentTranslation) player.messages.get(player.messages.size() - 1);
    }

    private static String lastKey(EntityPlayerMP player) {
        return last(player).func_150268_i();
    }

    /**
     * Joining first makes the name and UUID known; after removal from the online list, dream with
     * still finds the player by name as offline.
     */
    private EntityPlayerMP offlinePlayer(String name) {
        EntityPlayerMP player = server.join(name);
        server.func_184103_al().players.remove(player);
        return player;
    }

    /**
     * Compares corner and size as one list, so a failure shows all six values at once.
     */
    private static void assertPalace(MindPalace palace, int x, int y, int z, int sizeX, int sizeY, int sizeZ) {
        assertEquals(Arrays.asList(x, y, z, sizeX, sizeY, sizeZ), Arrays.asList(palace.getPos().func_177958_n(),
                palace.getPos().func_177956_o(), palace.getPos().func_177952_p(),
                palace.getSizeX(), palace.getSizeY(), palace.getSizeZ()));
    }

    /** The [Accept] or [Decline] command of the last invitation the player received. */
    private static String click(EntityPlayerMP guest, int button) {
        // Button 1 yields the allow command and button 2 the reject command, as
        // dreamWithInvitesOnlineAndKnownOfflinePlayers asserts.
        ITextComponent label = (ITextComponent) last(guest).func_150271_j()[button];
        return label.func_150256_b().func_150235_h().func_150668_b();
    }

    @Test
    void startRegistersTheCommand() {
        run(bob, "/raltelix");
        // An empty argument list gets the general usage key, and the rendered text must not begin
        // with "commands.", so the key must resolve to real text.
        assertEquals("commands.raltelix.invalidusage", lastKey(bob));
        assertFalse(last(bob).func_150260_c().startsWith("commands."));
    }

    @Test
    void createGivesAnOnlinePlayerAPalace() {
        // Bob gets slot 0 at (0, 64, 0) and Alice then gets (1024, 64, 0); with no size given,
        // both take the config default of 16 x 8 x 16.
        run(alice, "/raltelix create Bob");
        assertEquals("Gave Bob a mind palace of 16 x 8 x 16 blocks.", last(alice).func_150260_c());
        assertEquals("commands.raltelix.create.received", lastKey(bob));
        run(alice, "/raltelix create Alice");
        MindPalaceData data = MindPalaceData.get();
        assertPalace(data.getMindPalace(bob.func_110124_au()), 0, 64, 0, 16, 8, 16);
        assertPalace(data.getMindPalace(alice.func_110124_au()), 1024, 64, 0, 16, 8, 16);

        // Three numbers set only the corner and keep the config size, while six also set the size;
        // both replace Bob's earlier palace.
        run(alice, "/raltelix create Bob 10 70 -5");
        assertPalace(data.getMindPalace(bob.func_110124_au()), 10, 70, -5, 16, 8, 16);
        run(alice, "/raltelix create Bob 10 70 -5 4 6 8");
        assertPalace(data.getMindPalace(bob.func_110124_au()), 10, 70, -5, 4, 6, 8);

        // With the server itself as sender, the handler returns 1 because the command ran through
        // without a refusal.
        assertEquals(1, server.func_71187_D().func_71556_a(server, "/raltelix create Alice 1 2 3"));
        assertPalace(data.getMindPalace(alice.func_110124_au()), 1, 2, 3, 16, 8, 16);
    }

    @Test
    void createChecksItsArgumentsAndPermission() {
        run(bob, "/raltelix create Bob");
        assertEquals("commands.generic.permission", lastKey(bob));
        // Each row pairs an argument line with the key Alice must get back. A size of 0, a height
        // of 1 and a size of 1001 fall outside the config ranges. Corner y 0 with height 255 and
        // corner y 200 with height 56 reach 255 and 256 and are refused as too high.
        String[][] refused = {
            {"create", "commands.raltelix.create.invalidusage"},
            {"create Bob 1 2", "commands.raltelix.create.invalidusage"},
            {"create Nobody", "commands.generic.player.notFound"},
            {"create Bob 1 x 3", "commands.raltelix.create.invalidposition"},
            {"create Bob 1 250 3", "commands.raltelix.create.heighttoolarge"},
            {"create Bob 1 2 3 4 five 6", "commands.raltelix.create.invalidsize"},
            {"create Bob 1 2 3 0 6 6", "commands.raltelix.create.sizetoosmall"},
            {"create Bob 1 2 3 6 1 6", "commands.raltelix.create.heighttoosmall"},
            {"create Bob 1 2 3 6 6 1001", "commands.raltelix.create.sizetoolarge"},
            {"create Bob 1 0 3 6 255 6", "commands.raltelix.create.heighttoolarge"},
            {"create Bob 1 200 3 6 56 6", "commands.raltelix.create.heighttoolarge"},
        };
        for (String[] line : refused) {
            run(alice, "/raltelix " + line[0]);
            assertEquals(line[1], lastKey(alice), line[0]);
        }
        // None of the refused lines may leave Bob with a palace, so every check has to come before
        // anything is stored.
        assertNull(MindPalaceData.get().getMindPalace(bob.func_110124_au()));
    }

    @Test
    void dreamWithInvitesOnlineAndKnownOfflinePlayers() {
        run(alice, "/raltelix dream with Bob");
        assertEquals("commands.raltelix.sharing.sent", lastKey(alice));
        assertEquals("Alice invites you to dream in their mind palace. [Accept] [Decline]", last(bob).func_150260_c());
        // The clickable parts carry the full command with the host's UUID rather than the host's
        // name.
        assertEquals("/raltelix dream allow " + alice.func_110124_au(), click(bob, 1));
        assertEquals("/raltelix dream reject " + alice.func_110124_au(), click(bob, 2));

        // An offline but known player still has the invitation recorded, and the host gets a
        // separate reply key for it.
        EntityPlayerMP carol = offlinePlayer("Carol");
        run(alice, "/raltelix dream with Carol");
        assertEquals("commands.raltelix.sharing.sent.offline", lastKey(alice));
        assertEquals(alice.func_110124_au(), MindPalaceData.get().getPendingInvitations().get(carol.func_110124_au()));

        run(alice, "/raltelix dream with Nobody");
        assertEquals("commands.generic.player.notFound", lastKey(alice));
    }

    @Test
    void acceptClickMakesTheGuestDreamAtTheHost() {
        run(alice, "/raltelix dream with Bob");
        // Running the clicked command as Bob moves the pending entry into dreamingAt and tells
        // both players.
        run(bob, click(bob, 1));
        assertEquals("You now dream in the mind palace of Alice.", last(bob).func_150260_c());
        assertEquals("commands.raltelix.sharing.host.accepted", lastKey(alice));
        MindPalaceData data = MindPalaceData.get();
        assertEquals(alice.func_110124_au(), data.getDreamingAt().get(bob.func_110124_au()));
        assertTrue(data.getPendingInvitations().isEmpty());
    }

    @Test
    void declineClickDropsTheInvitation() {
        run(alice, "/raltelix dream with Bob");
        run(bob, click(bob, 2));
        assertEquals("commands.raltelix.sharing.declined", lastKey(bob));
        assertEquals("commands.raltelix.sharing.host.declined", lastKey(alice));
        MindPalaceData data = MindPalaceData.get();
        assertTrue(data.getPendingInvitations().isEmpty());
        assertTrue(data.getDreamingAt().isEmpty());
    }

    @Test
    void acceptChecksTheInvitation() {
        EntityPlayerMP carol = server.join("Carol");
        run(alice, "/raltelix dream with Bob");
        // Carol's later invitation replaces Alice's in the guest-keyed map, so the saved accept
        // for Alice no longer matches and is refused.
        String staleAccept = click(bob, 1);
        run(carol, "/raltelix dream with Bob");
        run(bob, staleAccept);
        assertEquals("commands.raltelix.sharing.noinvitation", lastKey(bob));
        assertEquals(carol.func_110124_au(), MindPalaceData.get().getPendingInvitations().get(bob.func_110124_au()));

        // A host argument that is not a UUID is answered with the general usage key.
        run(bob, "/raltelix dream allow not-a-uuid");
        assertEquals("commands.raltelix.invalidusage", lastKey(bob));
    }

    @Test
    void offlineInvitationIsAcceptedAfterJoining() {
        offlinePlayer("Carol");
        run(alice, "/raltelix dream with Carol");
        EntityPlayerMP carol = server.join("Carol");
        // The invitation waited in saved data while Carol was away, so accepting after joining
        // works like an online accept.
        run(carol, "/raltelix dream allow " + alice.func_110124_au());
        assertEquals("commands.raltelix.sharing.accepted", lastKey(carol));
        assertEquals(alice.func_110124_au(), MindPalaceData.get().getDreamingAt().get(carol.func_110124_au()));
    }

    @Test
    void dreamAloneLetsAGuestLeaveAndAHostSendAllAway() {
        EntityPlayerMP carol = server.join("Carol");
        run(alice, "/raltelix dream with Bob");
        run(bob, click(bob, 1));
        // Said by a guest, alone ends only that guest's own dream.
        run(bob, "/raltelix dream alone");
        assertEquals("commands.raltelix.sharing.left", lastKey(bob));
        assertTrue(MindPalaceData.get().getDreamingAt().isEmpty());

        run(alice, "/raltelix dream with Bob");
        run(bob, click(bob, 1));
        run(alice, "/raltelix dream with Carol");
        // Said by the host, alone clears Bob's dream and Carol's pending invitation, and each of
        // them gets the kicked key.
        run(alice, "/raltelix dream alone");
        assertEquals("commands.raltelix.sharing.kickedall", lastKey(alice));
        assertEquals("Alice sent you away from their mind palace.", last(bob).func_150260_c());
        assertEquals("commands.raltelix.sharing.kicked", lastKey(carol));
        assertTrue(MindPalaceData.get().getDreamingAt().isEmpty());
        assertTrue(MindPalaceData.get().getPendingInvitations().isEmpty());

        // With no guests or invitations left, the host gets notdreaming.
        run(alice, "/raltelix dream alone");
        assertEquals("commands.raltelix.sharing.notdreaming", lastKey(alice));
    }

    @Test
    void dreamAloneWithANameSendsOneGuestAway() {
        EntityPlayerMP carol = server.join("Carol");
        run(alice, "/raltelix dream with Bob");
        run(bob, click(bob, 1));
        run(alice, "/raltelix dream with Carol");
        // Naming one guest removes only Bob's dream; Carol's invitation from Alice stays.
        run(alice, "/raltelix dream alone Bob");
        assertEquals("commands.raltelix.sharing.kicked.specific", lastKey(alice));
        assertEquals("commands.raltelix.sharing.kicked", lastKey(bob));
        MindPalaceData data = MindPalaceData.get();
        assertTrue(data.getDreamingAt().isEmpty());
        assertEquals(alice.func_110124_au(), data.getPendingInvitations().get(carol.func_110124_au()));

        run(carol, "/raltelix dream with Bob");
        run(bob, click(bob, 1));
        // Bob now dreams at Carol's, so Alice cannot send him away, and his entry is left as it
        // was.
        run(alice, "/raltelix dream alone Bob");
        assertEquals("Bob is not your guest and has no invitation from you.", last(alice).func_150260_c());
        assertEquals(carol.func_110124_au(), data.getDreamingAt().get(bob.func_110124_au()));
    }

    @Test
    void usageAndTabCompletionFollowThePermission() {
        CommandMindPalace command = new CommandMindPalace();
        // Usage text and completions shrink to the dream subcommand for a player who may not use
        // create.
        assertEquals("/raltelix <dream|create> ...", command.func_71518_a(alice));
        assertEquals("/raltelix dream <with|alone|allow|reject> [player]", command.func_71518_a(bob));

        assertEquals(Arrays.asList("dream", "create"), tab(alice, "raltelix "));
        assertEquals(Collections.singletonList("dream"), tab(bob, "raltelix "));
        // Matching is a case-insensitive prefix test, and results keep the order of the offered
        // names: "a" gives allow, then alone.
        assertEquals(Arrays.asList("allow", "alone"), tab(bob, "raltelix dream a"));
        assertEquals(Collections.singletonList("Bob"), tab(bob, "raltelix dream with b"));
        assertEquals(Arrays.asList("Alice", "Bob"), tab(alice, "raltelix create "));
        assertEquals(Collections.emptyList(), tab(bob, "raltelix create "));
        // After the player name a coordinate is expected, so "~" is offered; in the fifth number's
        // place the config height 8 is offered.
        assertEquals(Collections.singletonList("~"), tab(alice, "raltelix create Bob "));
        assertEquals(Collections.singletonList("8"), tab(alice, "raltelix create Bob 1 2 3 4 "));
        assertEquals(Collections.emptyList(), tab(bob, "raltelix dream allow "));

        // func_82358_a answers true for the player argument of dream with (index 2) and of create
        // (index 1), but false for allow's argument.
        assertTrue(command.func_82358_a(new String[] {"dream", "with", "Bob"}, 2));
        assertTrue(command.func_82358_a(new String[] {"create", "Bob"}, 1));
        assertFalse(command.func_82358_a(new String[] {"dream", "allow", "x"}, 2));
    }

    private List<String> tab(EntityPlayerMP player, String line) {
        // The line is split on spaces keeping the trailing empty word, so a line ending in a space
        // asks for the next argument's completions.
        return server.func_71187_D().func_180524_a(player, line, null);
    }

    @Test
    void configTurnsSharingOffAndSetsTheDefaultSize() {
        run(alice, "/raltelix dream with Bob");
        ConfigHandler.allowSharing = false;
        // With sharing off every dream form is refused, even a malformed one, and the earlier
        // invitation is kept rather than dropped.
        for (String dream : new String[] {"with Alice", "allow " + alice.func_110124_au(), "reject x", "alone"}) {
            run(bob, "/raltelix dream " + dream);
            assertEquals("commands.raltelix.sharing.disabled", lastKey(bob), dream);
        }
        assertEquals(alice.func_110124_au(), MindPalaceData.get().getPendingInvitations().get(bob.func_110124_au()));

        // The defaults are read when create runs, so a change takes effect at once.
        ConfigHandler.sizeX = 5;
        ConfigHandler.sizeY = 3;
        ConfigHandler.sizeZ = 7;
        run(alice, "/raltelix create Bob");
        assertPalace(MindPalaceData.get().getMindPalace(bob.func_110124_au()), 0, 64, 0, 5, 3, 7);
    }

    @Test
    void dataIsSavedAndLoadedWithTheWorld() {
        EntityPlayerMP carol = server.join("Carol");
        run(alice, "/raltelix create Alice");
        run(alice, "/raltelix create Bob 3 4 5 6 7 8");
        run(alice, "/raltelix dream with Bob");
        run(bob, click(bob, 1));
        run(alice, "/raltelix dream with Carol");
        MindPalaceData data = MindPalaceData.get();
        // The commands must leave the data flagged for saving.
        assertTrue(data.isDirty());

        MindPalaceData loaded = new MindPalaceData();
        // A round trip through a fresh NBT compound must restore the palaces, both guest maps and
        // the slot counter.
        loaded.func_76184_a(data.func_189551_b(new NBTTagCompound()));
        assertPalace(loaded.getMindPalace(alice.func_110124_au()), 0, 64, 0, 16, 8, 16);
        assertPalace(loaded.getMindPalace(bob.func_110124_au()), 3, 4, 5, 6, 7, 8);
        assertEquals(data.getDreamingAt(), loaded.getDreamingAt());
        assertEquals(data.getPendingInvitations(), loaded.getPendingInvitations());
        assertEquals(1, data.getPendingInvitations().size());
        // Alice took slot 0 and Bob's explicit corner took none, so the loaded counter yields slot
        // 1 at X 1024.
        assertPalace(loaded.createMindPalace(), 1024, 64, 0, 16, 8, 16);
    }
}
