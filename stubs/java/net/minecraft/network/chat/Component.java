// Stand-in for Minecraft's Component: literal or translated text; translations come from the
// assets/<namespace>/lang/en_us.json files of the loaded mods on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translated;

    private Component(String text, Object[] args, boolean translated) {
        this.text = text;
        this.args = args;
        this.translated = translated;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public String getString() {
        // Formats with String.format, so a pattern that doesn't fit its arguments throws.
        // Minecraft parses only %s and %n$s itself and shows the raw key when a pattern is bad.
        return translated ? String.format(language().getOrDefault(text, text), args) : text;
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (String namespace : ModList.get().getModIds()) {
                InputStream lang = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
                if (lang == null) {
                    continue;
                }
                try (Reader reader = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                    language.putAll(new Gson().<Map<String, String>>fromJson(reader, Map.class));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        }
        return language;
    }
}
