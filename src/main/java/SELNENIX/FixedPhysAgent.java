package SELNENIX;

import org.spark.math.Vector;
import org.spark.space.SpaceAgent;

/**
 * Class FixedPhysAgent. An agent that ignores applied forces and does not move.
 */
public class FixedPhysAgent extends PhysAgent {

    @Override
    public void _init() {
    }

    public FixedPhysAgent(double arg1, int arg2) {
    	super(arg1, arg2);
    	_init();
    	_createFixedPhysAgent();
    }

    /**
     * Function for creating fixed phys agent
     */
    public FixedPhysAgent() {
    	super();
        _init();
        _createFixedPhysAgent();
    }

    /**
     * Function for creating fixed phys agent
     */
    public void _createFixedPhysAgent() {
        setColor(SpaceAgent.BLACK);
    }

	/**
	 * An empty step means the position never changes.
	 */
	@Override
	public void makeStep(double dt) {
	}

	/**
	 * Forces are discarded, so neighbors pushing on this agent get no response.
	 */
	@Override
	public void applyForce(Vector force) {
	}

}
