/*
 * Mixin accessor exposing the private sleepTimer field of EntityPlayer as a readable int getter.
 */
package raltelix.mixin.vanilla;

import net.minecraft.entity.player.EntityPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityPlayer.class)
public interface EntityPlayerAccessor {
    @Accessor("sleepTimer")
    int getSleepTimer();
}
