// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item.enchantment;

import java.util.*;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

/**
 * Levels are keyed by id string here, where Minecraft keys them by enchantment holders.
 */
public record ItemEnchantments(Map<String, Integer> levels) {
	public static final Codec<ItemEnchantments> CODEC = Codec.of(enchantments -> {
		CompoundTag tag = new CompoundTag();
		enchantments.levels().forEach(tag::putInt);
		return tag;
	}, tag -> {
		Map<String, Integer> levels = new TreeMap<>();
		CompoundTag compound = (CompoundTag) tag;
		compound.getAllKeys().forEach(key -> levels.put(key, compound.getInt(key)));
		return new ItemEnchantments(levels);
	});

	public ItemEnchantments {
		levels = Map.copyOf(levels);
	}

	public int getLevel(String enchantment) {
		return levels.getOrDefault(enchantment, 0);
	}
}
