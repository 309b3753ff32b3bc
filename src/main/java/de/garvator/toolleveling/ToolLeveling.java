package de.garvator.toolleveling;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * Main mod entry point for Tool Leveling.
 *
 * <p>This class is responsible for registering all mod features with NeoForge.
 * It serves as the main initialization point for the mod during the startup
 * sequence.</p>
 *
 * <h2>Initialization Order</h2>
 * <p>The constructor performs these steps in order:</p>
 * <ol>
 *   <li>Register data components (for item level storage)</li>
 *   <li>Register mod content</li>
 *   <li>Register the common config</li>
 * </ol>
 */
@Mod(ToolLeveling.MOD_ID)
public final class ToolLeveling {
    /** Unique identifier for this mod, used in resource locations and registries. */
    public static final String MOD_ID = "toolleveling";

    /** Display name shown in the mod list and UI elements. */
    public static final String MOD_NAME = "Tool Leveling";

    /** Current mod version. */
    public static final String VERSION = "1.1.0";

    /**
     * Constructor called by NeoForge during mod loading.
     *
     * <p>This is the main entry point for the mod. All registrations are
     * set up here.</p>
     *
     * @param modEventBus the mod-specific event bus for registration
     * @param modContainer the container holding mod metadata
     */
    public ToolLeveling(final IEventBus modEventBus, final ModContainer modContainer) {
        // Register data components first.
        ModDataComponents.register(modEventBus);

        // Register all mod content.
        ModContent.register(modEventBus);

        // Register tunable requirements and power values.
        modContainer.registerConfig(ModConfig.Type.COMMON, ToolLevelingConfig.SPEC, "toolleveling-common.toml");
    }
}
