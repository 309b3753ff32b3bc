// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

import java.util.*;

public final class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();

	@Override
	public Tag get(int index) {
		return list.get(index);
	}

	@Override
	public Tag set(int index, Tag tag) {
		// With one element any type may replace it here; the game rejects another type once the
		// list has one.
		checkType(tag, list.size() > 1);
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag) {
		checkType(tag, !list.isEmpty());
		list.add(index, tag);
	}

	@Override
	public Tag remove(int index) {
		return list.remove(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	public CompoundTag getCompound(int index) {
		return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	public byte getElementType() {
		return list.isEmpty() ? TAG_END : list.get(0).getId();
	}

	private void checkType(Tag tag, boolean enforce) {
		Objects.requireNonNull(tag, "Null tag in list");
		if (enforce && tag.getId() != getElementType()) {
			throw new UnsupportedOperationException(
					"Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
		}
	}

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		list.forEach(tag -> copy.list.add(tag.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ListTag other && list.equals(other.list);
	}

	@Override
	public int hashCode() {
		return list.hashCode();
	}

	@Override
	public String toString() {
		return "[" + String.join(",", list.stream().map(String::valueOf).toList()) + "]";
	}
}
