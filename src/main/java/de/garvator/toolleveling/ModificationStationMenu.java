/*
 * Runs a two-slot station menu: a target slot holding one damageable item, and a material slot
 * holding a nether star or any item that ToolModifier.fromMaterial maps to a modifier. Button
 * clicks reach clickMenuButton, which acts only on the server. It runs either applyModifier, which
 * adds the material's modifier to the target, or applyPrestige, which prestiges the target with a
 * nether star and plays sound, particles and a title. Both paths change the stacks in place,
 * consume one material only on success and then broadcast the slots. Shift-clicks move stacks
 * through quickMoveStack between the station slots and the 36 player slots laid out by
 * addPlayerInventory.
 */
package de.garvator.toolleveling;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModificationStationMenu extends AbstractContainerMenu {
    /**
     * Ids the client passes to clickMenuButton; any other id is rejected.
     */
    public static final int APPLY_BUTTON_ID = 0;
    public static final int PRESTIGE_BUTTON_ID = 1;

    /**
     * Slot indexes: 0 is the target and 1 the material, main inventory runs 2 to 28 and the hotbar
     * 29 to 37; each END is exclusive, e.g. PLAYER_INVENTORY_END = 2 + 27 = 29 and HOTBAR_END = 29
     * + 9 = 38.
     */
    private static final int TARGET_SLOT = 0;
    private static final int MATERIAL_SLOT = 1;
    private static final int STATION_SLOT_COUNT = 2;
    private static final int PLAYER_INVENTORY_START = STATION_SLOT_COUNT;
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 9 * 3;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final Container container;
    private final ContainerLevelAccess access;

    /**
     * Client-side constructor: an empty two-slot container and NULL access, so access.execute does
     * nothing here.
     */
    public ModificationStationMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(STATION_SLOT_COUNT), ContainerLevelAccess.NULL);
    }

    public ModificationStationMenu(int containerId, Inventory inventory, Container container, ContainerLevelAccess access) {
        super(ModContent.MODIFICATION_STATION_MENU.get(), containerId);
        // Throws if the supplied container has fewer than two slots.
        checkContainerSize(container, STATION_SLOT_COUNT);
        this.container = container;
        this.access = access;

        // Accepts only damageable items, one at a time, since a modifier is applied to a single
        // stack.
        addSlot(new Slot(container, TARGET_SLOT, 44, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.isDamageableItem();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // Uses the normal stack size, so several materials can wait here and be consumed one per
        // click.
        addSlot(new Slot(container, MATERIAL_SLOT, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isUpgradeMaterial(stack);
            }
        });
        // Player slots must come after the two station slots so that the index constants above
        // match.
        addPlayerInventory(this::addSlot, inventory);
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // Clients always get false; the server acts only while the player can still use the
        // station.
        if (player.level().isClientSide() || !stillValid(player)) {
            return false;
        }
        return switch (buttonId) {
            case APPLY_BUTTON_ID -> applyModifier(player);
            case PRESTIGE_BUTTON_ID -> applyPrestige(player);
            default -> false;
        };
    }

    /**
     * Returns false without consuming anything if either slot is empty, the material maps to no
     * modifier, the modifier does not fit the target, the target already has it, or addModifier
     * fails; otherwise the target stack is changed in place.
     */
    private boolean applyModifier(Player player) {
        ItemStack target = container.getItem(TARGET_SLOT);
        ItemStack material = container.getItem(MATERIAL_SLOT);
        Optional<ToolModifier> requestedModifier = ToolModifier.fromMaterial(material);
        if (target.isEmpty() || material.isEmpty() || requestedModifier.isEmpty()) {
            return false;
        }
        ToolModifier modifier = requestedModifier.get();
        if (!modifier.isCompatible(target) || ToolLevelingLogic.hasModifier(target, modifier)) {
            return false;
        }
        if (!ToolLevelingLogic.addModifier(target, modifier)) {
            return false;
        }

        // Material is consumed only after the modifier was added; broadcastChanges pushes the
        // changed slots to the client.
        material.shrink(1);
        container.setChanged();
        broadcastChanges();
        // A null player makes the server send the sound to every nearby player, the clicker
        // included.
        access.execute((level, pos) -> level.playSound(
                null,
                pos,
                SoundEvents.SMITHING_TABLE_USE,
                SoundSource.BLOCKS,
                0.8F,
                1.0F));
        return true;
    }

    /**
     * The nether star check comes before prestige(target), so prestige only runs, and changes the
     * target, when a star is present; if it returns false nothing is consumed.
     */
    private boolean applyPrestige(Player player) {
        ItemStack target = container.getItem(TARGET_SLOT);
        ItemStack material = container.getItem(MATERIAL_SLOT);
        if (target.isEmpty() || !material.is(Items.NETHER_STAR) || !ToolLevelingLogic.prestige(target)) {
            return false;
        }

        material.shrink(1);
        container.setChanged();
        broadcastChanges();
        // Read after prestiging so effects show the new level; pitch rises 0.08 per level, e.g.
        // prestige 5 gives 1.0 + 0.4 = 1.4.
        int prestige = ToolLevelingLogic.getPrestige(target);
        access.execute((level, pos) -> {
            level.playSound(
                    null,
                    pos,
                    SoundEvents.BEACON_ACTIVATE,
                    SoundSource.BLOCKS,
                    0.9F,
                    1.0F + prestige * 0.08F);
            if (level instanceof ServerLevel serverLevel) {
                // Enchant glyphs and end rod sparks are centred 1.15 blocks above the block's base
                // corner, shifted half a block on x and z.
                serverLevel.sendParticles(
                        ParticleTypes.ENCHANT,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.15D,
                        pos.getZ() + 0.5D,
                        48,
                        0.55D,
                        0.35D,
                        0.55D,
                        0.12D);
                serverLevel.sendParticles(
                        ParticleTypes.END_ROD,
                        pos.getX() + 0.5D,
                        pos.getY() + 1.15D,
                        pos.getZ() + 0.5D,
                        14,
                        0.40D,
                        0.25D,
                        0.40D,
                        0.025D);
            }
        });
        // Title timings are in ticks (8 fade-in, 42 stay, 14 fade-out) and are sent only to the
        // clicking player.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.send(new ClientboundSetTitlesAnimationPacket(8, 42, 14));
            serverPlayer.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("message.toolleveling.prestige.title", prestige)
                            .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)));
            serverPlayer.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("message.toolleveling.prestige.subtitle", target.getHoverName())
                            .withStyle(ChatFormatting.AQUA)));
        }
        return true;
    }

    /**
     * Returns a copy of the stack as it was before the move when something moved, and EMPTY when
     * nothing did.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // Out-of-range indexes move nothing.
        if (slotIndex < 0 || slotIndex >= slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot sourceSlot = slots.get(slotIndex);
        if (!sourceSlot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        ItemStack originalStack = sourceStack.copy();
        // Stacks leaving the station go to any player slot, filled from the hotbar end backwards.
        if (slotIndex < STATION_SLOT_COUNT) {
            if (!moveItemStackTo(sourceStack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (isUpgradeMaterial(sourceStack)) {
            if (!moveItemStackTo(sourceStack, MATERIAL_SLOT, PLAYER_INVENTORY_START, false)) {
                return ItemStack.EMPTY;
            }
        } else if (sourceStack.isDamageableItem() && !slots.get(TARGET_SLOT).hasItem()) {
            if (!moveItemStackTo(sourceStack, TARGET_SLOT, MATERIAL_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex < PLAYER_INVENTORY_END) {
            if (!moveItemStackTo(sourceStack, HOTBAR_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(sourceStack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
            return ItemStack.EMPTY;
        }

        // An emptied slot is cleared through setByPlayer; a partly moved stack only marks the slot
        // changed.
        if (sourceStack.isEmpty()) {
            sourceSlot.setByPlayer(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }
        // If the count is unchanged nothing moved, so EMPTY is returned and onTake is skipped.
        if (sourceStack.getCount() == originalStack.getCount()) {
            return ItemStack.EMPTY;
        }
        sourceSlot.onTake(player, sourceStack);
        return originalStack;
    }

    @Override
    public boolean stillValid(Player player) {
        // Stays valid only while the block at the station's position is still a modification
        // station and the player is within reach.
        return stillValid(access, player, ModContent.MODIFICATION_STATION.get());
    }

    /**
     * Also lays out the Repair Table's inventory, which sits at the same places.
     */
    static void addPlayerInventory(Consumer<Slot> addSlot, Inventory inventory) {
        // Inventory indexes 9 to 35 are the three main rows and 0 to 8 the hotbar, with slots 18
        // px apart; e.g. row 1, column 2 uses index 2 + 9 + 9 = 20 at x 44, y 102.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot.accept(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot.accept(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    /**
     * Nether stars count as material here so they can sit in the material slot for prestige.
     */
    private static boolean isUpgradeMaterial(ItemStack stack) {
        return stack.is(Items.NETHER_STAR) || ToolModifier.fromMaterial(stack).isPresent();
    }
}
