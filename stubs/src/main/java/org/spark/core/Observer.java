// Stand-in for the org.spark framework's Observer, written from this model's calls.
package org.spark.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.spark.math.SimulationTime;
import org.spark.space.Space;

/** Holds the run: its spaces, its living agents in the order created, and the tick. */
public class Observer {
	private static Observer instance = new Observer();

	private final LinkedHashSet<Agent> agents = new LinkedHashSet<Agent>();
	private final LinkedHashMap<String, Space> spaces = new LinkedHashMap<String, Space>();
	private long tick = 0;

	public static Observer getInstance() {
		return instance;
	}

	/** Starts a fresh run: no agents, no spaces, tick 0. */
	public static void reset() {
		instance = new Observer();
	}

	/** The first space added. */
	public static Space getDefaultSpace() {
		return instance.spaces.isEmpty() ? null : instance.spaces.values().iterator().next();
	}

	public void addSpace(String name, Space space) {
		spaces.put(name, space);
	}

	void add(Agent agent) {
		agents.add(agent);
	}

	void remove(Agent agent) {
		agents.remove(agent);
	}

	private <T> ArrayList<T> collect(Class<T> type, boolean kind) {
		ArrayList<T> list = new ArrayList<T>();
		for (Agent a : agents) {
			if (kind ? type.isInstance(a) : a.getClass() == type) {
				list.add(type.cast(a));
			}
		}
		return list;
	}

	/** The living agents of exactly this class, in the order created. */
	public <T> ArrayList<T> getAgentsList(Class<T> type) {
		return collect(type, false);
	}

	/** The living agents of this class and its subclasses, in the order created. */
	public <T> ArrayList<T> getAgentsListOfKind(Class<T> type) {
		return collect(type, true);
	}

	public int getAgentsNumber(Class<?> type) {
		return collect(type, false).size();
	}

	/**
	 * One tick: the model's begin, the step of every agent alive when the tick began (in the order
	 * created, skipping any that died meanwhile), then the model's end. Returns true to stop.
	 */
	public boolean tick(SparkModel model) {
		long t = tick++;
		ArrayList<Agent> alive = new ArrayList<Agent>(agents);
		if (model.begin(t)) {
			return true;
		}
		SimulationTime time = new SimulationTime(t);
		for (Agent a : alive) {
			if (agents.contains(a)) {
				a.step(time);
			}
		}
		return model.end(t);
	}
}
