// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
	public static final double BLOCK_INTERACTION_RANGE = 4.5D;
	private final Inventory inventory = new Inventory(this);
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) {
		super(level);
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		if (hand == InteractionHand.MAIN_HAND) {
			inventory.items.set(inventory.selected, stack);
		} else {
			inventory.offhand.set(0, stack);
		}
	}

	public abstract boolean isCreative();

	public abstract boolean isSpectator();

	public boolean hasInfiniteMaterials() {
		return isCreative();
	}

	public OptionalInt openMenu(MenuProvider provider) {
		return OptionalInt.empty();
	}

	public void displayClientMessage(Component message, boolean actionBar) {
	}

	public double getEyeY() {
		// Fixed at the standing eye height; Minecraft takes it from the current pose.
		return getY() + 1.62D;
	}

	public boolean canInteractWithBlock(BlockPos pos, double extraDistance) {
		double reach = BLOCK_INTERACTION_RANGE + extraDistance;
		// Minecraft measures to the nearest point of the block's box with the player's reach
		// attribute; this stub uses the fixed range and the block centre.
		return pos.distToCenterSqr(getX(), getEyeY(), getZ()) < reach * reach;
	}

	public boolean hasCorrectToolForDrops(BlockState state) {
		return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
	}

	public float getDigSpeed(BlockState state, BlockPos pos) {
		float speed = getMainHandItem().getDestroySpeed(state);
		PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, speed, pos));
		return event.isCanceled() ? -1.0F : event.getNewSpeed();
	}
}
