// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.*;

import net.minecraft.resources.ResourceLocation;

/** The stand-in has one pack: the classpath, read at assets/&lt;ns&gt;/&lt;path&gt;. */
public interface ResourceManager {
	Optional<Resource> getResource(ResourceLocation location);

	static ResourceManager fromClasspath(ClassLoader loader) {
		return location -> {
			URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath());
			return Optional.ofNullable(url).map(Resource::new);
		};
	}

	/** Stand-in only: the JSON files on the classpath at the path. */
	static List<JsonObject> readJson(String path) {
		List<JsonObject> files = new ArrayList<>();
		try {
			Enumeration<URL> urls = ResourceManager.class.getClassLoader().getResources(path);
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					files.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
				}
			}
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot read " + path, exception);
		}
		return files;
	}
}
