// Host stand-in (Minecraft 1.21.1).
package net.minecraft.resources;

import java.util.Objects;

public record ResourceLocation(String namespace, String path) implements Comparable<ResourceLocation> {
	/**
	 * Checks only for null; the game also rejects disallowed characters.
	 */
	public ResourceLocation {
		Objects.requireNonNull(namespace);
		Objects.requireNonNull(path);
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return new ResourceLocation("minecraft", path);
	}

	public static ResourceLocation parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	public String toLanguageKey(String type) {
		return type + "." + namespace + "." + path.replace('/', '.');
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public int compareTo(ResourceLocation other) {
		return toString().compareTo(other.toString());
	}
}
