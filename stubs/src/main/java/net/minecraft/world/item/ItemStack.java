// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

import java.util.*;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

	@Nullable
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(@Nullable ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
		this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components());
	}

	public boolean isEmpty() {
		return item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY) {
			this.count = count;
		}
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int newCount) {
		if (isEmpty()) {
			return EMPTY;
		}
		ItemStack copy = new ItemStack(item, newCount);
		copy.components.clear();
		copy.components.putAll(components);
		return copy;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return !isEmpty() && item.is(tag);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
		T value = get(type);
		return value == null ? defaultValue : value;
	}

	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		if (this == EMPTY) {
			return null;
		}
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean isStackable() {
		return getMaxStackSize() > 1 && !isDamageableItem();
	}

	/**
	 * No unbreakable component is checked here, unlike Minecraft, where that component makes the
	 * stack non-damageable.
	 */
	public boolean isDamageableItem() {
		return !isEmpty() && has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getDamageValue() {
		return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0));
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	/**
	 * The full amount is applied here, unlike Minecraft, where the Unbreaking enchantment can
	 * cancel part of the damage.
	 */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		if (!isDamageableItem() || amount <= 0 || (entity instanceof Player player && player.hasInfiniteMaterials())) {
			return;
		}
		int damage = getDamageValue() + amount;
		setDamageValue(damage);
		if (damage >= getMaxDamage()) {
			ItemStack original = copy();
			shrink(1);
			setDamageValue(0);
			if (entity instanceof Player player) {
				NeoForge.EVENT_BUS.post(new PlayerDestroyItemEvent(player, original,
						slot == EquipmentSlot.OFFHAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND));
			}
		}
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	public float getDestroySpeed(BlockState state) {
		return getItem().getDestroySpeed(this, state);
	}

	/**
	 * Any custom name on the stack is ignored here, while Minecraft shows a custom name when the
	 * stack has one.
	 */
	public Component getHoverName() {
		return Component.translatable(getItem().getDescriptionId());
	}

	public static boolean isSameItem(ItemStack first, ItemStack second) {
		return first.is(second.getItem());
	}

	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return first.is(second.getItem()) && (first.isEmpty() || first.components.equals(second.components));
	}

	public Tag save(HolderLookup.Provider registries) {
		if (isEmpty()) {
			throw new IllegalStateException("Cannot encode empty ItemStack");
		}
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag patch = new CompoundTag();
		components.forEach((type, value) -> {
			if (!Objects.equals(item.components().get(type), value)) {
				patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), encode(type, value));
			}
		});
		item.components().keySet().stream().filter(type -> !components.containsKey(type))
				.forEach(type -> patch.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type), new CompoundTag()));
		if (!patch.isEmpty()) {
			tag.put("components", patch);
		}
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T> Tag encode(DataComponentType<T> type, Object value) {
		Codec<T> codec = type.codec();
		if (codec == null) {
			throw new IllegalStateException("Component " + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type) + " is not persistent");
		}
		return codec.encode((T) value);
	}

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		try {
			CompoundTag compound = (CompoundTag) tag;
			Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(compound.getString("id")));
			if (item == null) {
				return Optional.empty();
			}
			ItemStack stack = new ItemStack(item, compound.contains("count") ? compound.getInt("count") : 1);
			CompoundTag patch = compound.getCompound("components");
			for (String key : patch.getAllKeys()) {
				boolean removed = key.startsWith("!");
				DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(removed ? key.substring(1) : key));
				if (type == null || type.codec() == null) {
					return Optional.empty();
				}
				if (removed) {
					stack.components.remove(type);
				} else {
					stack.components.put(type, type.codec().decode(patch.get(key)));
				}
			}
			return Optional.of(stack);
		} catch (RuntimeException exception) {
			return Optional.empty();
		}
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
