/*
 * Adds a small teleport state machine to each server play handler. mp$setDimensionToTPTo moves it
 * from IDLE to PREPARE and records the target dimension, mp$setReady moves it to READY, and the
 * hook injected into update performs the teleport and returns it to IDLE. The teleport therefore
 * happens only at that point in update, right after the player's setPositionAndRotation call, not
 * at the moment a caller marks it ready. mp$setGoodPosition overwrites the three shadowed position
 * fields directly.
 */
package raltelix.mixin.vanilla;

import raltelix.RalteLix;
import raltelix.handler.MPTeleporter;
import raltelix.util.IMPTeleportState;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(NetHandlerPlayServer.class)
public abstract class NetHandlerPlayServerMixin implements IMPTeleportState {

    @Unique
    private TPState mp$playerTpState = TPState.IDLE;

    /**
     * Holds the dimension from the last PREPARE until the READY teleport uses it; 0 until a target
     * is first set.
     */
    @Unique
    private int mp$targetDimension = 0;

    @Shadow
    public EntityPlayerMP field_147369_b;

    @Shadow
    private double field_184349_l, field_184350_m, field_184351_n;

    @Override
    public void mp$setDimensionToTPTo(int targetDimension) {
        // Out-of-order calls are only logged: the state still becomes PREPARE, and a READY
        // teleport not yet performed is replaced by the new target.
        if (mp$playerTpState != TPState.IDLE) {
            RalteLix.LOGGER.warn("Mind palace tp state of {} switched unexpectedly from {} to PREPARE in dim{}",
                                    this.field_147369_b.func_70005_c_(),
                                    mp$playerTpState,
                                    field_147369_b.field_71093_bK);
        }
        mp$playerTpState = TPState.PREPARE;
        mp$targetDimension = targetDimension;
    }

    @Override
    public boolean mp$isPreparing() {
        return mp$playerTpState == TPState.PREPARE;
    }

    @Override
    public void mp$setReady() {
        // Same policy as above: calling this from IDLE or READY logs a warning but still sets
        // READY, so the next update teleports to whatever target was last recorded.
        if (mp$playerTpState != TPState.PREPARE) {
            RalteLix.LOGGER.warn("Mind palace tp state of {} switched unexpectedly from {} to READY in dim{}",
                                    this.field_147369_b.func_70005_c_(),
                                    mp$playerTpState,
                                    field_147369_b.field_71093_bK);
        }
        mp$playerTpState = TPState.READY;
    }

    @Override
    public void mp$setGoodPosition(double posX, double posY, double posZ) {
        // Write the last known good position fields directly
        field_184349_l = posX;
        field_184350_m = posY;
        field_184351_n = posZ;
    }

    // Once the teleport is ready, reset the state and move the player to the target dimension
    @Inject(method = "update", at = @At(value = "INVOKE",
                                        target = "Lnet/minecraft/entity/player/EntityPlayerMP;setPositionAndRotation(DDDFF)V",
                                        shift = At.Shift.AFTER))
    private void raltelix_teleportWhenReady(CallbackInfo ci) {
        if(mp$playerTpState == TPState.READY) {
            // The state is reset before the teleport call, so each READY yields a single teleport.
            mp$playerTpState = TPState.IDLE;
            MPTeleporter.TeleportHandler.teleportToDimension(this.field_147369_b, mp$targetDimension);
        }
    }

}
