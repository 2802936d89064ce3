// Stand-in for the org.spark framework's Space, written from this model's calls.
package org.spark.space;

import java.util.ArrayList;

import org.spark.data.Grid;
import org.spark.math.Vector;

public abstract class Space {
	/** Lays the grid over this space and returns it. */
	public abstract Grid addDataLayer(String name, Grid grid);

	/** The agents of exactly this class whose position lies within r of p. */
	public abstract <T> ArrayList<T> getAgents(Vector p, double r, Class<T> type);

	/** The agents of this class or its subclasses whose position lies within r of p. */
	public abstract <T> ArrayList<T> getAgentsOfKind(Vector p, double r, Class<T> type);

	/** The agents of this class or its subclasses, a aside, whose circles overlap a's. */
	public abstract <T> ArrayList<T> getAgentsOfKind(SpaceAgent a, Class<T> type);

	/** The shortest displacement from one point to another. */
	public abstract Vector getVector(Vector from, Vector to);

	abstract void put(SpaceAgent a, Vector p);

	abstract void remove(SpaceAgent a);
}
