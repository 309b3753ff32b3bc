/*
 * Tracks per-stack tool leveling in a custom data component and keeps the stack's durability and
 * mining speed in step with it. Each mutator loads the data through ensureData, builds a changed
 * record, and passes it to applyDerivedStats. That method normalizes the record, recomputes max
 * damage from the base durability, level, prestige and modifiers, and writes the max damage, the
 * damage and the data back to the stack. Uses are counted either directly through
 * recordSuccessfulUse or indirectly by comparing the stack's damage with the stored observed
 * damage. Level-up feedback goes to the player as title packets, particles and a sound. Stack-id
 * helpers give every stack in a collection a distinct UUID.
 */
package de.garvator.toolleveling;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;

public final class ToolLevelingLogic {
    private static final String LEVEL_UP_TRANSLATION_KEY = "message.toolleveling.level_up";

    private ToolLevelingLogic() {
    }

    public static boolean isLevelable(final ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.isDamageableItem();
    }

    /**
     * Armor and elytra still get data through isLevelable, but only other damageable items may
     * earn progress from use.
     */
    public static boolean isLevelableUse(final ItemStack stack) {
        return isLevelable(stack)
                && !(stack.getItem() instanceof ArmorItem)
                && !(stack.getItem() instanceof ElytraItem);
    }

    public static boolean isMiningTool(final ItemStack stack) {
        return stack != null && !stack.isEmpty()
                && (stack.is(ItemTags.PICKAXES)
                || stack.is(ItemTags.AXES)
                || stack.is(ItemTags.SHOVELS)
                || stack.is(ItemTags.HOES));
    }

    /**
     * Axes match both this check and isMiningTool, so an axe gains speed bonuses and also counts
     * as a melee weapon.
     */
    public static boolean isMeleeWeapon(final ItemStack stack) {
        return stack != null && !stack.isEmpty()
                && (stack.is(ItemTags.SWORDS)
                || stack.is(ItemTags.AXES)
                || stack.is(Items.MACE)
                || stack.getItem() instanceof TridentItem);
    }

    @Nullable
    public static ToolLevelData getData(final ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }

        return stack.get(ModDataComponents.TOOL_LEVEL_DATA.get());
    }

    public static boolean hasData(final ItemStack stack) {
        return getData(stack) != null;
    }

    /**
     * Throws for non-damageable stacks; initializeIfEligible is the non-throwing entry point.
     * Existing data is returned unchanged only if it is already normalized and both derived stats
     * still match the current config. Otherwise the data is rewritten keeping absolute damage,
     * which picks up config changes on the next access.
     */
    public static ToolLevelData ensureData(final ItemStack stack) {
        if (!isLevelable(stack)) {
            throw new IllegalArgumentException("Tool Leveling data requires a non-empty damageable item stack");
        }

        final ToolLevelData existing = getData(stack);
        if (existing != null) {
            final ToolLevelData normalized = normalize(existing);
            final int expectedMaxDamage = calculateMaxDamage(normalized.baseMaxDamage(), normalized.level(), normalized.prestige(), normalized.modifierMask());
            final double expectedSpeedBonus = calculateEffectiveSpeedBonus(stack, normalized.level(), normalized.prestige(), normalized.modifierMask());
            if (normalized.equals(existing)
                    && stack.getMaxDamage() == expectedMaxDamage
                    && Double.compare(normalized.effectiveSpeedBonus(), expectedSpeedBonus) == 0) {
                return normalized;
            }
            return applyDerivedStats(stack, normalized, DamagePolicy.KEEP_ABSOLUTE, stack.getMaxDamage(), stack.getDamageValue());
        }

        // Fresh data records the stack's current max damage as its base durability, floored at 1.
        // The current damage becomes the observed baseline, so wear taken before leveling is not
        // counted later as a use.
        final int baseMaxDamage = Math.max(1, stack.getMaxDamage());
        final int damage = clampDamage(stack.getDamageValue(), baseMaxDamage);
        final ToolLevelData created = new ToolLevelData(
                UUID.randomUUID(), 0, 0, 0L, baseMaxDamage, damage, requirementForLevel(0), 0.0D, 0
        );
        stack.set(ModDataComponents.TOOL_LEVEL_DATA.get(), created);
        return created;
    }

    @Nullable
    public static ToolLevelData initializeIfEligible(final ItemStack stack) {
        return isLevelable(stack) ? ensureData(stack) : null;
    }

    public static int getLevel(final ItemStack stack) {
        final ToolLevelData data = getData(stack);
        return data == null ? 0 : data.level();
    }

    public static long getProgress(final ItemStack stack) {
        final ToolLevelData data = getData(stack);
        return data == null ? 0L : data.progress();
    }

    public static int getPrestige(final ItemStack stack) {
        final ToolLevelData data = getData(stack);
        return data == null ? 0 : data.prestige();
    }

    public static double getEffectiveSpeedBonus(final ItemStack stack) {
        final ToolLevelData data = getData(stack);
        return data == null ? 0.0D : data.effectiveSpeedBonus();
    }

    /**
     * Returns 0 at or above max level, meaning "no further requirement". With a base of 100 uses
     * and growth of 1.5, level 2 needs ceil(100 * 2.25) = 225 uses and level 3 needs ceil(337.5) =
     * 338. Results never drop below 1 and saturate at Long.MAX_VALUE when the power overflows.
     */
    public static long requirementForLevel(final int currentLevel) {
        if (currentLevel >= ToolLevelingConfig.maxLevel()) {
            return 0L;
        }

        final int safeLevel = Math.max(0, currentLevel);
        final double calculated = ToolLevelingConfig.baseUses()
                * Math.pow(ToolLevelingConfig.growthMultiplier(), safeLevel);
        if (!Double.isFinite(calculated) || calculated >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }

        return Math.max(1L, (long) Math.ceil(calculated));
    }

    public static double durabilityMultiplier(final int level, final int modifierMask) {
        return durabilityMultiplier(level, 0, modifierMask);
    }

    /**
     * Negative level or prestige counts as zero, and the result is floored at 1.0, so durability
     * is never lowered below the base. For example, 4 levels at 0.05 per level and no prestige
     * give 1.2.
     */
    public static double durabilityMultiplier(final int level, final int prestige, final int modifierMask) {
        double multiplier = 1.0D
                + Math.max(0, level) * ToolLevelingConfig.durabilityPerLevel()
                + Math.max(0, prestige) * ToolLevelingConfig.durabilityPerPrestige();
        if (ToolModifier.REINFORCED.isPresentIn(modifierMask)) {
            multiplier += ToolLevelingConfig.reinforcedBonus();
        }
        return Math.max(1.0D, multiplier);
    }

    public static int calculateMaxDamage(final int baseMaxDamage, final int level, final int modifierMask) {
        return calculateMaxDamage(baseMaxDamage, level, 0, modifierMask);
    }

    /**
     * The base is rounded after scaling. A base of 250 with a 1.2 multiplier gives 300, and
     * results saturate at Integer.MAX_VALUE.
     */
    public static int calculateMaxDamage(final int baseMaxDamage, final int level, final int prestige, final int modifierMask) {
        final double calculated = Math.max(1, baseMaxDamage) * durabilityMultiplier(level, prestige, modifierMask);
        if (!Double.isFinite(calculated) || calculated >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        return Math.max(1, (int) Math.round(calculated));
    }

    public static double calculateEffectiveSpeedBonus(final ItemStack stack, final int level, final int modifierMask) {
        return calculateEffectiveSpeedBonus(stack, level, 0, modifierMask);
    }

    /**
     * Stacks that are not mining tools always get 0, whatever their level or modifiers. The sum is
     * floored at 0.0.
     */
    public static double calculateEffectiveSpeedBonus(final ItemStack stack, final int level, final int prestige, final int modifierMask) {
        if (!isMiningTool(stack)) {
            return 0.0D;
        }

        double bonus = Math.max(0, level) * ToolLevelingConfig.miningSpeedPerLevel()
                + Math.max(0, prestige) * ToolLevelingConfig.miningSpeedPerPrestige();
        if (ToolModifier.HASTE.isPresentIn(modifierMask)) {
            bonus += ToolLevelingConfig.hasteBonus();
        }
        return Math.max(0.0D, bonus);
    }

    /**
     * Rewrites the derived stats unconditionally, even when ensureData found them already current.
     */
    public static ToolLevelData refreshDerivedStats(final ItemStack stack) {
        final ToolLevelData data = ensureData(stack);
        return applyDerivedStats(stack, normalize(data), DamagePolicy.KEEP_ABSOLUTE, stack.getMaxDamage(), stack.getDamageValue());
    }

    /**
     * The level is clamped to 0..maxLevel and progress is clamped below the new requirement.
     * Lowering the level uses the ratio policy, so existing wear scales into the smaller maximum
     * instead of being cut at its top. Raising the level keeps absolute damage.
     */
    public static ToolLevelData setLevel(final ItemStack stack, final int requestedLevel) {
        final ToolLevelData oldData = ensureData(stack);
        final int oldMaxDamage = stack.getMaxDamage();
        final int oldDamage = stack.getDamageValue();
        final int newLevel = clamp(requestedLevel, 0, ToolLevelingConfig.maxLevel());
        final long requirement = storedRequirementForLevel(newLevel);
        final long progress = clampProgress(oldData.progress(), newLevel, requirement);
        final ToolLevelData changed = new ToolLevelData(
                oldData.stackId(), newLevel, oldData.prestige(), progress, oldData.baseMaxDamage(), oldDamage, requirement,
                oldData.effectiveSpeedBonus(), oldData.modifierMask()
        );
        final DamagePolicy damagePolicy = newLevel < oldData.level()
                ? DamagePolicy.PRESERVE_RATIO
                : DamagePolicy.KEEP_ABSOLUTE;
        return applyDerivedStats(stack, changed, damagePolicy, oldMaxDamage, oldDamage);
    }

    /**
     * Progress has no effect on durability or speed, so the record is stored directly without
     * going through applyDerivedStats. The current damage is written as the observed baseline.
     */
    public static ToolLevelData setProgress(final ItemStack stack, final long requestedProgress) {
        final ToolLevelData oldData = normalize(ensureData(stack));
        final long progress = clampProgress(requestedProgress, oldData.level(), oldData.nextRequirement());
        final ToolLevelData changed = new ToolLevelData(
                oldData.stackId(), oldData.level(), oldData.prestige(), progress, oldData.baseMaxDamage(), stack.getDamageValue(),
                oldData.nextRequirement(), oldData.effectiveSpeedBonus(), oldData.modifierMask()
        );
        stack.set(ModDataComponents.TOOL_LEVEL_DATA.get(), changed);
        return changed;
    }

    public static ToolLevelData setPrestige(final ItemStack stack, final int requestedPrestige) {
        final ToolLevelData oldData = normalize(ensureData(stack));
        final int oldMaxDamage = stack.getMaxDamage();
        final int oldDamage = stack.getDamageValue();
        final int newPrestige = clamp(requestedPrestige, 0, ToolLevelingConfig.maxPrestige());
        final ToolLevelData changed = new ToolLevelData(
                oldData.stackId(), oldData.level(), newPrestige, oldData.progress(), oldData.baseMaxDamage(), oldDamage,
                oldData.nextRequirement(), oldData.effectiveSpeedBonus(), oldData.modifierMask()
        );
        // As in setLevel: lowering keeps the worn fraction, raising keeps absolute damage, so a
        // held tool does not show wear that the durability fallback would count as a use.
        final DamagePolicy damagePolicy = newPrestige < oldData.prestige()
                ? DamagePolicy.PRESERVE_RATIO
                : DamagePolicy.KEEP_ABSOLUTE;
        return applyDerivedStats(stack, changed, damagePolicy, oldMaxDamage, oldDamage);
    }

    public static boolean canPrestige(final ItemStack stack) {
        if (!isLevelable(stack)) {
            return false;
        }

        final ToolLevelData data = getData(stack);
        return data != null
                && data.level() >= ToolLevelingConfig.maxLevel()
                && data.prestige() < ToolLevelingConfig.maxPrestige();
    }

    /**
     * Resets level and progress to zero and adds one prestige. The level share of the durability
     * multiplier is replaced by one more prestige share, so the maximum can shrink. Keeping the
     * worn fraction stops the damage from being cut to the new maximum.
     */
    public static boolean prestige(final ItemStack stack) {
        if (!canPrestige(stack)) {
            return false;
        }

        final ToolLevelData oldData = ensureData(stack);
        final int oldMaxDamage = stack.getMaxDamage();
        final int oldDamage = stack.getDamageValue();
        final ToolLevelData changed = new ToolLevelData(
                oldData.stackId(), 0, oldData.prestige() + 1, 0L, oldData.baseMaxDamage(), oldDamage,
                requirementForLevel(0), oldData.effectiveSpeedBonus(), oldData.modifierMask()
        );
        applyDerivedStats(stack, changed, DamagePolicy.PRESERVE_RATIO, oldMaxDamage, oldDamage);
        return true;
    }

    /**
     * Only stacks that already carry data are reset, and data is never created here. The stack id,
     * base durability and modifiers survive. Damage is first clamped into the current maximum so
     * the ratio computed below stays within 0..1.
     */
    public static boolean reset(final ItemStack stack) {
        final ToolLevelData data = getData(stack);
        if (data == null) {
            return false;
        }

        final int oldMaxDamage = Math.max(1, stack.getMaxDamage());
        final int oldDamage = clampDamage(stack.getDamageValue(), oldMaxDamage);
        final ToolLevelData reset = new ToolLevelData(
                data.stackId(), 0, 0, 0L, data.baseMaxDamage(), oldDamage, requirementForLevel(0), data.effectiveSpeedBonus(), data.modifierMask()
        );
        applyDerivedStats(stack, reset, DamagePolicy.PRESERVE_RATIO, oldMaxDamage, oldDamage);
        return true;
    }

    public static boolean hasModifier(final ItemStack stack, final ToolModifier modifier) {
        Objects.requireNonNull(modifier, "modifier");
        final ToolLevelData data = getData(stack);
        return data != null && modifier.isPresentIn(data.modifierMask());
    }

    public static EnumSet<ToolModifier> getModifiers(final ItemStack stack) {
        final ToolLevelData data = getData(stack);
        return data == null ? EnumSet.noneOf(ToolModifier.class) : ToolModifier.fromMask(data.modifierMask());
    }

    /**
     * A modifier is refused if it does not fit the item, if it is not unlocked at the current
     * prestige, or if it is already set. Refusals leave the stack untouched.
     */
    public static boolean addModifier(final ItemStack stack, final ToolModifier modifier) {
        Objects.requireNonNull(modifier, "modifier");
        if (!modifier.isCompatible(stack)) {
            return false;
        }

        final ToolLevelData oldData = ensureData(stack);
        if (!modifier.isUnlockedAt(oldData.prestige()) || modifier.isPresentIn(oldData.modifierMask())) {
            return false;
        }

        final int oldMaxDamage = stack.getMaxDamage();
        final int oldDamage = stack.getDamageValue();
        final ToolLevelData changed = oldData.withModifierMask(oldData.modifierMask() | modifier.bit());
        applyDerivedStats(stack, changed, DamagePolicy.KEEP_ABSOLUTE, oldMaxDamage, oldDamage);
        return true;
    }

    /**
     * Dropping a modifier such as REINFORCED can shrink the maximum, so the worn fraction is kept
     * rather than the absolute damage.
     */
    public static boolean removeModifier(final ItemStack stack, final ToolModifier modifier) {
        Objects.requireNonNull(modifier, "modifier");
        final ToolLevelData oldData = getData(stack);
        if (oldData == null || !modifier.isPresentIn(oldData.modifierMask())) {
            return false;
        }

        final int oldMaxDamage = stack.getMaxDamage();
        final int oldDamage = stack.getDamageValue();
        final ToolLevelData changed = oldData.withModifierMask(oldData.modifierMask() & ~modifier.bit());
        applyDerivedStats(stack, changed, DamagePolicy.PRESERVE_RATIO, oldMaxDamage, oldDamage);
        return true;
    }

    /**
     * Derived stats are refreshed first so the per-material amount uses the current,
     * level-adjusted maximum. With a max of 300 and a repair fraction of 0.25, each material
     * restores 75. Three materials request 225, so a damage of 200 drops to 0 and the method
     * returns 200.
     */
    public static int repair(final ItemStack stack, final int materialCount) {
        if (!isLevelable(stack) || materialCount <= 0 || !stack.isDamaged()) {
            return 0;
        }

        refreshDerivedStats(stack);
        final int oldDamage = stack.getDamageValue();
        final long perMaterial = Math.max(1L, (long) Math.ceil(stack.getMaxDamage() * ToolLevelingConfig.repairFraction()));
        final long requestedRepair = saturatedMultiply(perMaterial, materialCount);
        final int newDamage = (int) Math.max(0L, oldDamage - requestedRepair);
        stack.setDamageValue(newDamage);
        // Lowering the observed baseline together with the damage makes the next damage increase
        // register as a use.
        updateObservedDamage(stack);
        return oldDamage - newDamage;
    }

    public static int recordSuccessfulUse(final ItemStack stack, @Nullable final ServerPlayer player) {
        return recordSuccessfulUse(stack, 1, player);
    }

    /**
     * Only positive amounts count. A null player is not excluded, so uses with no player still
     * give progress. At max level nothing accrues, but the observed damage is still updated so the
     * damage-change detector keeps its baseline.
     */
    public static int recordSuccessfulUse(final ItemStack stack, final int amount, @Nullable final ServerPlayer player) {
        if (amount <= 0 || !isLevelableUse(stack) || isExcludedPlayer(player)) {
            return 0;
        }

        final ToolLevelData oldData = normalize(ensureData(stack));
        if (oldData.level() >= ToolLevelingConfig.maxLevel()) {
            updateObservedDamage(stack);
            return 0;
        }

        int level = oldData.level();
        long progress = saturatedAdd(oldData.progress(), amount);
        long requirement = storedRequirementForLevel(level);
        int levelsGained = 0;
        final int maxLevel = ToolLevelingConfig.maxLevel();

        // One call can gain several levels. With progress 95, a requirement of 100 and an amount
        // of 10, the sum 105 leaves progress 5 at the next level, and the loop repeats while the
        // carried-over progress still meets the new requirement.
        while (level < maxLevel && requirement > 0L && progress >= requirement) {
            progress -= requirement;
            level++;
            levelsGained++;
            requirement = requirementForLevel(level);
        }

        // Reaching max level discards any leftover progress and stores a zero requirement, which
        // is the form normalize expects.
        if (level >= maxLevel) {
            progress = 0L;
            requirement = 0L;
        }

        final ToolLevelData changed = new ToolLevelData(
                oldData.stackId(), level, oldData.prestige(), progress, oldData.baseMaxDamage(), stack.getDamageValue(), requirement,
                oldData.effectiveSpeedBonus(), oldData.modifierMask()
        );
        // The current damage is passed as both the old and the observed damage, so the baseline
        // moves up with the wear that triggered this use.
        applyDerivedStats(stack, changed, DamagePolicy.KEEP_ABSOLUTE, stack.getMaxDamage(), stack.getDamageValue());

        if (levelsGained > 0 && player != null) {
            sendLevelUpFeedback(player, stack, level);
        }

        return levelsGained;
    }

    /**
     * Any rise in damage since the last observation counts as exactly one use, however many points
     * were lost. A drop, for example from repair elsewhere, only moves the baseline down and earns
     * nothing.
     */
    public static boolean recordUseFromDamageChange(final ItemStack stack, @Nullable final ServerPlayer player) {
        if (!isLevelableUse(stack) || isExcludedPlayer(player)) {
            return false;
        }

        final ToolLevelData data = ensureData(stack);
        final int currentDamage = stack.getDamageValue();
        if (currentDamage <= data.observedDamage()) {
            if (currentDamage != data.observedDamage()) {
                updateObservedDamage(stack);
            }
            return false;
        }

        recordSuccessfulUse(stack, 1, player);
        return true;
    }

    /**
     * The damage is clamped below the current maximum before being compared, and the data is
     * written only when the observed value actually changes.
     */
    public static ToolLevelData updateObservedDamage(final ItemStack stack) {
        final ToolLevelData data = ensureData(stack);
        final int currentDamage = clampDamage(stack.getDamageValue(), stack.getMaxDamage());
        if (currentDamage == data.observedDamage()) {
            return data;
        }

        final ToolLevelData changed = data.withObservedDamage(currentDamage);
        stack.set(ModDataComponents.TOOL_LEVEL_DATA.get(), changed);
        return changed;
    }

    public static UUID regenerateStackId(final ItemStack stack) {
        final ToolLevelData data = ensureData(stack);
        final UUID newId = UUID.randomUUID();
        stack.set(ModDataComponents.TOOL_LEVEL_DATA.get(), data.withStackId(newId));
        return newId;
    }

    /**
     * Set.add returning false means the id was already seen in this pass. A fresh UUID is then
     * drawn until one is new to the set, and that UUID is both recorded in the set and written to
     * the stack.
     */
    public static boolean resolveStackIdCollision(final ItemStack stack, final Set<UUID> seenStackIds) {
        Objects.requireNonNull(seenStackIds, "seenStackIds");
        if (!isLevelable(stack)) {
            return false;
        }

        final ToolLevelData data = ensureData(stack);
        if (seenStackIds.add(data.stackId())) {
            return false;
        }

        UUID replacement;
        do {
            replacement = UUID.randomUUID();
        } while (!seenStackIds.add(replacement));
        stack.set(ModDataComponents.TOOL_LEVEL_DATA.get(), data.withStackId(replacement));
        return true;
    }

    public static int resolveStackIdCollisions(final Iterable<ItemStack> stacks) {
        Objects.requireNonNull(stacks, "stacks");
        final Set<UUID> seenStackIds = new HashSet<>();
        // Identity tracking skips the same stack object listed twice, which would otherwise look
        // like a collision with itself and be needlessly re-keyed.
        final Set<ItemStack> seenStackObjects = Collections.newSetFromMap(new IdentityHashMap<>());
        int repaired = 0;
        for (final ItemStack stack : stacks) {
            if (stack != null && seenStackObjects.add(stack) && resolveStackIdCollision(stack, seenStackIds)) {
                repaired++;
            }
        }
        return repaired;
    }

    /**
     * Keeps the progression of the stronger input and the union of both inputs' modifiers. The
     * result always gets a new id, so it cannot share one with either input. Damage is taken from
     * the result stack as it is.
     */
    public static boolean mergeRepairData(final ItemStack result, final ItemStack first, final ItemStack second) {
        if (!isLevelable(result)) {
            return false;
        }

        final ToolLevelData firstData = getData(first);
        final ToolLevelData secondData = getData(second);
        if (firstData == null && secondData == null) {
            return false;
        }

        final ToolLevelData stronger = strongerData(firstData, secondData);
        int mask = (firstData == null ? 0 : firstData.modifierMask()) | (secondData == null ? 0 : secondData.modifierMask());
        // Modifiers that do not fit the result item are stripped from the merged mask.
        for (final ToolModifier modifier : ToolModifier.values()) {
            if (modifier.isPresentIn(mask) && !modifier.isCompatible(result)) {
                mask &= ~modifier.bit();
            }
        }

        final int level = clamp(stronger.level(), 0, ToolLevelingConfig.maxLevel());
        final long requirement = storedRequirementForLevel(level);
        final long progress = clampProgress(stronger.progress(), level, requirement);
        final ToolLevelData merged = new ToolLevelData(
                UUID.randomUUID(), level, stronger.prestige(), progress, stronger.baseMaxDamage(), result.getDamageValue(), requirement,
                0.0D, mask
        );
        applyDerivedStats(result, merged, DamagePolicy.KEEP_ABSOLUTE, result.getMaxDamage(), result.getDamageValue());
        return true;
    }

    /**
     * Clamps level and prestige into the config range and recomputes the requirement and progress.
     * The same instance is returned when nothing changed, which lets ensureData use equals to
     * detect stale data. Base durability, observed damage, speed bonus and mask are carried over
     * untouched.
     */
    private static ToolLevelData normalize(final ToolLevelData data) {
        final int level = clamp(data.level(), 0, ToolLevelingConfig.maxLevel());
        final int prestige = clamp(data.prestige(), 0, ToolLevelingConfig.maxPrestige());
        final long requirement = storedRequirementForLevel(level);
        final long progress = clampProgress(data.progress(), level, requirement);
        if (level == data.level() && prestige == data.prestige() && progress == data.progress() && requirement == data.nextRequirement()) {
            return data;
        }
        return new ToolLevelData(data.stackId(), level, prestige, progress, data.baseMaxDamage(), data.observedDamage(),
                requirement, data.effectiveSpeedBonus(), data.modifierMask());
    }

    /**
     * Central write path for the stack. The policy decides whether old damage is scaled by its
     * fraction of oldMaxDamage or only clamped below the new maximum. Callers pass the max damage
     * and damage read before any change, because the stack's own values are overwritten here.
     */
    private static ToolLevelData applyDerivedStats(
            final ItemStack stack,
            final ToolLevelData input,
            final DamagePolicy damagePolicy,
            final int oldMaxDamage,
            final int oldDamage
    ) {
        final ToolLevelData data = normalize(input);
        final int newMaxDamage = calculateMaxDamage(data.baseMaxDamage(), data.level(), data.prestige(), data.modifierMask());
        final int newDamage = damagePolicy == DamagePolicy.PRESERVE_RATIO
                ? scaleDamage(oldDamage, oldMaxDamage, newMaxDamage)
                : clampDamage(oldDamage, newMaxDamage);
        final double speedBonus = calculateEffectiveSpeedBonus(stack, data.level(), data.prestige(), data.modifierMask());

        // The maximum is written before the damage so the damage is set against the new maximum
        // rather than the old one.
        stack.set(DataComponents.MAX_DAMAGE, newMaxDamage);
        stack.setDamageValue(newDamage);
        final ToolLevelData updated = data.withDerivedValues(newDamage, data.nextRequirement(), speedBonus, data.modifierMask());
        stack.set(ModDataComponents.TOOL_LEVEL_DATA.get(), updated);
        return updated;
    }

    /**
     * Each of the three feedback channels is gated by its own config flag. The title timing is 6
     * ticks of fade-in, 30 of stay and 10 of fade-out, and the same text also goes to the action
     * bar.
     */
    private static void sendLevelUpFeedback(final ServerPlayer player, final ItemStack stack, final int level) {
        if (ToolLevelingConfig.levelUpMessage()) {
            player.connection.send(new ClientboundSetTitlesAnimationPacket(6, 30, 10));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable(LEVEL_UP_TRANSLATION_KEY + ".title", level)
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
            ));
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable(LEVEL_UP_TRANSLATION_KEY + ".subtitle", stack.getHoverName())
                            .withStyle(ChatFormatting.AQUA)
            ));
            player.displayClientMessage(Component.translatable(LEVEL_UP_TRANSLATION_KEY, stack.getHoverName(), level), true);
        }

        if (ToolLevelingConfig.levelUpParticles() && player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.0D, player.getZ(),
                    32, 0.65D, 0.75D, 0.65D, 0.12D);
            // Reaching max level swaps the end-rod burst for totem particles and doubles their
            // count from 7 to 14.
            serverLevel.sendParticles(level >= ToolLevelingConfig.maxLevel() ? ParticleTypes.TOTEM_OF_UNDYING : ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1.0D, player.getZ(),
                    level >= ToolLevelingConfig.maxLevel() ? 14 : 7, 0.45D, 0.55D, 0.45D, 0.025D);
        }

        if (ToolLevelingConfig.levelUpSound()) {
            // Pitch rises 0.025 per level from 0.95, so level 10 plays at 1.2, and it stops rising
            // at 1.35 from level 16 on.
            final float pitch = Math.min(1.35F, 0.95F + level * 0.025F);
            player.playNotifySound(SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7F, pitch);
        }
    }

    private static boolean isExcludedPlayer(@Nullable final ServerPlayer player) {
        return player != null && (player.isCreative() || player.isSpectator());
    }

    /**
     * Ranks by prestige, then level, then progress, and a full tie picks the first. Callers
     * guarantee that at least one argument is non-null.
     */
    private static ToolLevelData strongerData(@Nullable final ToolLevelData first, @Nullable final ToolLevelData second) {
        if (first == null) {
            return Objects.requireNonNull(second);
        }
        if (second == null) {
            return first;
        }
        if (first.prestige() != second.prestige()) {
            return first.prestige() > second.prestige() ? first : second;
        }
        if (first.level() != second.level()) {
            return first.level() > second.level() ? first : second;
        }
        return first.progress() >= second.progress() ? first : second;
    }

    /**
     * Progress is kept strictly below the requirement because reaching it would mean a level-up
     * that has not been applied. At max level, or with no requirement, progress is always 0.
     */
    private static long clampProgress(final long progress, final int level, final long requirement) {
        if (level >= ToolLevelingConfig.maxLevel() || requirement <= 0L) {
            return 0L;
        }
        return Math.max(0L, Math.min(progress, requirement - 1L));
    }

    private static long storedRequirementForLevel(final int level) {
        return level >= ToolLevelingConfig.maxLevel() ? 0L : requirementForLevel(level);
    }

    /**
     * Scales wear by its fraction of the maximum. Damage 50 of 250 is 0.2, which becomes 60 of
     * 300. The result is clamped to one below the new maximum.
     */
    private static int scaleDamage(final int damage, final int oldMaxDamage, final int newMaxDamage) {
        final int safeOldMax = Math.max(1, oldMaxDamage);
        final int safeNewMax = Math.max(1, newMaxDamage);
        final double ratio = (double) clampDamage(damage, safeOldMax) / safeOldMax;
        return clampDamage((int) Math.round(ratio * safeNewMax), safeNewMax);
    }

    /**
     * The upper bound is maxDamage - 1, so these calculations never leave a tool fully broken.
     * Damage 400 against a maximum of 300 becomes 299.
     */
    private static int clampDamage(final int damage, final int maxDamage) {
        return clamp(damage, 0, Math.max(0, maxDamage - 1));
    }

    private static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(value, max));
    }

    private static long saturatedAdd(final long value, final long addend) {
        if (addend > 0 && value > Long.MAX_VALUE - addend) {
            return Long.MAX_VALUE;
        }
        return value + addend;
    }

    /**
     * Returns 0 for non-positive inputs and Long.MAX_VALUE when the product would overflow.
     */
    private static long saturatedMultiply(final long value, final int multiplier) {
        if (value <= 0L || multiplier <= 0) {
            return 0L;
        }
        if (value > Long.MAX_VALUE / multiplier) {
            return Long.MAX_VALUE;
        }
        return value * multiplier;
    }

    /**
     * KEEP_ABSOLUTE clamps the old damage into the new maximum, and PRESERVE_RATIO scales it by
     * its worn fraction.
     */
    private enum DamagePolicy {
        KEEP_ABSOLUTE,
        PRESERVE_RATIO
    }
}
