package SELNENIX;

import org.spark.math.RandomHelper;
import org.spark.math.SimulationTime;
import org.spark.space.CircleNode;
import org.spark.space.SpaceAgent;

/**
 * Class Macrophage. 
 */
public class Macrophage extends CellAgent {

	protected double state = 0.0;

	@Override
	public void _init() {
	}

	public Macrophage(double arg1, int arg2) {
		super(arg1, arg2);
		_init();
		_createMacrophage();
	}

	public Macrophage() {
		super();
		_init();
		_createMacrophage();
	}

	/**
	 * Function for creating Macrophage
	 */
	public void _createMacrophage() {
		((CircleNode)getNode()).setRadius(0.2);
		setColor(SpaceAgent.BLUE);
		// Lifetime is a whole number of steps from 100 to 149 (the range floored).
		age = Math.floor(RandomHelper.random(100.0,150.0));
		state = 0.0;
	}

	/**
	 * An agent's step
	 * @param clock a clock in simulation
	 */      
	public void step (SimulationTime clock) {
		// ************ die from steroid toxicity
		if(SCIModel.steroid.getValue(this) > SCIModel.macSteroidToxicity){
			// Each exit path must decrement the counter for the current state so the activated
			// totals stay consistent.
			if( state == 1.0 ){
				SCIModel.activatedMacrophages1 -= 1.0;
			}
			if( state == 2.0 ){
				SCIModel.activatedMacrophages2 -= 1.0;
			}
			die();
			return;
		}
		
		// ********* ACTIVE MOVEMENT            

		wiggle(45.0);                 // set next heading                                                   
		jump(SCIModel.macrophageSpeed / 3.0);     // jump

		double choice = RandomHelper.random(1.0);
		// Gradient choice is TGF 50%, TNF 30% and IL1B 20%.
		if (choice < 0.5){
			sniff(SCIModel.TGF,SCIModel.macrophageSpeed/10.0); // follow local gradient of TGF
		}else if ( choice < 0.8 ){
			sniff(SCIModel.TNF,SCIModel.macrophageSpeed/10.0); // follow local gradient of TNF
		}else{
			sniff(SCIModel.IL1B,SCIModel.macrophageSpeed/10.0); // follow local gradient of IL1B
		}

		// ************ set state according to local signals
		double tnfs  = SCIModel.TNF.getValue(this);
        double tgfs  = SCIModel.TGF.getValue(this);
        double il1s  = SCIModel.IL1B.getValue(this);

		// set to m1 state
		if( state != 1.0 ){
			if( (tnfs > SCIModel.tnfMacActivation) || (il1s > SCIModel.il1MacActivation) ){

				// Switching is less likely at high IL1B. For example, il1s 1 gives 0.5.
				if (RandomHelper.random(1.0) < 1.0 / (1.0 + il1s) ){
					// Moving out of M2 takes this agent off the M2 count.
					if (state == 2.0){
						SCIModel.activatedMacrophages2 -= 1.0;
					}
					state = 1.0;
					SCIModel.activatedMacrophages1 += 1.0;
					setColor(SpaceAgent.RED);
				}
			}
		}

		// set to activated m2 state
		if( state != 2.0){
        	// This runs after the M1 check, so one step can go from 0 to 1 to 2.
        	if( ( tgfs > SCIModel.tgfMacActivation) || (il1s > SCIModel.il1M2Activation) ){

            	// For example, tgfs 3 gives a 0.25 chance.
            	if (RandomHelper.random(1.0) < 1.0 / (1.0 + tgfs) ){
            		if (state == 1.0){
            			SCIModel.activatedMacrophages1 -= 1.0;
            		}
            		state = 2.0;
            		SCIModel.activatedMacrophages2 += 1.0;
            		setColor(SpaceAgent.GREEN);
            	}
        	}
		}

		// production by effector cells
		if( state == 1.0 ){
			SCIModel.IL1B.addValue(this, SCIModel.il1ProductionMac);
		} else if ( state == 2.0 ){
			SCIModel.TGF.addValue(this, SCIModel.tgfProductionMac);
		}

		// ************ age and die
		age = age - 1.0;
		if (age < 0.0){
			if( state == 1.0 ){
				SCIModel.activatedMacrophages1 -= 1.0;
			}
			if( state == 2.0 ){
				SCIModel.activatedMacrophages2 -= 1.0;
			}
			die();
			return;
		}
	}
}
