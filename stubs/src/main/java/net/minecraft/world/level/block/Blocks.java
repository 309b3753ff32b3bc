// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.neoforge.common.Tags;

/**
 * Only a handful of vanilla blocks are registered here, and their tags and drops are set in code;
 * Minecraft registers every vanilla block and takes tags from data-pack tag files and drops from
 * loot tables.
 */
public final class Blocks {
	public static final Block AIR = register("air", Properties.of().air());
	public static final Block STONE = register("stone", Properties.of().requiresCorrectToolForDrops().tags(BlockTags.MINEABLE_WITH_PICKAXE)
			.drops(() -> Items.COBBLESTONE));
	public static final Block COBBLESTONE = register("cobblestone", Properties.of().requiresCorrectToolForDrops()
			.tags(BlockTags.MINEABLE_WITH_PICKAXE));
	public static final Block DIRT = register("dirt", Properties.of().tags(BlockTags.MINEABLE_WITH_SHOVEL));
	public static final Block GRASS_BLOCK = register("grass_block", Properties.of().tags(BlockTags.MINEABLE_WITH_SHOVEL).drops(() -> Items.DIRT));
	public static final Block DIRT_PATH = register("dirt_path", Properties.of().tags(BlockTags.MINEABLE_WITH_SHOVEL).drops(() -> Items.DIRT));
	public static final Block FARMLAND = register("farmland", Properties.of().tags(BlockTags.MINEABLE_WITH_SHOVEL).drops(() -> Items.DIRT));
	public static final Block OAK_LOG = register("oak_log", Properties.of().tags(BlockTags.MINEABLE_WITH_AXE));
	public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", Properties.of().tags(BlockTags.MINEABLE_WITH_AXE));
	public static final Block IRON_ORE = register("iron_ore", Properties.of().requiresCorrectToolForDrops().requiredToolTier(1)
			.tags(BlockTags.MINEABLE_WITH_PICKAXE, Tags.Blocks.ORES).drops(() -> Items.RAW_IRON));
	public static final Block DIAMOND_ORE = register("diamond_ore", Properties.of().requiresCorrectToolForDrops().requiredToolTier(2)
			.tags(BlockTags.MINEABLE_WITH_PICKAXE, Tags.Blocks.ORES).drops(() -> Items.DIAMOND).experience(5));
	public static final Block SMITHING_TABLE = register("smithing_table", Properties.of().tags(BlockTags.MINEABLE_WITH_AXE));

	private static Block register(String name, Properties properties) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
	}
}
