package SELNENIX;

import org.spark.math.Vector;
import org.spark.space.Space;
import org.spark.space.SpaceAgent;

/**
 * Class PhysAgent. An agent moved by the forces applied to it during a step; SCIModel.end calls
 * makeStep for every PhysAgent.
 */
public class PhysAgent extends SpaceAgent {

	protected Vector force = new Vector();
	protected Vector velocity = new Vector();
	protected double mass = 1.0;

	public void _init() {
	}

	public PhysAgent(double arg1, int arg2) {
		super(arg1, arg2);
	}

	public PhysAgent() {
		super();
	}

	/**
	 * Adds to the force that acts in the next makeStep.
	 */
	public void applyForce(Vector f) {
		force.add(f);
	}

	/**
	 * Overlapping PhysAgents push this agent away in proportion to their overlap, velocity
	 * coefficient times velocity holds it back, then it moves by dt and the force is cleared.
	 */
	public void makeStep(double dt) {
		Space s = getSpace();
		for (PhysAgent other : s.getAgentsOfKind(this, PhysAgent.class)) {
			Vector d = s.getVector(other.getPosition(), getPosition());
			double distance = d.length();
			if (distance > 0.0) {
				double overlap = getNode().getRelativeSize() + other.getNode().getRelativeSize() - distance;
				force.add(d.mul(SCIModel.collisionCoefficient * overlap / distance));
			}
		}
		force.add(new Vector(velocity).mul(-SCIModel.velocityCoefficient));
		velocity.add(new Vector(force).mul(dt / mass));
		jump(new Vector(velocity).mul(dt));
		force = new Vector();
	}
}
