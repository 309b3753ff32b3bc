// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

import java.util.*;
import java.util.regex.Pattern;
import net.minecraft.core.UUIDUtil;

public final class CompoundTag implements Tag {
	private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
	/**
	 * Keeps insertion order, so getAllKeys and toString follow put order; the game uses a HashMap
	 * and sorts keys when printing.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Tag put(String key, Tag value) {
		Objects.requireNonNull(value, "Null value for " + key);
		return tags.put(Objects.requireNonNull(key, "Null key"), value);
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public void putInt(String key, int value) {
		put(key, IntTag.valueOf(value));
	}

	public void putString(String key, String value) {
		put(key, StringTag.valueOf(value));
	}

	public void putByte(String key, byte value) {
		put(key, ByteTag.valueOf(value));
	}

	public void putUUID(String key, UUID value) {
		put(key, new IntArrayTag(UUIDUtil.uuidToIntArray(value)));
	}

	public int getInt(String key) {
		return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0;
	}

	public byte getByte(String key) {
		return tags.get(key) instanceof NumericTag n ? n.getAsByte() : 0;
	}

	public String getString(String key) {
		return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
	}

	public boolean hasUUID(String key) {
		return tags.get(key) instanceof IntArrayTag array && array.getAsIntArray().length == 4;
	}

	public UUID getUUID(String key) {
		if (!hasUUID(key)) {
			throw new IllegalArgumentException("No UUID (int array of 4) under key " + key + ": " + tags.get(key));
		}
		return UUIDUtil.uuidFromIntArray(((IntArrayTag) tags.get(key)).getAsIntArray());
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	/** Type 99 stands for any number. */
	public boolean contains(String key, int tagType) {
		Tag tag = tags.get(key);
		return tag != null && (tag.getId() == tagType || (tagType == 99 && tag instanceof NumericTag));
	}

	public CompoundTag getCompound(String key) {
		return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	public ListTag getList(String key, int elementType) {
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
			return list;
		}
		return new ListTag();
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public Set<String> getAllKeys() {
		return tags.keySet();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, value) -> copy.put(key, value.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag other && tags.equals(other.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringJoiner joiner = new StringJoiner(",", "{", "}");
		tags.forEach((key, value) ->
				joiner.add((SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quote(key)) + ":" + value));
		return joiner.toString();
	}
}
