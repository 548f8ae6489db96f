/*
 * Checks that once a player's teleport is set up and marked ready, the next update moves them into
 * the host's palace in the target dimension, since they are an accepted guest. It also checks that
 * a later update does not move them again.
 */
package raltelix.mixin.vanilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import raltelix.RalteLix;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

class NetHandlerPlayServerMixinTest {

    @Test
    void readyTeleportMovesTheGuestOnceIntoTheHostsPalace() throws Exception {
        MinecraftServer server = new MinecraftServer();
        server.loadMod(new RalteLix());
        EntityPlayerMP alice = server.join("Alice");
        alice.permissionLevel = 2;
        EntityPlayerMP bob = server.join("Bob");
        // Alice's palace: corner (100, 70, 200), size 10 x 5 x 6.
        server.func_71187_D().func_71556_a(alice, "/raltelix create Alice 100 70 200 10 5 6");
        server.func_71187_D().func_71556_a(bob, "/raltelix create Bob");
        server.func_71187_D().func_71556_a(alice, "/raltelix dream with Bob");
        server.func_71187_D().func_71556_a(bob, "/raltelix dream allow " + alice.func_110124_au());

        NetHandlerPlayServerMixin handler = new NetHandlerPlayServerMixin() {};
        handler.field_147369_b = bob;
        handler.mp$setDimensionToTPTo(7);
        assertTrue(handler.mp$isPreparing());
        handler.mp$setReady();
        Method update = NetHandlerPlayServerMixin.class.getDeclaredMethod("raltelix_teleportWhenReady", CallbackInfo.class);
        update.setAccessible(true);
        // The update hook is reached by reflection and made accessible before it is invoked.
        update.invoke(handler, new CallbackInfo("update", false));

        assertEquals(7, bob.field_71093_bK);
        assertEquals(server.func_71218_a(7), bob.field_70170_p);
        // Floor centre of the host's palace: 100 + 10 / 2.0 = 105, y stays 70, and 200 + 6 / 2.0 =
        // 203.
        assertEquals(105.0, bob.field_70165_t);
        assertEquals(70.0, bob.field_70163_u);
        assertEquals(203.0, bob.field_70161_v);

        // Moving Bob away and updating again checks that the first teleport used up the ready
        // state.
        bob.func_70012_b(1, 2, 3, 0, 0);
        update.invoke(handler, new CallbackInfo("update", false));
        assertEquals(1.0, bob.field_70165_t);
    }
}
