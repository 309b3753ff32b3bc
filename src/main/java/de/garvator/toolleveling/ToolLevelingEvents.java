/*
 * Awards tool-leveling progress to survival and adventure players by turning game events into
 * confirmed uses of damageable items, and applies the tool modifiers that act on those events.
 * Block breaks and tool modifications are queued and confirmed on the next player tick. Melee
 * attacks wait up to a short grace window for real damage. Bow, crossbow, trident, fishing, shield
 * and item-break events count at once. The per-player tick drains these queues and also infers
 * uses from durability loss seen in either hand, while a shared suppression map stops one use from
 * being counted both explicitly and by that inference. Static maps keyed by player UUID hold this
 * state and are cleared on logout or when the player enters creative or spectator mode.
 */
package de.garvator.toolleveling;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "toolleveling")
public final class ToolLevelingEvents {
    /**
     * Window in game ticks during which a pending melee hit can still be confirmed, and the extra
     * ticks a fallback suppression stays in force past its reference tick.
     */
    private static final long ACTION_GRACE_TICKS = 2L;
    private static final String SOULBOUND_RECOVERY_TAG = "toolleveling_soulbound_recovery";
    private static final String SOULBOUND_OWNER_TAG = "owner";
    private static final String SOULBOUND_ITEMS_TAG = "items";

    /**
     * Break and tool-modification actions waiting to be checked against the world on a later tick,
     * per player.
     */
    private static final Map<UUID, List<PendingBlockAction>> PENDING_BLOCK_ACTIONS = new HashMap<>();
    /**
     * At most one pending melee hit per player; a new attack replaces the previous one.
     */
    private static final Map<UUID, PendingMeleeAction> PENDING_MELEE_ACTIONS = new HashMap<>();
    /**
     * Last observed stack, stack id and damage for each hand, compared each tick to detect
     * durability loss.
     */
    private static final Map<UUID, EnumMap<InteractionHand, HandSnapshot>> HAND_SNAPSHOTS = new HashMap<>();
    /**
     * Maps a player and stack id to the last game tick at which durability-based inference is
     * still ignored for that stack.
     */
    private static final Map<TrackedUse, Long> FALLBACK_SUPPRESSION = new HashMap<>();
    /**
     * Players currently inside a vein-mining loop, so the block breaks it triggers do not start a
     * nested vein mine.
     */
    private static final Set<UUID> ACTIVE_VEIN_MINERS = new HashSet<>();

    private ToolLevelingEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Lowest priority lets cancellation by other listeners be seen through isCanceled before
        // anything is tracked.
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)
                || event.isCanceled()
                || !canGainProgress(player)) {
            return;
        }

        ItemStack tool = player.getMainHandItem();
        if (!tool.isDamageableItem()) {
            return;
        }

        // The break is only queued here; it counts as a use once the next tick confirms that the
        // block really changed.
        trackPendingBlock(player, level, event.getPos(), event.getState(), null, tool);
        // Vein mining runs while the original break event is still being handled, so the origin
        // block has not been removed yet.
        tryVeinMine(player, level, event.getPos(), event.getState(), tool);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockToolModification(BlockEvent.BlockToolModificationEvent event) {
        // Simulated modifications only ask what would happen and change nothing, so they are
        // ignored.
        if (event.isSimulated()
                || event.isCanceled()
                || !(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)
                || !canGainProgress(player)) {
            return;
        }

        ItemStack tool = event.getHeldItemStack();
        if (!tool.isDamageableItem()) {
            return;
        }

        trackPendingBlock(player, level, event.getPos(), event.getState(), null, tool);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAttack(AttackEntityEvent event) {
        if (event.isCanceled()
                || !(event.getEntity() instanceof ServerPlayer player)
                || !canGainProgress(player)) {
            return;
        }

        ItemStack weapon = player.getMainHandItem();
        if (!weapon.isDamageableItem()) {
            return;
        }

        // ensureData gives the weapon a stack id before it is captured, so the hit can be matched
        // to the same stack later even if it moves between slots.
        ToolLevelData data = ToolLevelingLogic.ensureData(weapon);
        long gameTime = player.serverLevel().getGameTime();
        // The modifier mask is captured at attack time, so lifesteal depends on the modifiers the
        // weapon had when the swing started.
        PENDING_MELEE_ACTIONS.put(player.getUUID(), new PendingMeleeAction(
                event.getTarget().getUUID(),
                weapon,
                data.stackId(),
                data.modifierMask(),
                gameTime
        ));
        // Durability the swing costs must not also be counted by the hand-snapshot fallback while
        // the hit is still unconfirmed.
        suppressFallback(player, data.stackId(), gameTime);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onConfirmedMeleeDamage(LivingDamageEvent.Post event) {
        // Only hits dealing positive damage with the player as the direct source qualify, which
        // leaves out the player's projectiles and other indirect damage.
        if (event.getNewDamage() <= 0.0F
                || !(event.getSource().getEntity() instanceof ServerPlayer player)
                || event.getSource().getDirectEntity() != player
                || !canGainProgress(player)) {
            return;
        }

        PendingMeleeAction pending = PENDING_MELEE_ACTIONS.get(player.getUUID());
        // Confirmation needs the same target and no more than the grace window since the attack:
        // an attack at tick 100 can be confirmed through tick 102 but not at tick 103.
        if (pending == null
                || !pending.targetId().equals(event.getEntity().getUUID())
                || player.serverLevel().getGameTime() - pending.createdAt() > ACTION_GRACE_TICKS) {
            return;
        }
        // Removing the pending entry makes only the first damage instance of a swing count.
        PENDING_MELEE_ACTIONS.remove(player.getUUID());

        // The captured stack may have been replaced since the attack, so the weapon is looked up
        // again by its stack id and may come back empty, in which case no use is recorded.
        ItemStack weapon = resolveTrackedStack(player, pending.stack(), pending.stackId());
        if (ToolModifier.LIFESTEAL.isPresentIn(pending.modifierMask()) && player.getHealth() < player.getMaxHealth()) {
            // Healing scales with damage actually dealt after reductions, e.g. 8 damage with a
            // fraction of 0.25 heals 2.
            float healAmount = (float) (event.getNewDamage() * ToolLevelingConfig.lifestealFraction());
            // Rejects NaN or infinite results that a bad configured fraction could produce.
            if (healAmount > 0.0F && Float.isFinite(healAmount)) {
                float healthBefore = player.getHealth();
                player.heal(healAmount);
                // Hearts are shown only when healing raised health, since other effects can
                // prevent the heal.
                if (player.getHealth() > healthBefore) {
                    player.serverLevel().sendParticles(
                            ParticleTypes.HEART,
                            player.getX(),
                            player.getY() + 1.1D,
                            player.getZ(),
                            3,
                            0.3D,
                            0.35D,
                            0.3D,
                            0.02D
                    );
                }
            }
        }

        recordExplicitUse(player, weapon);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerDeathDrops(LivingDropsEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        List<Tag> serializedStacks = new ArrayList<>();
        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity drop = iterator.next();
            ItemStack stack = drop.getItem();
            ToolLevelData data = ToolLevelingLogic.getData(stack);
            // Only damageable stacks that carry leveling data with the soulbound modifier are kept
            // back from the drops.
            if (stack.isEmpty()
                    || !stack.isDamageableItem()
                    || data == null
                    || !hasModifier(data, ToolModifier.SOULBOUND)) {
                continue;
            }

            try {
                // A copy is serialized so the dropped entity's stack is not touched; the drop is
                // removed only after serialization succeeded.
                serializedStacks.add(stack.copy().save(player.serverLevel().registryAccess()));
                iterator.remove();
            } catch (RuntimeException ignored) {
                // Leave the drop untouched if it cannot be serialized cleanly.
            }
        }

        // Removed stacks are stored on the dying player's persistent data, to be restored when the
        // respawned player entity is cloned.
        if (!serializedStacks.isEmpty()) {
            appendSoulboundRecovery(player, serializedStacks);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only clones caused by death restore items; other clones are ignored.
        if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag originalData = event.getOriginal().getPersistentData();
        if (!originalData.contains(SOULBOUND_RECOVERY_TAG, Tag.TAG_COMPOUND)) {
            return;
        }

        CompoundTag recovery = originalData.getCompound(SOULBOUND_RECOVERY_TAG);
        // The tag is removed from both the old and the new player entity before the owner check,
        // so the items are restored at most once and a foreign record is discarded rather than
        // kept.
        originalData.remove(SOULBOUND_RECOVERY_TAG);
        player.getPersistentData().remove(SOULBOUND_RECOVERY_TAG);
        // Records without an owner or owned by another player are dropped without restoring
        // anything.
        if (!recovery.hasUUID(SOULBOUND_OWNER_TAG) || !player.getUUID().equals(recovery.getUUID(SOULBOUND_OWNER_TAG))) {
            return;
        }

        // getList yields an empty list when the key is missing or holds another tag type, so a
        // malformed record restores nothing.
        ListTag savedStacks = recovery.getList(SOULBOUND_ITEMS_TAG, Tag.TAG_COMPOUND);
        List<ItemStack> restoredStacks = new ArrayList<>(savedStacks.size());
        for (Tag savedStack : savedStacks) {
            // Entries that fail to parse or parse as empty stacks are skipped rather than aborting
            // the restore.
            ItemStack.parse(player.serverLevel().registryAccess(), savedStack)
                    .filter(stack -> !stack.isEmpty())
                    .ifPresent(restoredStacks::add);
        }

        for (ItemStack restoredStack : restoredStacks) {
            ItemStack remainder = restoredStack.copy();
            // Inventory.add shrinks the passed copy by what it stored, so whatever is left in
            // remainder did not fit and is dropped at the player.
            player.getInventory().add(remainder);
            if (!remainder.isEmpty()) {
                ItemEntity overflow = new ItemEntity(
                        player.serverLevel(),
                        player.getX(),
                        player.getY() + 0.5D,
                        player.getZ(),
                        remainder
                );
                // The overflow entity gets the standard pickup delay like any ordinary item drop.
                overflow.setDefaultPickUpDelay();
                player.serverLevel().addFreshEntity(overflow);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onProjectileReleased(ArrowLooseEvent event) {
        if (event.isCanceled()
                || event.getLevel().isClientSide()
                || !(event.getEntity() instanceof ServerPlayer player)
                || !canGainProgress(player)) {
            return;
        }

        ItemStack weapon = event.getBow();
        // Bow shots need ammunition and a draw reaching 0.1 power, the threshold below which a
        // vanilla bow fires nothing.
        boolean validBowShot = weapon.getItem() instanceof BowItem
                && event.hasAmmo()
                && BowItem.getPowerForTime(event.getCharge()) >= 0.1F;
        // A crossbow counts whenever the event reports a non-negative charge.
        boolean validCrossbowShot = weapon.getItem() instanceof CrossbowItem
                && event.getCharge() >= 0;
        if (validBowShot || validCrossbowShot) {
            recordExplicitUse(player, weapon);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTridentReleased(LivingEntityUseItemEvent.Stop event) {
        if (event.isCanceled()
                || !(event.getEntity() instanceof ServerPlayer player)
                || !canGainProgress(player)
                || !(event.getItem().getItem() instanceof TridentItem)) {
            return;
        }

        ItemStack trident = event.getItem();
        // Ticks actually held equal the full use duration minus the ticks still remaining; 10 is
        // the shortest hold at which a vanilla trident is thrown or triggers riptide.
        int usedTicks = trident.getUseDuration(player) - event.getDuration();
        float riptideStrength = EnchantmentHelper.getTridentSpinAttackStrength(trident, player);
        // A riptide trident only counts when the player is in water or rain; a trident without
        // riptide always passes this check.
        boolean validRiptide = riptideStrength <= 0.0F || player.isInWaterOrRain();
        // A trident one point from breaking is left out: with a maximum of 250, damage 249 fails
        // while 248 passes.
        boolean hasDurability = trident.getDamageValue() < trident.getMaxDamage() - 1;
        if (usedTicks >= 10 && validRiptide && hasDurability) {
            recordExplicitUse(player, trident);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemFished(ItemFishedEvent event) {
        if (event.isCanceled()
                || !(event.getEntity() instanceof ServerPlayer player)
                || !canGainProgress(player)) {
            return;
        }

        // The main hand is checked first, so with rods in both hands the main-hand rod gets the
        // progress.
        ItemStack rod = findHeldItem(player, FishingRodItem.class);
        if (!rod.isEmpty()) {
            recordExplicitUse(player, rod);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !canGainProgress(player)
                || !event.getBlocked()
                || event.getBlockedDamage() <= 0.0F) {
            return;
        }

        // The use item is the stack currently being raised, which for a successful block is the
        // shield.
        ItemStack shield = player.getUseItem();
        if (shield.getItem() instanceof ShieldItem) {
            recordExplicitUse(player, shield);
        }
    }

    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        // Destructions not tied to a hand are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getHand() == null
                || !canGainProgress(player)) {
            return;
        }

        // Once a stack breaks the hand becomes empty and inspectHand drops its snapshot, so the
        // final durability loss is only visible here through the pre-break original.
        ItemStack original = event.getOriginal();
        if (!isFallbackEligible(original) || isFallbackSuppressed(player, original)) {
            return;
        }

        recordExplicitUse(player, original);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Creative and spectator players never gain progress, so all their tracked state is
        // dropped instead of left to linger.
        if (!canGainProgress(player)) {
            clearPlayerState(player.getUUID());
            return;
        }

        long gameTime = player.serverLevel().getGameTime();
        // Block actions queued during the previous tick become due here and are checked against
        // the world's current state.
        processPendingBlockActions(player, gameTime);
        expirePendingMelee(player, gameTime);
        inspectHand(player, InteractionHand.MAIN_HAND, gameTime);
        inspectHand(player, InteractionHand.OFF_HAND, gameTime);
        // Runs once every 20 ticks per player, offset by entity id to spread the work: entity id 7
        // runs whenever gameTime mod 20 equals 13.
        if (Math.floorMod(gameTime + player.getId(), 20L) == 0L) {
            resolveInventoryStackIdCollisions(player);
        }
        // Suppressions whose last covered tick has passed are removed for all players, not just
        // the one ticking.
        FALLBACK_SUPPRESSION.entrySet().removeIf(entry -> entry.getValue() < gameTime);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clearPlayerState(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        ToolLevelData data = ToolLevelingLogic.getData(event.getEntity().getMainHandItem());
        if (data == null || data.effectiveSpeedBonus() <= 0.0D) {
            return;
        }

        // The bonus is a fraction added on top of the current speed: a speed of 8 with a bonus of
        // 0.25 becomes 10.
        event.setNewSpeed((float) (event.getNewSpeed() * (1.0D + data.effectiveSpeedBonus())));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockDrops(BlockDropsEvent event) {
        if (event.isCanceled()
                || !(event.getBreaker() instanceof ServerPlayer player)
                || !canGainProgress(player)) {
            return;
        }

        ItemStack tool = event.getTool();
        ToolLevelData data = ToolLevelingLogic.getData(tool);
        if (data == null) {
            return;
        }

        // Smelting runs before collecting, so an auto-collecting tool puts already smelted items
        // into the inventory.
        if (hasModifier(data, ToolModifier.AUTO_SMELT)) {
            applyAutoSmelt(event);
        }
        if (hasModifier(data, ToolModifier.AUTO_COLLECT)) {
            applyAutoCollect(event, player);
        }
        if (hasModifier(data, ToolModifier.WISDOM) && event.getDroppedExperience() > 0) {
            double multiplier = 1.0D + ToolLevelingConfig.wisdomXpBonus();
            // Experience is rounded up and capped at the int range: 3 experience with a 0.5 bonus
            // gives ceil(4.5) = 5.
            int boostedExperience = (int) Math.min(
                    Integer.MAX_VALUE,
                    Math.ceil(event.getDroppedExperience() * multiplier)
            );
            event.setDroppedExperience(boostedExperience);
        }
    }


    /**
     * Breaks identical ore blocks connected to the origin by a face, searching breadth first, and
     * stops at the configured total, which counts the origin block as the first.
     */
    private static void tryVeinMine(
            ServerPlayer player,
            ServerLevel level,
            BlockPos origin,
            BlockState originalState,
            ItemStack originalTool
    ) {
        int maxBlocks = ToolLevelingConfig.veinMinerMaxBlocks();
        ToolLevelData originalData = ToolLevelingLogic.getData(originalTool);
        // A limit of 1 or less leaves only the origin block, so nothing further is searched.
        if (maxBlocks <= 1
                || ACTIVE_VEIN_MINERS.contains(player.getUUID())
                || !originalState.is(Tags.Blocks.ORES)
                || !originalTool.is(ItemTags.PICKAXES)
                || !originalState.canHarvestBlock(level, origin, player)
                || originalData == null
                || !hasModifier(originalData, ToolModifier.VEIN_MINER)) {
            return;
        }

        UUID stackId = originalData.stackId();
        ArrayDeque<BlockPos> search = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        search.add(origin.immutable());
        visited.add(origin.immutable());
        int destroyedBlocks = 1;
        // Each destroyBlock call below fires a break event that reaches onBlockBreak again; this
        // mark makes that nested call skip vein mining while it still queues the block for a use.
        ACTIVE_VEIN_MINERS.add(player.getUUID());
        try {
            // With a limit of 8 the origin plus at most 7 further blocks are broken.
            while (!search.isEmpty() && destroyedBlocks < maxBlocks) {
                BlockPos current = search.removeFirst();
                for (Direction direction : Direction.values()) {
                    if (destroyedBlocks >= maxBlocks) {
                        break;
                    }

                    BlockPos next = current.relative(direction);
                    // visited.add returns false for positions already seen; positions outside the
                    // world or in unloaded chunks are skipped so the search never loads chunks.
                    if (!visited.add(next.immutable())
                            || !level.isInWorldBounds(next)
                            || !level.hasChunkAt(next)) {
                        continue;
                    }

                    BlockState candidateState = level.getBlockState(next);
                    // Only the exact same block state qualifies, so ore blocks of a different type
                    // or with different properties end the vein there.
                    if (!candidateState.equals(originalState)) {
                        continue;
                    }

                    ItemStack currentTool = player.getMainHandItem();
                    ToolLevelData currentData = ToolLevelingLogic.getData(currentTool);
                    // The held tool is rechecked before every break. If it was swapped, lost the
                    // modifier, can no longer harvest, or has 2 or fewer durability points left
                    // (the origin block still wears it by one after this event), the whole vein
                    // stops rather than skipping this block.
                    if (currentTool.isEmpty()
                            || !currentTool.is(ItemTags.PICKAXES)
                            || currentTool.getMaxDamage() - currentTool.getDamageValue() <= 2
                            || currentData == null
                            || !stackId.equals(currentData.stackId())
                            || !hasModifier(currentData, ToolModifier.VEIN_MINER)
                            || !candidateState.canHarvestBlock(level, next, player)) {
                        return;
                    }

                    // destroyBlock runs the normal survival break for the player, applying tool
                    // wear, drops and the break event for each block.
                    boolean accepted = player.gameMode.destroyBlock(next);
                    // A refused break or a block still in its original state is neither counted
                    // nor used to expand the search.
                    if (!accepted || level.getBlockState(next).equals(originalState)) {
                        continue;
                    }
                    destroyedBlocks++;
                    search.addLast(next.immutable());
                }
            }
        } finally {
            // Releasing the mark in finally covers the early return above and any exception thrown
            // by a break.
            ACTIVE_VEIN_MINERS.remove(player.getUUID());
        }
    }

    /**
     * Adds serialized stacks to the player's recovery record, so several drop events before
     * respawn accumulate into one list.
     */
    private static void appendSoulboundRecovery(ServerPlayer player, List<Tag> serializedStacks) {
        CompoundTag persistentData = player.getPersistentData();
        CompoundTag recovery;
        if (persistentData.contains(SOULBOUND_RECOVERY_TAG, Tag.TAG_COMPOUND)) {
            recovery = persistentData.getCompound(SOULBOUND_RECOVERY_TAG);
            // A record without an owner or owned by another player is replaced by a fresh one
            // rather than extended.
            if (!recovery.hasUUID(SOULBOUND_OWNER_TAG)
                    || !player.getUUID().equals(recovery.getUUID(SOULBOUND_OWNER_TAG))) {
                recovery = new CompoundTag();
            }
        } else {
            recovery = new CompoundTag();
        }

        recovery.putUUID(SOULBOUND_OWNER_TAG, player.getUUID());
        // getList may return a new detached list when none is stored, so it is put back explicitly
        // after appending.
        ListTag savedStacks = recovery.getList(SOULBOUND_ITEMS_TAG, Tag.TAG_COMPOUND);
        savedStacks.addAll(serializedStacks);
        recovery.put(SOULBOUND_ITEMS_TAG, savedStacks);
        persistentData.put(SOULBOUND_RECOVERY_TAG, recovery);
    }

    /**
     * Queues a block change to be checked next tick, when the world shows whether the break or
     * modification took place.
     */
    private static void trackPendingBlock(
            ServerPlayer player,
            ServerLevel level,
            BlockPos pos,
            BlockState originalState,
            BlockState expectedState,
            ItemStack tool
    ) {
        // ensureData assigns a stack id if needed, so the pending action can find the tool later
        // even if it changed slots.
        ToolLevelData data = ToolLevelingLogic.ensureData(tool);
        long gameTime = level.getGameTime();
        List<PendingBlockAction> pendingActions = PENDING_BLOCK_ACTIONS.computeIfAbsent(player.getUUID(), ignored -> new ArrayList<>());
        // Repeated events for the same block, level and tool in one tick queue only one action, so
        // they yield a single use.
        boolean alreadyTracked = pendingActions.stream().anyMatch(action ->
                action.level() == level
                        && action.pos().equals(pos)
                        && action.stackId().equals(data.stackId())
                        && action.processAt() == gameTime + 1L
        );
        if (alreadyTracked) {
            return;
        }

        pendingActions.add(new PendingBlockAction(
                level,
                pos.immutable(),
                originalState,
                expectedState,
                tool,
                data.stackId(),
                gameTime + 1L
        ));
        // The suppression is based on the processing tick, so an action queued at tick 50 blocks
        // fallback inference for that stack through tick 53.
        suppressFallback(player, data.stackId(), gameTime + 1L);
    }

    /**
     * Records a use for each due action whose block ended up in the result it was tracked for,
     * then drops every due action whether it succeeded or not.
     */
    private static void processPendingBlockActions(ServerPlayer player, long gameTime) {
        List<PendingBlockAction> actions = PENDING_BLOCK_ACTIONS.get(player.getUUID());
        if (actions == null) {
            return;
        }

        Iterator<PendingBlockAction> iterator = actions.iterator();
        while (iterator.hasNext()) {
            PendingBlockAction action = iterator.next();
            if (action.processAt() > gameTime) {
                continue;
            }

            BlockState currentState = action.level().getBlockState(action.pos());
            // With no expected state, any change away from the original state counts as success;
            // otherwise the block must now match the expected state.
            boolean succeeded = action.expectedState() == null
                    ? !currentState.equals(action.originalState())
                    : currentState.equals(action.expectedState());
            if (succeeded) {
                // The tool is resolved by stack id because the tracked stack may have been
                // replaced or moved since the action was queued.
                ItemStack tool = resolveTrackedStack(player, action.stack(), action.stackId());
                recordExplicitUse(player, tool);
            }

            iterator.remove();
        }

        // Removing the empty list keeps the map holding entries only for players with pending
        // work.
        if (actions.isEmpty()) {
            PENDING_BLOCK_ACTIONS.remove(player.getUUID());
        }
    }

    private static void expirePendingMelee(ServerPlayer player, long gameTime) {
        PendingMeleeAction pending = PENDING_MELEE_ACTIONS.get(player.getUUID());
        // Unconfirmed hits older than the grace window are discarded, so damage dealt later by
        // other means cannot claim them.
        if (pending != null && gameTime - pending.createdAt() > ACTION_GRACE_TICKS) {
            PENDING_MELEE_ACTIONS.remove(player.getUUID());
        }
    }

    /**
     * Infers a use when the same stack in a hand has taken durability damage since the previous
     * tick with no tracked use covering it, then saves a fresh snapshot.
     */
    private static void inspectHand(ServerPlayer player, InteractionHand hand, long gameTime) {
        EnumMap<InteractionHand, HandSnapshot> playerSnapshots = HAND_SNAPSHOTS.computeIfAbsent(
                player.getUUID(),
                ignored -> new EnumMap<>(InteractionHand.class)
        );
        ItemStack stack = player.getItemInHand(hand);
        // Clearing the snapshot for an empty or undamageable hand means the next tool placed there
        // starts without a baseline and is not counted on its first tick.
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            playerSnapshots.remove(hand);
            return;
        }

        ToolLevelData data = ToolLevelingLogic.getData(stack);
        UUID stackId = data == null ? null : data.stackId();
        HandSnapshot previous = playerSnapshots.get(hand);
        // Durability dropped without an explicitly tracked use: count it as a fallback use.
        if (previous != null
                && previous.matches(stack, stackId)
                && stack.getDamageValue() > previous.damage()
                && isFallbackEligible(stack)
                && !isFallbackSuppressed(player, stack)) {
            recordExplicitUse(player, stack);
            // Recording a use may have given the stack data for the first time, so the id is read
            // again for the new snapshot to match by id next tick.
            ToolLevelData updated = ToolLevelingLogic.getData(stack);
            stackId = updated == null ? null : updated.stackId();
        }

        playerSnapshots.put(hand, new HandSnapshot(stack, stackId, stack.getDamageValue()));
    }

    /**
     * Armor, elytra and fishing rods are never credited from durability loss alone; rods gain
     * progress only through the fishing event.
     */
    private static boolean isFallbackEligible(ItemStack stack) {
        return !stack.isEmpty()
                && stack.isDamageableItem()
                && !(stack.getItem() instanceof ArmorItem)
                && !(stack.getItem() instanceof ElytraItem)
                && !(stack.getItem() instanceof FishingRodItem);
    }

    /**
     * Single entry point for counting a use; it also suppresses fallback inference so the same
     * durability loss is not counted twice by inspectHand.
     */
    private static void recordExplicitUse(ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem() || !canGainProgress(player)) {
            return;
        }

        // ensureData guarantees a stack id for the suppression key before the use is recorded.
        ToolLevelData data = ToolLevelingLogic.ensureData(stack);
        suppressFallback(player, data.stackId(), player.serverLevel().getGameTime());
        ToolLevelingLogic.recordSuccessfulUse(stack, player);
    }

    private static void suppressFallback(ServerPlayer player, UUID stackId, long referenceTick) {
        // The stored value is the last suppressed tick: a use at tick 200 suppresses inference
        // through tick 202.
        FALLBACK_SUPPRESSION.put(new TrackedUse(player.getUUID(), stackId), referenceTick + ACTION_GRACE_TICKS);
    }

    /**
     * Stacks without leveling data have no stack id to key on and so are never suppressed.
     */
    private static boolean isFallbackSuppressed(ServerPlayer player, ItemStack stack) {
        ToolLevelData data = ToolLevelingLogic.getData(stack);
        if (data == null) {
            return false;
        }
        Long suppressedUntil = FALLBACK_SUPPRESSION.get(new TrackedUse(player.getUUID(), data.stackId()));
        return suppressedUntil != null && suppressedUntil >= player.serverLevel().getGameTime();
    }

    /**
     * Returns the original stack if it still carries the tracked id, otherwise the first inventory
     * slot holding that id, otherwise an empty stack that recordExplicitUse ignores.
     */
    private static ItemStack resolveTrackedStack(ServerPlayer player, ItemStack original, UUID stackId) {
        ToolLevelData originalData = ToolLevelingLogic.getData(original);
        if (!original.isEmpty() && originalData != null && stackId.equals(originalData.stackId())) {
            return original;
        }

        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack candidate = player.getInventory().getItem(slot);
            ToolLevelData candidateData = ToolLevelingLogic.getData(candidate);
            if (candidateData != null && stackId.equals(candidateData.stackId())) {
                return candidate;
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * Returns the main-hand item if it has the given item type, else the off-hand item if it does,
     * else an empty stack.
     */
    private static ItemStack findHeldItem(ServerPlayer player, Class<?> itemType) {
        ItemStack mainHand = player.getMainHandItem();
        if (itemType.isInstance(mainHand.getItem())) {
            return mainHand;
        }

        ItemStack offHand = player.getOffhandItem();
        return itemType.isInstance(offHand.getItem()) ? offHand : ItemStack.EMPTY;
    }

    /**
     * Gathers every inventory stack with leveling data and lets the logic class settle stacks that
     * share one stack id, for example after a duplicated item.
     */
    private static void resolveInventoryStackIdCollisions(ServerPlayer player) {
        List<ItemStack> trackedStacks = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (ToolLevelingLogic.getData(stack) != null) {
                trackedStacks.add(stack);
            }
        }
        ToolLevelingLogic.resolveStackIdCollisions(trackedStacks);
    }

    /**
     * Adventure and survival players gain progress; creative and spectator players do not.
     */
    private static boolean canGainProgress(ServerPlayer player) {
        return !player.isCreative() && !player.isSpectator();
    }

    private static boolean hasModifier(ToolLevelData data, ToolModifier modifier) {
        // Modifiers are single bits in an int mask, so a modifier is present when its bit is set.
        return (data.modifierMask() & modifier.bit()) != 0;
    }

    /**
     * Replaces each smeltable drop with its smelting result and keeps other drops unchanged.
     */
    private static void applyAutoSmelt(BlockDropsEvent event) {
        ServerLevel level = event.getLevel();
        List<ItemEntity> transformedDrops = new ArrayList<>();
        for (ItemEntity entity : event.getDrops()) {
            ItemStack input = entity.getItem();
            if (input.isEmpty()) {
                continue;
            }

            ItemStack singleInput = input.copy();
            // Recipes are looked up with a single item so matching does not depend on the drop's
            // stack size.
            singleInput.setCount(1);
            SingleRecipeInput recipeInput = new SingleRecipeInput(singleInput);
            Optional<RecipeHolder<SmeltingRecipe>> recipe = level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, recipeInput, level);
            if (recipe.isEmpty()) {
                transformedDrops.add(entity);
                continue;
            }

            ItemStack recipeResult = recipe.get().value().assemble(recipeInput, level.registryAccess());
            if (recipeResult.isEmpty()) {
                transformedDrops.add(entity);
                continue;
            }

            // The total output is input count times result count in a long so the product cannot
            // overflow: 3 inputs with a result of 2 yield 6 items.
            long remaining = (long) input.getCount() * recipeResult.getCount();
            boolean reusedOriginalEntity = false;
            while (remaining > 0) {
                // Output is split into stacks no larger than the result's maximum stack size: 80
                // items of a 64-stack item become 64 and 16.
                int count = (int) Math.min(remaining, recipeResult.getMaxStackSize());
                ItemStack output = recipeResult.copy();
                output.setCount(count);

                ItemEntity outputEntity;
                // The first output stack reuses the original entity; further stacks get new
                // entities at the same position and motion.
                if (!reusedOriginalEntity) {
                    entity.setItem(output);
                    outputEntity = entity;
                    reusedOriginalEntity = true;
                } else {
                    outputEntity = new ItemEntity(level, entity.getX(), entity.getY(), entity.getZ(), output);
                    outputEntity.setDeltaMovement(entity.getDeltaMovement());
                    outputEntity.setDefaultPickUpDelay();
                }
                transformedDrops.add(outputEntity);
                remaining -= count;
            }
        }

        // The drop list is rebuilt in its original order with smelted outputs in place of their
        // inputs.
        event.getDrops().clear();
        event.getDrops().addAll(transformedDrops);
    }

    /**
     * Moves as much of each drop as fits into the player's inventory, removes drops that fit fully
     * and shrinks the rest to what did not fit.
     */
    private static void applyAutoCollect(BlockDropsEvent event, ServerPlayer player) {
        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity entity = iterator.next();
            ItemStack remainder = entity.getItem().copy();
            // Inventory.add shrinks the copy by the amount it stored, so the copy now holds only
            // what remains.
            player.getInventory().add(remainder);
            if (remainder.isEmpty()) {
                iterator.remove();
            } else {
                entity.setItem(remainder);
            }
        }
    }

    /**
     * Drops all per-player tracking, including every fallback suppression for any of the player's
     * stacks.
     */
    private static void clearPlayerState(UUID playerId) {
        PENDING_BLOCK_ACTIONS.remove(playerId);
        PENDING_MELEE_ACTIONS.remove(playerId);
        HAND_SNAPSHOTS.remove(playerId);
        ACTIVE_VEIN_MINERS.remove(playerId);
        FALLBACK_SUPPRESSION.keySet().removeIf(key -> key.playerId().equals(playerId));
    }

    /**
     * A block change queued for checking; a null expected state means any change away from the
     * original state counts as success.
     */
    private record PendingBlockAction(
            ServerLevel level,
            BlockPos pos,
            BlockState originalState,
            BlockState expectedState,
            ItemStack stack,
            UUID stackId,
            long processAt
    ) {
    }

    /**
     * An attack awaiting confirmation by damage to the same target within the grace window.
     */
    private record PendingMeleeAction(
            UUID targetId,
            ItemStack stack,
            UUID stackId,
            int modifierMask,
            long createdAt
    ) {
    }

    private record HandSnapshot(ItemStack stack, UUID stackId, int damage) {
        /**
         * Stacks with ids on both sides match by id, so a replaced stack holding the same tool
         * still counts; without ids both must be the same stack object.
         */
        private boolean matches(ItemStack current, UUID currentStackId) {
            if (stackId != null && currentStackId != null) {
                return stackId.equals(currentStackId);
            }
            return stack == current;
        }
    }

    /**
     * Key for fallback suppression, scoping it to one player's use of one tool stack.
     */
    private record TrackedUse(UUID playerId, UUID stackId) {
    }
}
