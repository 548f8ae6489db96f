// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import raltelix.RalteLix;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

/**
 * A console harness around the mod: main reads standard input, joins players on demand by name
 * with offline UUIDs, and passes slash and tab lines to the command handler. It then prints and
 * clears every online player's queued messages and click commands. Worlds are made per dimension
 * on first use and registered with DimensionManager.
 */
public class MinecraftServer implements ICommandSender {
    private final PlayerList playerList = new PlayerList();
    private final PlayerProfileCache profileCache = new PlayerProfileCache();
    private final CommandHandler commandManager = new CommandHandler(this);
    private final Map<Integer, WorldServer> worlds = new HashMap<>();

    public MinecraftServer() {
        // Made here so dimension 0 is registered with DimensionManager before main loads the mod.
        func_71218_a(0);
    }

    /**
     * Reads lines from standard input until it ends: "op NAME", "leave NAME", "NAME /command ..."
     * and "NAME tab command ...". Every message a player receives is printed.
     */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        server.loadMod(new RalteLix());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            int space = line.indexOf(' ');
            String first = space < 0 ? line : line.substring(0, space);
            String rest = space < 0 ? "" : line.substring(space + 1);
            if (first.equals("op")) {
                server.join(rest.trim()).permissionLevel = 4;
            } else if (first.equals("leave")) {
                // Removes the player from the online list only; the profile cache still keeps
                // their profile.
                server.playerList.players.remove(server.playerList.func_152612_a(rest.trim()));
            } else if (rest.startsWith("tab ")) {
                EntityPlayerMP player = server.join(first);
                System.out.println("[" + first + "] tab: "
                        + String.join(" ", server.commandManager.func_180524_a(player, rest.substring(4), null)));
            } else if (rest.startsWith("/")) {
                server.commandManager.func_71556_a(server.join(first), rest.trim());
            } else if (!line.trim().isEmpty()) {
                System.out.println("? " + line);
            }
            for (EntityPlayerMP player : server.playerList.players) {
                for (ITextComponent message : player.messages) {
                    System.out.println("[" + player.func_70005_c_() + "] " + message.func_150260_c());
                    printClicks(message);
                }
                player.messages.clear();
            }
        }
    }

    private static void printClicks(ITextComponent component) {
        ClickEvent click = component.func_150256_b().func_150235_h();
        if (click != null) {
            System.out.println("  click: " + click.func_150668_b());
        }
        if (component instanceof TextComponentTranslation) {
            // Recurses into translation args so that nested click commands print too.
            for (Object arg : ((TextComponentTranslation) component).func_150271_j()) {
                if (arg instanceof ITextComponent) {
                    printClicks((ITextComponent) arg);
                }
            }
        }
    }

    /**
     * Forge's part at server start: calls the mod's event handlers for FMLServerStartingEvent.
     */
    public void loadMod(Object mod) throws ReflectiveOperationException {
        FMLServerStartingEvent event = new FMLServerStartingEvent(this);
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class)
                    && method.getParameterTypes()[0] == FMLServerStartingEvent.class) {
                method.invoke(mod, event);
            }
        }
    }

    /**
     * The named player, who joins with the game's offline UUID unless already online.
     */
    public EntityPlayerMP join(String name) {
        EntityPlayerMP player = playerList.func_152612_a(name);
        if (player == null) {
            GameProfile profile = new GameProfile(EntityPlayer.func_175147_b(name), name);
            player = new EntityPlayerMP(func_71218_a(0), profile);
            playerList.players.add(player);
            profileCache.add(profile);
        }
        return player;
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public PlayerProfileCache func_152358_ax() {
        return profileCache;
    }

    public CommandHandler func_71187_D() {
        return commandManager;
    }

    public String[] func_71213_z() {
        return playerList.players.stream().map(EntityPlayer::func_70005_c_).toArray(String[]::new);
    }

    /**
     * The dimension's world, made when first asked for.
     */
    public WorldServer func_71218_a(int dimension) {
        return worlds.computeIfAbsent(dimension, id -> {
            WorldServer world = new WorldServer(this);
            DimensionManager.setWorld(id, world, this);
            return world;
        });
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        System.out.println("[Server] " + component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return true;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }
}
