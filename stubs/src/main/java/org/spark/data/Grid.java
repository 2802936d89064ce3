// Stand-in for the org.spark framework's Grid, written from this model's calls.
package org.spark.data;

import org.spark.math.Vector;
import org.spark.space.SpaceAgent;

/** A wrapped grid of values laid over the bounds of the space that it was added to. */
public class Grid {
	private final int nx, ny;
	private double[] values;
	private double xMin, yMin, cellX = 1, cellY = 1;

	Grid(int nx, int ny) {
		this.nx = nx;
		this.ny = ny;
		values = new double[nx * ny];
	}

	/** Called by the space that the grid is added to. */
	public void layOver(double xMin, double yMin, double xSize, double ySize) {
		this.xMin = xMin;
		this.yMin = yMin;
		cellX = xSize / nx;
		cellY = ySize / ny;
	}

	private int index(Vector p) {
		return Math.floorMod((int) Math.floor((p.x - xMin) / cellX), nx) * ny
				+ Math.floorMod((int) Math.floor((p.y - yMin) / cellY), ny);
	}

	public double getValue(Vector p) {
		return values[index(p)];
	}

	public double getValue(SpaceAgent a) {
		return getValue(a.getPosition());
	}

	/** Sets every cell. */
	public void setValue(double value) {
		java.util.Arrays.fill(values, value);
	}

	public void setValue(Vector p, double value) {
		values[index(p)] = value;
	}

	public void setValue(SpaceAgent a, double value) {
		setValue(a.getPosition(), value);
	}

	public void addValue(SpaceAgent a, double value) {
		values[index(a.getPosition())] += value;
	}

	public void multiply(double factor) {
		for (int i = 0; i < values.length; i++) {
			values[i] *= factor;
		}
	}

	/** Every cell hands the share c of its value, in equal eighths, to its eight neighbours. */
	public void diffuse(double c) {
		double[] next = new double[values.length];
		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < ny; j++) {
				double v = values[i * ny + j];
				next[i * ny + j] += v * (1 - c);
				for (int di = -1; di <= 1; di++) {
					for (int dj = -1; dj <= 1; dj++) {
						if (di != 0 || dj != 0) {
							next[Math.floorMod(i + di, nx) * ny + Math.floorMod(j + dj, ny)] += v * c / 8;
						}
					}
				}
			}
		}
		values = next;
	}

	public double getTotalNumber() {
		double sum = 0;
		for (double v : values) {
			sum += v;
		}
		return sum;
	}
}
