// Stand-in for the org.spark framework's Agent, written from this model's calls.
package org.spark.core;

import org.spark.math.SimulationTime;

/** An agent that the host steps every tick; it registers itself with the Observer when created. */
public class Agent {
	public Agent() {
		Observer.getInstance().add(this);
	}

	public void step(SimulationTime time) {
	}

	/** Takes this agent out of the run. */
	public void die() {
		Observer.getInstance().remove(this);
	}
}
