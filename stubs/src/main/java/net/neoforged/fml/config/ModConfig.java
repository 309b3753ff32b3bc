// Host stand-in (NeoForge 21.1).
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.fml.ModContainer;

public final class ModConfig {
	private final Type type;
	private final IConfigSpec spec;
	private final String fileName;

	public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
		this.type = type;
		this.spec = spec;
		this.fileName = fileName;
	}

	public Type getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	public void load(Path gameDirectory) {
		spec.load(gameDirectory.resolve("config").resolve(fileName));
	}

	public enum Type {
		/**
		 * Only COMMON exists; NeoForge also has CLIENT and SERVER.
		 */
		COMMON
	}
}
