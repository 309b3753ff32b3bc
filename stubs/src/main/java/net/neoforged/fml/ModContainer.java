// Host stand-in (NeoForge 21.1).
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.*;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.*;

public class ModContainer {
	private final IEventBus eventBus;
	private final Path gameDirectory;
	private final List<ModConfig> configs = new ArrayList<>();

	public ModContainer(IEventBus eventBus, Path gameDirectory) {
		this.eventBus = eventBus;
		this.gameDirectory = gameDirectory;
	}

	public IEventBus getEventBus() {
		return eventBus;
	}

	public List<ModConfig> getConfigs() {
		return configs;
	}

	/**
	 * Reads the file at once; NeoForge loads registered configs later, during mod loading.
	 */
	public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
		ModConfig config = new ModConfig(type, spec, this, fileName);
		configs.add(config);
		config.load(gameDirectory);
	}

	public void reloadConfigs() {
		configs.forEach(config -> config.load(gameDirectory));
	}
}
