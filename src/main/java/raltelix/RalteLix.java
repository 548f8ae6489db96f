/*
 * Declares the mod to Forge and, each time a server starts, registers the mind palace command on
 * that server.
 */
package raltelix;

import raltelix.network.CommandMindPalace;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = RalteLix.MODID, name = RalteLix.NAME, version = RalteLix.VERSION)
public class RalteLix {
    /**
     * Also names the config and prefixes the saved data key, so changing it hides existing
     * settings and saves.
     */
    public static final String MODID = "raltelix";
    public static final String NAME = "RalteLix";
    public static final String VERSION = "1.0";

    public static final Logger LOGGER = LogManager.getLogger(MODID);

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandMindPalace());
    }
}
