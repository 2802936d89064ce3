// Stand-in for the org.spark framework's GridFactory, written from this model's calls.
package org.spark.data;

public class GridFactory {
	public static Grid createGrid(int xSize, int ySize) {
		return new Grid(xSize, ySize);
	}
}
