package SELNENIX;

import org.spark.core.Agent;
import org.spark.math.SimulationTime;
import org.spark.math.Vector;

/**
 * Class Spring. Joins two PhysAgents; its rest length is their distance when it is joined.
 */
public class Spring extends Agent {

	protected PhysAgent a;
	protected PhysAgent b;
	protected double k = 0.0;
	protected double restLength = 0.0;

	public void init(PhysAgent a, PhysAgent b, double k) {
		this.a = a;
		this.b = b;
		this.k = k;
		restLength = a.getSpace().getVector(a.getPosition(), b.getPosition()).length();
	}

	/**
	 * Applies k times the stretch along the line between the ends, equal and opposite.
	 */
	public void step(SimulationTime clock) {
		Vector d = a.getSpace().getVector(a.getPosition(), b.getPosition());
		double distance = d.length();
		if (distance > 0.0) {
			Vector f = d.mul(k * (distance - restLength) / distance);
			a.applyForce(f);
			b.applyForce(new Vector(f).mul(-1.0));
		}
	}
}
