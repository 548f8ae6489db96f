// Stand-in for Minecraft 1.12.2, not the game's code: only what RalteLix and the stand-in server use.
package net.minecraft.util.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A message by its translation key, shown in the language of assets/raltelix/lang/en_us.lang; a
 * key not there shows as itself.
 */
public class TextComponentTranslation extends TextComponentBase {
    /**
     * Each argument that is a component becomes its text first, then the key's lang line, or else
     * the key itself, goes through String.format.
     */
    private static Map<String, String> language;

    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args;
    }

    public String func_150268_i() {
        return key;
    }

    public Object[] func_150271_j() {
        return formatArgs;
    }

    @Override
    public String func_150260_c() {
        Object[] shown = new Object[formatArgs.length];
        for (int i = 0; i < shown.length; i++) {
            Object arg = formatArgs[i];
            shown[i] = arg instanceof ITextComponent ? ((ITextComponent) arg).func_150260_c() : arg;
        }
        return String.format(language().getOrDefault(key, key), shown);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Reads only the mod's own English file, not the game's language files.
            InputStream in = TextComponentTranslation.class.getResourceAsStream("/assets/raltelix/lang/en_us.lang");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        int split = line.indexOf('=');
                        if (split > 0 && !line.startsWith("#")) {
                            language.put(line.substring(0, split), line.substring(split + 1));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
