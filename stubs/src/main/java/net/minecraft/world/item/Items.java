// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.level.block.*;

/**
 * Only a small subset of Minecraft's items is registered in this stub, so any other item id is not
 * registered.
 */
public final class Items {
	public static final Item AIR = register("air", Item::new, new Item.Properties());
	public static final Item STICK = simple("stick");
	public static final Item DIAMOND = simple("diamond");
	public static final Item IRON_INGOT = simple("iron_ingot");
	public static final Item RAW_IRON = simple("raw_iron");
	public static final Item GOLD_INGOT = simple("gold_ingot");
	public static final Item NETHERITE_INGOT = simple("netherite_ingot");
	public static final Item OAK_PLANKS = simple("oak_planks");
	public static final Item STRING = simple("string");
	public static final Item LEATHER = simple("leather");
	public static final Item PHANTOM_MEMBRANE = simple("phantom_membrane");
	public static final Item BREEZE_ROD = simple("breeze_rod");
	public static final Item COD = simple("cod");
	public static final Item ARROW = simple("arrow");
	public static final Item SCULK_CATALYST = simple("sculk_catalyst");
	public static final Item OBSIDIAN = simple("obsidian");
	public static final Item REDSTONE_BLOCK = simple("redstone_block");
	public static final Item BLAZE_ROD = simple("blaze_rod");
	public static final Item EXPERIENCE_BOTTLE = simple("experience_bottle");
	public static final Item AMETHYST_BLOCK = simple("amethyst_block");
	public static final Item ECHO_SHARD = simple("echo_shard");
	public static final Item GHAST_TEAR = simple("ghast_tear");
	public static final Item NETHER_STAR = simple("nether_star");
	public static final Item STONE = block(Blocks.STONE);
	public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
	public static final Item DIRT = block(Blocks.DIRT);
	public static final Item OAK_LOG = block(Blocks.OAK_LOG);
	public static final Item IRON_ORE = block(Blocks.IRON_ORE);
	public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE);
	public static final Item SMITHING_TABLE = block(Blocks.SMITHING_TABLE);
	/**
	 * Repair accepts one exact item in this stub, so only oak planks repair wooden tools, where
	 * Minecraft accepts any planks.
	 */
	public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", 59, ItemTags.PICKAXES, BlockTags.MINEABLE_WITH_PICKAXE, 0, 2.0F, OAK_PLANKS);
	public static final Item IRON_PICKAXE = tool("iron_pickaxe", 250, ItemTags.PICKAXES, BlockTags.MINEABLE_WITH_PICKAXE, 2, 6.0F, IRON_INGOT);
	public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561, ItemTags.PICKAXES, BlockTags.MINEABLE_WITH_PICKAXE, 3, 8.0F, DIAMOND);
	public static final Item DIAMOND_AXE = tool("diamond_axe", 1561, ItemTags.AXES, BlockTags.MINEABLE_WITH_AXE, 3, 8.0F, DIAMOND);
	public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", 1561, ItemTags.SHOVELS, BlockTags.MINEABLE_WITH_SHOVEL, 3, 8.0F, DIAMOND);
	public static final Item DIAMOND_HOE = register("diamond_hoe", Item::new, new Item.Properties().durability(1561).tags(ItemTags.HOES)
			.repairItem(() -> DIAMOND));
	public static final Item IRON_SWORD = register("iron_sword", Item::new, new Item.Properties().durability(250).tags(ItemTags.SWORDS)
			.repairItem(() -> IRON_INGOT));
	public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().durability(1561).tags(ItemTags.SWORDS)
			.repairItem(() -> DIAMOND));
	public static final Item MACE = register("mace", Item::new, new Item.Properties().durability(500).repairItem(() -> BREEZE_ROD));
	public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384));
	public static final Item CROSSBOW = register("crossbow", CrossbowItem::new, new Item.Properties().durability(465));
	public static final Item TRIDENT = register("trident", TridentItem::new, new Item.Properties().durability(250));
	public static final Item FISHING_ROD = register("fishing_rod", FishingRodItem::new, new Item.Properties().durability(64));
	/**
	 * As with wooden tools, only oak planks repair the shield here, whereas Minecraft accepts any
	 * planks.
	 */
	public static final Item SHIELD = register("shield", ShieldItem::new, new Item.Properties().durability(336).repairItem(() -> OAK_PLANKS));
	public static final Item SHEARS = register("shears", Item::new, new Item.Properties().durability(238));
	public static final Item ELYTRA = register("elytra", ElytraItem::new, new Item.Properties().durability(432).repairItem(() -> PHANTOM_MEMBRANE));
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", ArmorItem::new, new Item.Properties().durability(528)
			.repairItem(() -> DIAMOND));

	private static Item simple(String name) {
		return register(name, Item::new, new Item.Properties());
	}

	private static Item block(Block block) {
		return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), properties -> new BlockItem(block, properties), new Item.Properties());
	}

	private static Item tool(String name, int durability, net.minecraft.tags.TagKey<Item> tag, net.minecraft.tags.TagKey<Block> mineable,
			int tier, float speed, Item repairItem) {
		return register(name, Item::new, new Item.Properties().durability(durability).tags(tag).tool(mineable, tier, speed)
				.repairItem(() -> repairItem));
	}

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), factory.apply(properties));
	}
}
