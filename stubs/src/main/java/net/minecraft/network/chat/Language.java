// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;

import com.google.gson.JsonObject;

import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModLoader;

public final class Language {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
	private static Language instance;
	private final List<String> namespaces;
	private final Map<String, String> entries = new HashMap<>();

	private Language(List<String> namespaces) {
		this.namespaces = namespaces;
		for (String namespace : namespaces) {
			for (JsonObject json : ResourceManager.readJson("assets/" + namespace + "/lang/en_us.json")) {
				json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
			}
		}
	}

	public static synchronized Language getInstance() {
		List<String> namespaces = new ArrayList<>(List.of("minecraft"));
		if (ModLoader.isLoaded()) {
			namespaces.addAll(ModLoader.get().getModIds());
		}
		if (instance == null || !instance.namespaces.equals(namespaces)) {
			instance = new Language(namespaces);
		}
		return instance;
	}

	/** A missing key shows as the key itself. */
	public String format(String key, Object... args) {
		String pattern = entries.getOrDefault(key, key);
		Matcher matcher = FORMAT.matcher(pattern);
		StringBuilder out = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			String replacement;
			if ("%".equals(matcher.group(2))) {
				replacement = "%";
			} else {
				// %d is filled like %s, and a missing argument gives empty text; the game accepts
				// only %s and %%, and on either case shows the pattern unformatted.
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
				replacement = index < args.length ? text(args[index]) : "";
			}
			matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	private static String text(Object arg) {
		return arg instanceof Component component ? component.getString() : String.valueOf(arg);
	}
}
