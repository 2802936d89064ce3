// Stand-in for the org.spark framework's SparkModel, written from this model's calls.
package org.spark.core;

/** A model: the host calls setup once, then begin and end around every tick; true stops the run. */
public abstract class SparkModel {
	public abstract void setup();

	public abstract boolean begin(long tick);

	public abstract boolean end(long tick);
}
