// Host stand-in (Minecraft 1.21.1).
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos relative(Direction direction) {
		return new BlockPos(x + direction.getStepX(), y + direction.getStepY(), z + direction.getStepZ());
	}

	public BlockPos immutable() {
		return this;
	}

	public double distToCenterSqr(double px, double py, double pz) {
		double dx = x + 0.5D - px;
		double dy = y + 0.5D - py;
		double dz = z + 0.5D - pz;
		return dx * dx + dy * dy + dz * dz;
	}
}
