/*
 * Registers two identical command trees, under the mod id and under tl, that read or edit the
 * leveling data of the tool in the executing player's main hand. Each handler first calls
 * getHeldDamageableItem and returns 0 when it yields the empty stack; otherwise it delegates the
 * change to ToolLevelingLogic. The set handlers then read the data back through ensureData, so the
 * reply shows what was stored rather than what was requested. Info is open to any player; set,
 * reset and modifier require permission level 2.
 */
package de.garvator.toolleveling;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * NeoForge calls onRegisterCommands when it posts RegisterCommandsEvent. The private constructor
 * means no instance is created outside this class.
 */
@EventBusSubscriber(modid = ToolLeveling.MOD_ID)
public final class ToolLevelingCommands {
    /**
     * The level canMutate checks. A source below it cannot parse or get suggestions for the
     * guarded nodes, because Brigadier skips nodes whose requires test fails.
     */
    private static final int MUTATION_PERMISSION_LEVEL = 2;

    private ToolLevelingCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // tl is a second full root rather than a redirect, so both names accept identical
        // subcommands under identical permissions.
        event.getDispatcher().register(buildRoot(ToolLeveling.MOD_ID));
        event.getDispatcher().register(buildRoot("tl"));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildRoot(String name) {
        // Running the bare root does the same as info. The prestige upper bound is read from
        // ToolLevelingConfig.maxPrestige() when the tree is built; with the default 3, set
        // prestige 4 fails to parse. Level and progress have only a lower bound of 0 here.
        return Commands.literal(name)
                .executes(ToolLevelingCommands::showInfo)
                .then(Commands.literal("info").executes(ToolLevelingCommands::showInfo))
                .then(Commands.literal("set")
                        .requires(ToolLevelingCommands::canMutate)
                        .then(Commands.literal("level")
                                .then(Commands.argument("level", IntegerArgumentType.integer(0))
                                        .executes(ToolLevelingCommands::setLevel)))
                        .then(Commands.literal("progress")
                                .then(Commands.argument("progress", LongArgumentType.longArg(0L))
                                        .executes(ToolLevelingCommands::setProgress)))
                        .then(Commands.literal("prestige")
                                .then(Commands.argument("prestige", IntegerArgumentType.integer(0, ToolLevelingConfig.maxPrestige()))
                                        .executes(ToolLevelingCommands::setPrestige))))
                .then(Commands.literal("reset")
                        .requires(ToolLevelingCommands::canMutate)
                        .executes(ToolLevelingCommands::resetProgression))
                .then(Commands.literal("modifier")
                        .requires(ToolLevelingCommands::canMutate)
                        .then(Commands.literal("add")
                                .then(modifierArgument().executes(context -> changeModifier(context, true))))
                        .then(Commands.literal("remove")
                                .then(modifierArgument().executes(context -> changeModifier(context, false)))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> modifierArgument() {
        // word() takes one unquoted token. Suggestions list every ToolModifier serialized name,
        // but any word parses; changeModifier rejects unknown ones through fromId.
        return Commands.argument("modifier", StringArgumentType.word())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                        Arrays.stream(ToolModifier.values()).map(ToolModifier::serializedName),
                        builder));
    }

    private static boolean canMutate(CommandSourceStack source) {
        return source.hasPermission(MUTATION_PERMISSION_LEVEL);
    }

    /**
     * Sends a summary line, a prestige line, and then one line per modifier bit set in the mask,
     * or a single no_modifiers line when none is set. The false flag keeps these replies out of
     * the operator broadcast.
     */
    private static int showInfo(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ItemStack stack = getHeldDamageableItem(source);
        if (stack.isEmpty()) return 0;

        ToolLevelData data = ToolLevelingLogic.ensureData(stack);
        // Turns the fraction into a percent with one decimal: 0.12345 gives 123.45, which rounds
        // to 123 and divides to 12.3.
        double speedPercent = Math.round(data.effectiveSpeedBonus() * 1000.0D) / 10.0D;
        source.sendSuccess(() -> Component.translatable(
                "command.toolleveling.info",
                stack.getHoverName(), data.level(), data.progress(), data.nextRequirement(), stack.getMaxDamage(), speedPercent), false);
        source.sendSuccess(() -> Component.translatable(
                "command.toolleveling.info.prestige", data.prestige()), false);

        boolean hasAnyModifier = false;
        for (ToolModifier modifier : ToolModifier.values()) {
            if ((data.modifierMask() & modifier.bit()) != 0) {
                hasAnyModifier = true;
                source.sendSuccess(() -> Component.translatable(
                        "command.toolleveling.info.modifier", Component.translatable("modifier." + ToolLeveling.MOD_ID + "." + modifier.serializedName())), false);
            }
        }
        if (!hasAnyModifier) {
            source.sendSuccess(() -> Component.translatable("command.toolleveling.info.no_modifiers"), false);
        }
        return 1;
    }

    /**
     * The reported level is read back after ToolLevelingLogic.setLevel. If the stored value
     * differs from the request, the player sees the stored one. The true flag lets the reply be
     * broadcast to operators and logged, as in every mutating handler.
     */
    private static int setLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ItemStack stack = getHeldDamageableItem(source);
        if (stack.isEmpty()) return 0;
        int requested = IntegerArgumentType.getInteger(context, "level");
        ToolLevelingLogic.setLevel(stack, requested);
        int actual = ToolLevelingLogic.ensureData(stack).level();
        source.sendSuccess(() -> Component.translatable("command.toolleveling.set.level", stack.getHoverName(), actual), true);
        return 1;
    }

    private static int setProgress(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ItemStack stack = getHeldDamageableItem(source);
        if (stack.isEmpty()) return 0;
        long requested = LongArgumentType.getLong(context, "progress");
        ToolLevelingLogic.setProgress(stack, requested);
        long actual = ToolLevelingLogic.ensureData(stack).progress();
        source.sendSuccess(() -> Component.translatable("command.toolleveling.set.progress", stack.getHoverName(), actual), true);
        return 1;
    }

    private static int setPrestige(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ItemStack stack = getHeldDamageableItem(source);
        if (stack.isEmpty()) return 0;
        int requested = IntegerArgumentType.getInteger(context, "prestige");
        ToolLevelingLogic.setPrestige(stack, requested);
        int actual = ToolLevelingLogic.ensureData(stack).prestige();
        source.sendSuccess(() -> Component.translatable("command.toolleveling.set.prestige", stack.getHoverName(), actual), true);
        return 1;
    }

    /**
     * Unlike the set handlers, nothing is read back; the message only names the stack.
     */
    private static int resetProgression(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ItemStack stack = getHeldDamageableItem(source);
        if (stack.isEmpty()) return 0;
        ToolLevelingLogic.reset(stack);
        source.sendSuccess(() -> Component.translatable("command.toolleveling.reset", stack.getHoverName()), true);
        return 1;
    }

    /**
     * Checks stop at the first failure, in this order: unknown id; then for add, incompatibility,
     * prestige lock and presence; for remove, absence. Adding a locked modifier to an incompatible
     * tool therefore reports incompatibility, not the prestige requirement.
     */
    private static int changeModifier(CommandContext<CommandSourceStack> context, boolean add) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ItemStack stack = getHeldDamageableItem(source);
        if (stack.isEmpty()) return 0;

        String modifierId = StringArgumentType.getString(context, "modifier");
        // An empty Optional becomes null and ends the command with the invalid message, which
        // shows the word as typed.
        ToolModifier modifier = ToolModifier.fromId(modifierId).orElse(null);
        if (modifier == null) {
            source.sendFailure(Component.translatable("command.toolleveling.modifier.invalid", modifierId));
            return 0;
        }

        Component modifierName = Component.translatable("modifier." + ToolLeveling.MOD_ID + "." + modifier.serializedName());
        ToolLevelData data = ToolLevelingLogic.ensureData(stack);
        boolean currentlyPresent = (data.modifierMask() & modifier.bit()) != 0;
        if (add && !modifier.isCompatible(stack)) {
            source.sendFailure(Component.translatable(
                    "command.toolleveling.modifier.incompatible", modifierName, stack.getHoverName()));
            return 0;
        }
        if (add && !modifier.isUnlockedAt(data.prestige())) {
            source.sendFailure(Component.translatable(
                    "command.toolleveling.modifier.prestige_required", modifierName, modifier.minimumPrestige()));
            return 0;
        }
        if (add && currentlyPresent) {
            source.sendFailure(Component.translatable(
                    "command.toolleveling.modifier.already_present", modifierName, stack.getHoverName()));
            return 0;
        }
        if (!add && !currentlyPresent) {
            source.sendFailure(Component.translatable(
                    "command.toolleveling.modifier.not_present", modifierName, stack.getHoverName()));
            return 0;
        }
        // Even after the checks above, if the logic reports that nothing changed, the command
        // fails with the unchanged message instead of claiming success.
        boolean changed = add
                ? ToolLevelingLogic.addModifier(stack, modifier)
                : ToolLevelingLogic.removeModifier(stack, modifier);
        if (!changed) {
            source.sendFailure(Component.translatable(
                    "command.toolleveling.modifier.unchanged", modifierName));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable(
                add ? "command.toolleveling.modifier.add" : "command.toolleveling.modifier.remove",
                modifierName,
                stack.getHoverName()), true);
        return 1;
    }

    /**
     * getPlayerOrException throws CommandSyntaxException for a non-player source such as the
     * server console, and that exception propagates out of every handler. For an empty hand or an
     * item without durability, this method sends the failure message itself and returns
     * ItemStack.EMPTY. Each caller then sees isEmpty and returns 0 without sending anything more.
     */
    private static ItemStack getHeldDamageableItem(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack = player.getMainHandItem();
        if (!stack.isEmpty() && stack.isDamageableItem()) return stack;
        source.sendFailure(Component.translatable("command.toolleveling.no_damageable_item"));
        return ItemStack.EMPTY;
    }
}
