// Host stand-in (NeoForge 21.1).
package net.neoforged.neoforge.common;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final List<ConfigValue<?>> values;
	private final Map<List<String>, String> comments;

	private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
		this.values = List.copyOf(values);
		this.comments = comments;
	}

	@Override
	public void load(Path file) {
		if (!Files.exists(file)) {
			write(file);
		}
		Config config;
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			config = new TomlParser().parse(reader);
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot read config " + file, exception);
		}
		for (ConfigValue<?> value : values) {
			value.load(config.get(value.path));
		}
	}

	/** Writes a missing file with every default value and the comments above their sections and values. */
	private void write(Path file) {
		// Comments hold only the text given to comment(), without the range and default lines
		// NeoForge adds.
		CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
		for (ConfigValue<?> value : values) {
			config.set(value.path, value.defaultValue);
		}
		comments.forEach(config::setComment);
		try {
			Files.createDirectories(file.getParent());
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot write config " + file, exception);
		}
		new TomlWriter().write(config, file, WritingMode.REPLACE);
	}

	public static class ConfigValue<T> {
		private final List<String> path;
		private final T defaultValue;
		private final Predicate<Object> valid;
		private final Function<Object, T> convert;
		private T value;
		private boolean loaded;

		ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid, Function<Object, T> convert) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.valid = valid;
			this.convert = convert;
		}

		void load(Object raw) {
			value = raw != null && valid.test(raw) ? convert.apply(raw) : defaultValue;
			loaded = true;
		}

		public T get() {
			if (!loaded) {
				throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
			}
			return value;
		}
	}

	public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
		IntValue(List<String> path, int defaultValue, int min, int max) {
			super(path, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
					&& ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max, raw -> ((Number) raw).intValue());
		}

		@Override
		public int getAsInt() {
			return get();
		}
	}

	public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
		DoubleValue(List<String> path, double defaultValue, double min, double max) {
			super(path, defaultValue, raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max,
					raw -> ((Number) raw).doubleValue());
		}

		@Override
		public double getAsDouble() {
			return get();
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
		BooleanValue(List<String> path, boolean defaultValue) {
			super(path, defaultValue, Boolean.class::isInstance, Boolean.class::cast);
		}

		@Override
		public boolean getAsBoolean() {
			return get();
		}
	}

	public static class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private final List<String> currentPath = new ArrayList<>();
		private final Map<List<String>, String> comments = new LinkedHashMap<>();
		private String comment;

		/** Kept for the section or value that follows. */
		public Builder comment(String comment) {
			this.comment = comment;
			return this;
		}

		private void takeComment(List<String> path) {
			if (comment != null) {
				comments.put(path, comment);
				comment = null;
			}
		}

		/**
		 * Ignored here; NeoForge marks the next value as needing a world restart.
		 */
		public Builder worldRestart() {
			return this;
		}

		public Builder push(String path) {
			currentPath.add(path);
			takeComment(List.copyOf(currentPath));
			return this;
		}

		public Builder pop() {
			if (currentPath.isEmpty()) {
				throw new IllegalArgumentException("Attempted to pop past the root of the config");
			}
			currentPath.removeLast();
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			takeComment(((ConfigValue<?>) value).path);
			return value;
		}

		private List<String> path(String name) {
			List<String> path = new ArrayList<>(currentPath);
			path.add(name);
			return List.copyOf(path);
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(path(path), defaultValue, min, max));
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path(path), defaultValue, min, max));
		}

		public BooleanValue define(String path, boolean defaultValue) {
			return add(new BooleanValue(path(path), defaultValue));
		}

		public ModConfigSpec build() {
			if (!currentPath.isEmpty()) {
				throw new IllegalArgumentException("Config section not popped: " + currentPath);
			}
			return new ModConfigSpec(values, comments);
		}
	}
}
