/*
 * Holds one tool stack's leveling state as an immutable record and converts it to saved data
 * through CODEC and to network bytes through STREAM_CODEC. Decoding, direct construction and every
 * with method all pass through the compact constructor. Loaded, received and edited values are
 * therefore clamped and mask-filtered the same way. A with method never mutates: it copies every
 * field and replaces only the ones it names.
 */
package de.garvator.toolleveling;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Persistent data attached to a tool stack.
 *
 * <p>The stack UUID binds this sidecar to the item instance it describes.
 * All values are clamped to valid ranges on construction.</p>
 */
public record ToolLevelData(
        UUID stackId,
        int level,
        int prestige,
        long progress,
        int baseMaxDamage,
        int observedDamage,
        long nextRequirement,
        double effectiveSpeedBonus,
        int modifierMask) {

    /**
     * Only stack_id and base_max_damage are required; any other missing field decodes as zero.
     * Decoded values go through the canonical constructor, so a stored level of -4 loads as 0.
     */
    public static final Codec<ToolLevelData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("stack_id").forGetter(ToolLevelData::stackId),
            Codec.INT.optionalFieldOf("level", 0).forGetter(ToolLevelData::level),
            Codec.INT.optionalFieldOf("prestige", 0).forGetter(ToolLevelData::prestige),
            Codec.LONG.optionalFieldOf("progress", 0L).forGetter(ToolLevelData::progress),
            Codec.INT.fieldOf("base_max_damage").forGetter(ToolLevelData::baseMaxDamage),
            Codec.INT.optionalFieldOf("observed_damage", 0).forGetter(ToolLevelData::observedDamage),
            Codec.LONG.optionalFieldOf("next_requirement", 0L).forGetter(ToolLevelData::nextRequirement),
            Codec.DOUBLE.optionalFieldOf("effective_speed_bonus", 0.0D).forGetter(ToolLevelData::effectiveSpeedBonus),
            Codec.INT.optionalFieldOf("modifier_mask", 0).forGetter(ToolLevelData::modifierMask)
    ).apply(instance, ToolLevelData::new));

    /**
     * The byte layout carries no field names, so decode must read the nine fields in the same
     * order and widths that encode writes them. Ints and longs use variable-length encoding; the
     * double is a fixed eight bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToolLevelData> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ToolLevelData decode(RegistryFriendlyByteBuf buffer) {
                    // Java evaluates constructor arguments left to right, so each read consumes
                    // the buffer in the order encode wrote it.
                    return new ToolLevelData(
                            buffer.readUUID(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readVarLong(),
                            buffer.readVarInt(),
                            buffer.readVarInt(),
                            buffer.readVarLong(),
                            buffer.readDouble(),
                            buffer.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buffer, ToolLevelData data) {
                    buffer.writeUUID(data.stackId());
                    buffer.writeVarInt(data.level());
                    buffer.writeVarInt(data.prestige());
                    buffer.writeVarLong(data.progress());
                    buffer.writeVarInt(data.baseMaxDamage());
                    buffer.writeVarInt(data.observedDamage());
                    buffer.writeVarLong(data.nextRequirement());
                    buffer.writeDouble(data.effectiveSpeedBonus());
                    buffer.writeVarInt(data.modifierMask());
                }
            };

    public ToolLevelData {
        // A null id throws NullPointerException with the message stackId; this is also how
        // withStackId(null) fails.
        stackId = Objects.requireNonNull(stackId, "stackId");
        level = Math.max(0, level);
        prestige = Math.max(0, prestige);
        progress = Math.max(0L, progress);
        // The floor here is 1, not 0: a stored or received 0 or -10 becomes 1.
        baseMaxDamage = Math.max(1, baseMaxDamage);
        observedDamage = Math.max(0, observedDamage);
        nextRequirement = Math.max(0L, nextRequirement);
        // NaN and both infinities become 0.0 before the floor is applied, because Math.max with
        // NaN would return NaN. For example, -0.5 becomes 0.0 and 0.25 stays 0.25.
        effectiveSpeedBonus = Double.isFinite(effectiveSpeedBonus)
                ? Math.max(0.0D, effectiveSpeedBonus)
                : 0.0D;
        // Clears every bit not present in ToolModifier.allMask(), so unknown bits from saved data
        // or the network are dropped.
        modifierMask &= ToolModifier.allMask();
    }

    public ToolLevelData withStackId(UUID newStackId) {
        return new ToolLevelData(newStackId, level, prestige, progress, baseMaxDamage, observedDamage, nextRequirement, effectiveSpeedBonus, modifierMask);
    }

    /**
     * Arguments are clamped like any construction: withLevelAndProgress(-2, -5, 100) yields level
     * 0, progress 0 and requirement 100.
     */
    public ToolLevelData withLevelAndProgress(int newLevel, long newProgress, long newRequirement) {
        return new ToolLevelData(stackId, newLevel, prestige, newProgress, baseMaxDamage, observedDamage, newRequirement, effectiveSpeedBonus, modifierMask);
    }

    public ToolLevelData withPrestige(int newPrestige) {
        return new ToolLevelData(stackId, level, newPrestige, progress, baseMaxDamage, observedDamage, nextRequirement, effectiveSpeedBonus, modifierMask);
    }

    public ToolLevelData withObservedDamage(int newObservedDamage) {
        return new ToolLevelData(stackId, level, prestige, progress, baseMaxDamage, newObservedDamage, nextRequirement, effectiveSpeedBonus, modifierMask);
    }

    public ToolLevelData withModifierMask(int newModifierMask) {
        return new ToolLevelData(stackId, level, prestige, progress, baseMaxDamage, observedDamage, nextRequirement, effectiveSpeedBonus, newModifierMask);
    }

    /**
     * Sets four fields in a single construction instead of chaining four with calls. The id,
     * level, prestige, progress and base damage carry over unchanged.
     */
    public ToolLevelData withDerivedValues(int newObservedDamage, long newRequirement, double newEffectiveSpeedBonus, int newModifierMask) {
        return new ToolLevelData(stackId, level, prestige, progress, baseMaxDamage, newObservedDamage, newRequirement, newEffectiveSpeedBonus, newModifierMask);
    }
}
