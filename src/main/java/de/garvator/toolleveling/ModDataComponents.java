/*
 * Registers one item data component type, "tool_level", which holds ToolLevelData; it is saved
 * with the item through its codec and sent to clients through its stream codec. TOOL_LEVEL is the
 * same holder under a second name.
 */
package de.garvator.toolleveling;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final String MOD_ID = "toolleveling";

    public static final DeferredRegister.DataComponents DATA_COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MOD_ID);
    /**
     * persistent makes the data survive saving, and networkSynchronized lets clients see it on the
     * item.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ToolLevelData>> TOOL_LEVEL_DATA = DATA_COMPONENTS.registerComponentType(
            "tool_level",
            builder -> builder
                    .persistent(ToolLevelData.CODEC)
                    .networkSynchronized(ToolLevelData.STREAM_CODEC));
    /**
     * The same holder as TOOL_LEVEL_DATA, not a second registration.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ToolLevelData>> TOOL_LEVEL = TOOL_LEVEL_DATA;

    private ModDataComponents() {
    }

    /**
     * Must be called with the mod event bus before the component is used.
     */
    public static void register(IEventBus modBus) {
        DATA_COMPONENTS.register(modBus);
    }
}
