// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
	private final Properties properties;

	public Item(Properties properties) {
		this.properties = properties;
	}

	public Map<DataComponentType<?>, Object> components() {
		return Collections.unmodifiableMap(properties.components);
	}

	/**
	 * Only tags passed to Properties.tags count here, whereas Minecraft resolves item tags from
	 * data pack tag files.
	 */
	public boolean is(TagKey<Item> tag) {
		return properties.tags.contains(tag);
	}

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
		return id == null ? "item.unregistered" : id.toLanguageKey("item");
	}

	public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
		return properties.repairItem != null && repairCandidate.is(properties.repairItem.get());
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 0;
	}

	/**
	 * Compares a plain number tier with the block's required tier, where Minecraft reads the rules
	 * of the stack's tool data component instead.
	 */
	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
		return properties.mineable != null && state.is(properties.mineable) && properties.toolTier >= state.getBlock().requiredToolTier();
	}

	public float getDestroySpeed(ItemStack stack, BlockState state) {
		return properties.mineable != null && state.is(properties.mineable) ? properties.toolSpeed : 1.0F;
	}

	@Override
	public Item asItem() {
		return this;
	}

	@Override
	public String toString() {
		return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
	}

	public static class Properties {
		/**
		 * Only the stack size default is preset, while Minecraft's Properties also preset other
		 * components such as rarity, lore and enchantments.
		 */
		private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));
		private final Set<TagKey<Item>> tags = new HashSet<>();
		private TagKey<Block> mineable;
		private int toolTier;
		private float toolSpeed = 1.0F;
		private Supplier<Item> repairItem;

		public Properties stacksTo(int size) {
			components.put(DataComponents.MAX_STACK_SIZE, size);
			return this;
		}

		public Properties durability(int maxDamage) {
			components.put(DataComponents.MAX_DAMAGE, maxDamage);
			components.put(DataComponents.DAMAGE, 0);
			return stacksTo(1);
		}

		/** Stand-in only. */
		@SafeVarargs
		public final Properties tags(TagKey<Item>... itemTags) {
			tags.addAll(List.of(itemTags));
			return this;
		}

		/** Stand-in only: tier 0 wood to 4 netherite. */
		public Properties tool(TagKey<Block> mineableBlocks, int tier, float speed) {
			this.mineable = mineableBlocks;
			this.toolTier = tier;
			this.toolSpeed = speed;
			return this;
		}

		/** Stand-in only. */
		public Properties repairItem(Supplier<Item> item) {
			this.repairItem = item;
			return this;
		}
	}
}
