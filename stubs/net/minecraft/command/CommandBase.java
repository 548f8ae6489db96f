// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandBase implements ICommand {
    /**
     * The possibilities that start with the last argument, ignoring case.
     */
    public static List<String> func_71530_a(String[] args, String... possibilities) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (String possibility : possibilities) {
            if (func_71523_a(last, possibility)) {
                matches.add(possibility);
            }
        }
        return matches;
    }

    public static boolean func_71523_a(String original, String region) {
        return region.regionMatches(true, 0, original, 0, original.length());
    }
}
