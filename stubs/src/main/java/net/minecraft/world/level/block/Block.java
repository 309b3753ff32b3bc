// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.level.block;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.*;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

public class Block extends BlockBehaviour implements ItemLike {
	public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
	private static final Map<TagKey<Block>, List<String>> TAG_FILES = new ConcurrentHashMap<>();
	private final BlockState defaultState = new BlockState(this);

	public Block(Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
		return id == null ? "block.unregistered" : id.toLanguageKey("block");
	}

	public MutableComponent getName() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public Item asItem() {
		for (Item item : BuiltInRegistries.ITEM) {
			if (item instanceof BlockItem blockItem && blockItem.getBlock() == this) {
				return item;
			}
		}
		return Items.AIR;
	}

	public boolean isAir() {
		return properties.air;
	}

	public boolean requiresCorrectToolForDrops() {
		return properties.requiresCorrectToolForDrops;
	}

	public int requiredToolTier() {
		return properties.requiredToolTier;
	}

	public boolean is(TagKey<Block> tag) {
		if (properties.tags.contains(tag)) {
			return true;
		}
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
		return id != null && TAG_FILES.computeIfAbsent(tag, Block::readTagFiles).contains(id.toString());
	}

	private static List<String> readTagFiles(TagKey<Block> tag) {
		List<String> members = new ArrayList<>();
		for (JsonObject json : ResourceManager.readJson("data/" + tag.location().getNamespace() + "/tags/block/" + tag.location().getPath() + ".json")) {
			json.getAsJsonArray("values").forEach(value -> members.add(value.getAsString()));
		}
		return members;
	}

	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
			@Nullable Entity entity, ItemStack tool) {
		Block block = state.getBlock();
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
		List<ItemStack> drops = new ArrayList<>();
		List<JsonObject> tables = id == null ? List.of()
				: ResourceManager.readJson("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
		for (JsonObject table : tables) {
			for (JsonElement pool : table.getAsJsonArray("pools")) {
				for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
					JsonObject item = entry.getAsJsonObject();
					// Each item entry is added once, and conditions, functions and counts are
					// ignored, unlike Minecraft, which evaluates the loot table against the tool,
					// for example for silk touch.
					if ("minecraft:item".equals(item.get("type").getAsString())) {
						drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.get("name").getAsString()))));
					}
				}
			}
		}
		// When no loot table file exists, the block's own item is dropped, whereas Minecraft drops
		// nothing for a block without a loot table.
		if (tables.isEmpty()) {
			ItemLike drop = block.properties.drops != null ? block.properties.drops.get() : block;
			if (drop.asItem() != Items.AIR) {
				drops.add(new ItemStack(drop));
			}
		}
		return drops;
	}

	public static void dropResources(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
			@Nullable Entity entity, ItemStack tool) {
		List<ItemEntity> drops = new ArrayList<>();
		for (ItemStack stack : getDrops(state, level, pos, blockEntity, entity, tool)) {
			drops.add(new ItemEntity(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, stack));
		}
		BlockDropsEvent event = new BlockDropsEvent(level, pos, state, blockEntity, drops, entity, tool);
		event.setDroppedExperience(state.getBlock().properties.experience);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return;
		}
		event.getDrops().forEach(level::addFreshEntity);
		if (event.getDroppedExperience() > 0) {
			level.addFreshEntity(new ExperienceOrb(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, event.getDroppedExperience()));
		}
	}

	@Override
	public String toString() {
		return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
	}
}
