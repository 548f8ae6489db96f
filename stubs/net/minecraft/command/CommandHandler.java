// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.command;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class CommandHandler {
    private final MinecraftServer server;
    private final Map<String, ICommand> commands = new HashMap<>();

    public CommandHandler(MinecraftServer server) {
        this.server = server;
    }

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    /**
     * Runs "/name arg..." as the sender; a refusal or a CommandException is sent back to it in red.
     * Returns 1 when the command ran through, else 0.
     */
    public int func_71556_a(ICommandSender sender, String rawCommand) {
        String[] words = (rawCommand.startsWith("/") ? rawCommand.substring(1) : rawCommand).split(" ");
        ICommand command = commands.get(words[0]);
        TextComponentTranslation error;
        if (command == null) {
            error = new TextComponentTranslation("commands.generic.notFound");
        } else if (!command.func_184882_a(server, sender)) {
            error = new TextComponentTranslation("commands.generic.permission");
        } else {
            try {
                command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
                return 1;
            } catch (CommandException e) {
                error = new TextComponentTranslation(e.getMessage(), e.func_74844_a());
            }
        }
        error.func_150256_b().func_150238_a(TextFormatting.RED);
        sender.func_145747_a(error);
        return 0;
    }

    /**
     * The completions the named command offers for the partial line "name arg...".
     */
    public List<String> func_180524_a(ICommandSender sender, String input, BlockPos pos) {
        String[] words = input.split(" ", -1);
        ICommand command = commands.get(words[0]);
        if (words.length == 1 || command == null) {
            return Collections.emptyList();
        }
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), pos);
    }
}
