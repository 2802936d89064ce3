// Stand-in for the org.spark framework's BoundedSpace, written from this model's calls.
package org.spark.space;

import java.util.ArrayList;
import java.util.HashMap;

import org.spark.data.Grid;
import org.spark.math.Vector;

/**
 * A rectangle that wraps on the axes that ask for it. Agents are kept in buckets of one unit by
 * position, so a search visits only the buckets that its circle touches.
 */
public class BoundedSpace extends Space {
	private final double xMin, xMax, yMin, yMax;
	private final boolean wrapX, wrapY;
	private final int nx, ny;
	private final ArrayList<ArrayList<SpaceAgent>> buckets = new ArrayList<ArrayList<SpaceAgent>>();
	private final HashMap<String, Grid> dataLayers = new HashMap<String, Grid>();

	public BoundedSpace(double xMin, double xMax, double yMin, double yMax, boolean wrapX, boolean wrapY) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.wrapX = wrapX;
		this.wrapY = wrapY;
		nx = Math.max(1, (int) Math.ceil(xMax - xMin));
		ny = Math.max(1, (int) Math.ceil(yMax - yMin));
		for (int i = 0; i < nx * ny; i++) {
			buckets.add(new ArrayList<SpaceAgent>());
		}
	}

	public double getXMin() {
		return xMin;
	}

	public double getXMax() {
		return xMax;
	}

	public double getYMin() {
		return yMin;
	}

	public double getYMax() {
		return yMax;
	}

	public double getXSize() {
		return xMax - xMin;
	}

	public double getYSize() {
		return yMax - yMin;
	}

	public Grid addDataLayer(String name, Grid grid) {
		grid.layOver(xMin, yMin, getXSize(), getYSize());
		dataLayers.put(name, grid);
		return grid;
	}

	private static double wrap(double v, double min, double size, boolean wrap) {
		return wrap ? v - size * Math.floor((v - min) / size) : v;
	}

	/** The bucket column (or row) of v; unwrapped, it is held inside the space. */
	private static int cell(double v, double min, int n, boolean wrap) {
		int i = (int) Math.floor(v - min);
		return wrap ? i : Math.max(0, Math.min(n - 1, i));
	}

	private ArrayList<SpaceAgent> bucket(Vector p) {
		return buckets.get(Math.floorMod(cell(p.x, xMin, nx, wrapX), nx) * ny + Math.floorMod(cell(p.y, yMin, ny, wrapY), ny));
	}

	void put(SpaceAgent a, Vector p) {
		a.position = new Vector(wrap(p.x, xMin, getXSize(), wrapX), wrap(p.y, yMin, getYSize(), wrapY), p.z);
		bucket(a.position).add(a);
	}

	void remove(SpaceAgent a) {
		bucket(a.position).remove(a);
	}

	public Vector getVector(Vector from, Vector to) {
		Vector d = new Vector(to.x - from.x, to.y - from.y, to.z - from.z);
		if (wrapX) {
			d.x -= getXSize() * Math.round(d.x / getXSize());
		}
		if (wrapY) {
			d.y -= getYSize() * Math.round(d.y / getYSize());
		}
		return d;
	}

	/** Searches the buckets within reach of p; with self given, it finds the circles overlapping self's. */
	private <T> ArrayList<T> find(Vector p, double r, Class<T> type, boolean kind, SpaceAgent self) {
		ArrayList<T> found = new ArrayList<T>();
		double reach = self == null ? r : r + CircleNode.maxRadius;
		int x0 = cell(p.x - reach, xMin, nx, wrapX), x1 = Math.min(cell(p.x + reach, xMin, nx, wrapX), x0 + nx - 1);
		int y0 = cell(p.y - reach, yMin, ny, wrapY), y1 = Math.min(cell(p.y + reach, yMin, ny, wrapY), y0 + ny - 1);
		for (int i = x0; i <= x1; i++) {
			for (int j = y0; j <= y1; j++) {
				for (SpaceAgent a : buckets.get(Math.floorMod(i, nx) * ny + Math.floorMod(j, ny))) {
					if (a == self || (kind ? !type.isInstance(a) : a.getClass() != type)) {
						continue;
					}
					double d = getVector(p, a.position).length();
					if (self == null ? d <= r : d < r + a.node.radius) {
						found.add(type.cast(a));
					}
				}
			}
		}
		return found;
	}

	public <T> ArrayList<T> getAgents(Vector p, double r, Class<T> type) {
		return find(p, r, type, false, null);
	}

	public <T> ArrayList<T> getAgentsOfKind(Vector p, double r, Class<T> type) {
		return find(p, r, type, true, null);
	}

	public <T> ArrayList<T> getAgentsOfKind(SpaceAgent a, Class<T> type) {
		return find(a.position, a.node.radius, type, true, a);
	}
}
