// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.level;

import java.util.*;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
	private final List<ServerPlayer> players = new ArrayList<>();
	private final List<SentParticles> particles = new ArrayList<>();

	public ServerLevel() {
		super(false);
	}

	public List<ServerPlayer> players() {
		return players;
	}

	public void tick(BooleanSupplier hasTimeLeft) {
		gameTime++;
		// Only the Post tick event fires here; the game also posts Pre.
		for (ServerPlayer player : List.copyOf(players)) {
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		}
	}

	/**
	 * Records the call and counts every player, ignoring spread and speed; the game sends only to
	 * players in range and counts those.
	 */
	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist,
			double zDist, double speed) {
		particles.add(new SentParticles(type, x, y, z, count));
		return players.size();
	}

	public List<SentParticles> getSentParticles() {
		return particles;
	}

	public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {
	}
}
