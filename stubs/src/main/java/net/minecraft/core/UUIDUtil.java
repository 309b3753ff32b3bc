// Host stand-in (Minecraft 1.21.1).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;
import net.minecraft.nbt.*;

public final class UUIDUtil {
	public static final Codec<UUID> CODEC = Codec.of(uuid -> new IntArrayTag(uuidToIntArray(uuid)), UUIDUtil::fromTag);

	public static int[] uuidToIntArray(UUID uuid) {
		long most = uuid.getMostSignificantBits();
		long least = uuid.getLeastSignificantBits();
		return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
	}

	public static UUID uuidFromIntArray(int[] ints) {
		return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
	}

	/**
	 * A malformed tag throws here, whereas the game's codec returns an error result.
	 */
	private static UUID fromTag(Tag tag) {
		if (tag instanceof IntArrayTag array && array.getAsIntArray().length == 4) {
			return uuidFromIntArray(array.getAsIntArray());
		}
		throw new IllegalArgumentException("Not a UUID (expected an int array of length 4): " + tag);
	}
}
