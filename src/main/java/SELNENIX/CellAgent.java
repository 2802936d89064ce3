package SELNENIX;

import org.spark.data.Grid;
import org.spark.math.RandomHelper;
import org.spark.math.Vector;
import org.spark.space.SpaceAgent;

/**
 * Class CellAgent. An agent that moves by its own steps along a heading in degrees.
 */
public class CellAgent extends SpaceAgent {

	protected double age = 0.0;
	protected double heading = RandomHelper.random(360.0);

	public void _init() {
	}

	public CellAgent(double arg1, int arg2) {
		super(arg1, arg2);
	}

	public CellAgent() {
		super();
	}

	/**
	 * Turns the heading by a random angle within plus or minus degrees.
	 */
	public void wiggle(double degrees) {
		heading += RandomHelper.random(-degrees, degrees);
	}

	/**
	 * Moves distance along the heading.
	 */
	public void jump(double distance) {
		double rad = Math.toRadians(heading);
		jump(new Vector(Math.cos(rad) * distance, Math.sin(rad) * distance, 0.0));
	}

	/**
	 * Moves distance up the local gradient of the grid, and not at all where it is flat.
	 */
	public void sniff(Grid grid, double distance) {
		Vector p = getPosition();
		Vector gradient = new Vector(grid.getValue(new Vector(p.x + 1.0, p.y, 0.0)) - grid.getValue(new Vector(p.x - 1.0, p.y, 0.0)),
				grid.getValue(new Vector(p.x, p.y + 1.0, 0.0)) - grid.getValue(new Vector(p.x, p.y - 1.0, 0.0)), 0.0);
		double length = gradient.length();
		if (length > 0.0) {
			jump(gradient.mul(distance / length));
		}
	}
}
