// Stand-in for the org.spark framework's StandardSpace, written from this model's calls.
package org.spark.space;

public class StandardSpace extends BoundedSpace {
	public StandardSpace(double xMin, double xMax, double yMin, double yMax, boolean wrapX, boolean wrapY) {
		super(xMin, xMax, yMin, yMax, wrapX, wrapY);
	}
}
