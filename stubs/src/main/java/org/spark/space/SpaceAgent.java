// Stand-in for the org.spark framework's SpaceAgent, written from this model's calls.
package org.spark.space;

import org.spark.core.Agent;
import org.spark.core.Observer;
import org.spark.math.Vector;

/** An agent with a circle and a position in a space; a new one stands in the default space at the origin. */
public class SpaceAgent extends Agent {
	public static final Vector BLACK = new Vector(0, 0, 0);
	public static final Vector WHITE = new Vector(1, 1, 1);
	public static final Vector RED = new Vector(1, 0, 0);
	public static final Vector GREEN = new Vector(0, 1, 0);
	public static final Vector BLUE = new Vector(0, 0, 1);
	public static final Vector YELLOW = new Vector(1, 1, 0);
	public static final Vector GREY = new Vector(0.5, 0.5, 0.5);

	final CircleNode node;
	Vector position;
	private Space space;
	/** Stored only: nothing is drawn. */
	private Vector color = WHITE;

	public SpaceAgent(double radius, int type) {
		node = new CircleNode(radius);
		space = Observer.getDefaultSpace();
		space.put(this, new Vector());
	}

	public SpaceAgent() {
		this(1, 0);
	}

	public void setColor(Vector color) {
		this.color = color;
	}

	public CircleNode getNode() {
		return node;
	}

	/** A copy: changing it moves nothing. */
	public Vector getPosition() {
		return new Vector(position);
	}

	public Space getSpace() {
		return space;
	}

	/** Moves this agent by v. */
	public void jump(Vector v) {
		moveToSpace(space, new Vector(position).add(v));
	}

	public void moveToSpace(Space s, Vector p) {
		space.remove(this);
		space = s;
		s.put(this, p);
	}

	@Override
	public void die() {
		super.die();
		space.remove(this);
	}
}
