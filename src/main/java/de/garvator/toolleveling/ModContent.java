/*
 * Registers the mod's two workstation blocks, their block items, their block entity types and
 * their menu types through deferred registers under the "toolleveling" namespace. The holders stay
 * unresolved until register(IEventBus) hooks the registers to the mod bus and the game fires its
 * registry events. The block entity suppliers call the block holders' get(), so they rely on
 * blocks being registered before block entity types. Both block items are also added to the
 * functional blocks creative tab.
 */
package de.garvator.toolleveling;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
    /**
     * The four registers do nothing on their own; each only takes effect once register hooks it to
     * the mod bus.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("toolleveling");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("toolleveling");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE,
            "toolleveling");
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(
            Registries.MENU,
            "toolleveling");

    /**
     * Copies every smithing table property, then sets hardness and blast resistance both to 3.5;
     * noOcclusion keeps neighbouring faces rendered, and the block drops only when mined with the
     * correct tool.
     */
    public static final DeferredBlock<RepairTableBlock> REPAIR_TABLE = BLOCKS.registerBlock("repair_table",
            RepairTableBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE).strength(3.5f).noOcclusion()
                    .requiresCorrectToolForDrops());
    /**
     * strength(5.0f, 6.0f) sets hardness 5 and blast resistance 6, so this block is tougher than
     * the repair table.
     */
    public static final DeferredBlock<ModificationStationBlock> MODIFICATION_STATION = BLOCKS.registerBlock(
            "modification_station",
            ModificationStationBlock::new,
            BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE).strength(5.0f, 6.0f).noOcclusion()
                    .requiresCorrectToolForDrops());
    /**
     * Plain block items registered under the same names as their blocks.
     */
    public static final DeferredItem<BlockItem> REPAIR_TABLE_ITEM = ITEMS.registerSimpleBlockItem(REPAIR_TABLE);
    public static final DeferredItem<BlockItem> MODIFICATION_STATION_ITEM = ITEMS.registerSimpleBlockItem(MODIFICATION_STATION);

    /**
     * The supplier runs during block entity registration and needs REPAIR_TABLE already
     * registered; build(null) passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RepairTableBlockEntity>> REPAIR_TABLE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
            "repair_table",
            () -> BlockEntityType.Builder.of(RepairTableBlockEntity::new, REPAIR_TABLE.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ModificationStationBlockEntity>> MODIFICATION_STATION_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
            "modification_station",
            () -> BlockEntityType.Builder.of(ModificationStationBlockEntity::new, MODIFICATION_STATION.get()).build(null));
    /**
     * Each menu type builds its menu from the (containerId, Inventory) constructor when the client
     * opens it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RepairTableMenu>> REPAIR_TABLE_MENU = MENU_TYPES.register(
            "repair_table",
            () -> new MenuType<>(RepairTableMenu::new, FeatureFlags.DEFAULT_FLAGS));
    public static final DeferredHolder<MenuType<?>, MenuType<ModificationStationMenu>> MODIFICATION_STATION_MENU = MENU_TYPES.register(
            "modification_station",
            () -> new MenuType<>(ModificationStationMenu::new, FeatureFlags.DEFAULT_FLAGS));

    private ModContent() {
    }

    /**
     * Call this once with the mod event bus; until then none of the holders above can be resolved.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        MENU_TYPES.register(modBus);
        modBus.addListener(ModContent::addCreativeTabContents);
    }

    /**
     * Runs for every creative tab being built, but adds the two items only to the functional
     * blocks tab.
     */
    private static void addCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(REPAIR_TABLE_ITEM.get());
            event.accept(MODIFICATION_STATION_ITEM.get());
        }
    }
}
