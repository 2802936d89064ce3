// Stand-in for the org.spark framework's RandomHelper, written from this model's calls.
package org.spark.math;

import java.util.concurrent.ThreadLocalRandom;

public class RandomHelper {
	/** Uniform in [0, max). */
	public static double random(double max) {
		return ThreadLocalRandom.current().nextDouble() * max;
	}

	/** Uniform in [min, max). */
	public static double random(double min, double max) {
		return min + random(max - min);
	}
}
