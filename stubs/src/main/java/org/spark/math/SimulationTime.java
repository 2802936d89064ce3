// Stand-in for the org.spark framework's SimulationTime, written from this model's calls.
package org.spark.math;

public class SimulationTime {
	private final long tick;

	public SimulationTime(long tick) {
		this.tick = tick;
	}

	public long getTick() {
		return tick;
	}
}
