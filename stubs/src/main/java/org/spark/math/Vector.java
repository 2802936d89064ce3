// Stand-in for the org.spark framework's Vector, written from this model's calls.
package org.spark.math;

public class Vector {
	public double x, y, z;

	public Vector() {
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector(Vector v) {
		this(v.x, v.y, v.z);
	}

	/** Adds v to this vector and returns this vector. */
	public Vector add(Vector v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	/** Multiplies this vector by a and returns this vector. */
	public Vector mul(double a) {
		x *= a;
		y *= a;
		z *= a;
		return this;
	}

	public double dot(Vector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double length() {
		return Math.sqrt(dot(this));
	}
}
