// Stand-in for the org.spark framework's CircleNode, written from this model's calls.
package org.spark.space;

/** The circle of a space agent. */
public class CircleNode {
	/** The largest radius given to any node, which bounds the spaces' overlap searches. */
	static double maxRadius = 0;

	double radius;

	CircleNode(double radius) {
		setRadius(radius);
	}

	public void setRadius(double radius) {
		this.radius = radius;
		maxRadius = Math.max(maxRadius, radius);
	}

	public double getRelativeSize() {
		return radius;
	}
}
