// Host stand-in (NeoForge 21.1).
package net.neoforged.fml;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
	private static ModLoader instance;
	private final Dist dist;
	private final Map<String, ModContainer> containers = new LinkedHashMap<>();

	private ModLoader(Dist dist) {
		this.dist = dist;
	}

	public static synchronized ModLoader get() {
		if (instance == null) {
			throw new IllegalStateException("No mods have been loaded");
		}
		return instance;
	}

	public static synchronized boolean isLoaded() {
		return instance != null;
	}

	/** Only once per game; configs are read from gameDirectory/config. */
	public static synchronized ModLoader load(Path gameDirectory, Dist dist) {
		if (instance != null) {
			throw new IllegalStateException("Mods are already loaded");
		}
		// Fills the vanilla registries first.
		Stream.of(Items.AIR, DataComponents.DAMAGE).forEach(bootstrap -> { });
		ModLoader loader = new ModLoader(dist);
		instance = loader;
		try {
			loader.construct(gameDirectory);
		} catch (IOException | ReflectiveOperationException | URISyntaxException exception) {
			throw new IllegalStateException("Mod loading failed", exception);
		}
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
			loader.postModBusEvent(new RegisterEvent(registry.key(), registry));
		}
		// Each tab is filled once, at load; with NeoForge this event is posted each time a tab's
		// contents are rebuilt.
		for (CreativeModeTab tab : CreativeModeTabs.TABS) {
			loader.postModBusEvent(new BuildCreativeModeTabContentsEvent(tab));
		}
		if (dist == Dist.CLIENT) {
			loader.postModBusEvent(new RegisterMenuScreensEvent());
		}
		return loader;
	}

	public ModContainer getContainer(String modId) {
		return containers.get(modId);
	}

	public List<String> getModIds() {
		return List.copyOf(containers.keySet());
	}

	public <T extends Event & IModBusEvent> void postModBusEvent(T event) {
		containers.values().forEach(container -> container.getEventBus().post(event));
	}

	private void construct(Path gameDirectory) throws IOException, ReflectiveOperationException, URISyntaxException {
		// Finds mods through every neoforge.mods.toml on the class path; NeoForge discovers mod
		// files itself and reads each file's metadata.
		Enumeration<URL> modFiles = getClass().getClassLoader().getResources("META-INF/neoforge.mods.toml");
		while (modFiles.hasMoreElements()) {
			URL modFile = modFiles.nextElement();
			Config toml;
			try (Reader reader = new InputStreamReader(modFile.openStream(), StandardCharsets.UTF_8)) {
				toml = new TomlParser().parse(reader);
			}
			List<Class<?>> classes = new ArrayList<>();
			for (String name : classNames(modFile)) {
				classes.add(Class.forName(name, false, getClass().getClassLoader()));
			}
			for (Config mod : toml.<List<Config>>get("mods")) {
				String modId = mod.get("modId");
				IEventBus modBus = BusBuilder.builder().build();
				ModContainer container = new ModContainer(modBus, gameDirectory);
				containers.put(modId, container);
				for (Class<?> type : classes) {
					Mod annotation = type.getAnnotation(Mod.class);
					if (annotation != null && annotation.value().equals(modId)) {
						// The mod class needs a public constructor taking exactly (IEventBus,
						// ModContainer); NeoForge also accepts other parameter lists, for example
						// ones with Dist.
						type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
					}
				}
				for (Class<?> type : classes) {
					EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
					if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
						(subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
					}
				}
			}
		}
	}

	private static List<String> classNames(URL modFile) throws IOException, URISyntaxException {
		URI uri = modFile.toURI();
		try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null) {
			Path root = Path.of(uri).getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				return files.map(path -> root.relativize(path).toString().replace('\\', '/'))
						.filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class") && !name.contains("-"))
						.map(name -> name.replace('/', '.').substring(0, name.length() - 6)).toList();
			}
		}
	}
}
