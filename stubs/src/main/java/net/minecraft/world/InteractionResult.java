// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	CONSUME,
	PASS;

	public static InteractionResult sidedSuccess(boolean clientSide) {
		return clientSide ? SUCCESS : CONSUME;
	}
}
