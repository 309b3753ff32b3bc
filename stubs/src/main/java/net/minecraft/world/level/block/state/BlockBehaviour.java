// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.*;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	protected abstract MapCodec<? extends Block> codec();

	protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return new MapCodec<>() {
			@Override
			public void encode(B value, CompoundTag into) {
			}

			@Override
			public B decode(CompoundTag from) {
				return factory.apply(Properties.of());
			}
		};
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		return InteractionResult.PASS;
	}

	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
			level.removeBlockEntity(pos);
		}
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	/** Its fields, tags(), requiredToolTier(), drops() and experience() are the stand-in's own. */
	public static class Properties {
		public boolean requiresCorrectToolForDrops;
		public boolean air;
		public int requiredToolTier;
		public int experience;
		public Supplier<? extends ItemLike> drops;
		public final Set<TagKey<Block>> tags = new HashSet<>();

		public static Properties of() {
			return new Properties();
		}

		/**
		 * Copies only the tool requirement, tool tier and experience, so air, tags and drops start
		 * empty; Minecraft's ofFullCopy copies every property of the block.
		 */
		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties copy = new Properties();
			copy.requiresCorrectToolForDrops = block.properties.requiresCorrectToolForDrops;
			copy.requiredToolTier = block.properties.requiredToolTier;
			copy.experience = block.properties.experience;
			return copy;
		}

		/** The stand-in has no mining time or explosions, so hardness, resistance and occlusion are not kept. */
		public Properties strength(float destroyTime, float explosionResistance) {
			return this;
		}

		public Properties strength(float strength) {
			return this;
		}

		public Properties noOcclusion() {
			return this;
		}

		public Properties requiresCorrectToolForDrops() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public Properties air() {
			this.air = true;
			return this;
		}

		@SafeVarargs
		public final Properties tags(TagKey<Block>... blockTags) {
			tags.addAll(List.of(blockTags));
			return this;
		}

		/** 0 wood to 4 netherite. */
		public Properties requiredToolTier(int tier) {
			this.requiredToolTier = tier;
			return this;
		}

		/** The drop when no loot table file names the block. */
		public Properties drops(Supplier<? extends ItemLike> item) {
			this.drops = item;
			return this;
		}

		public Properties experience(int amount) {
			this.experience = amount;
			return this;
		}
	}
}
