/*
 * Models a short-lived neutrophil that wanders and climbs the danger-signal gradient. It becomes
 * activated either when the local danger signal reaches a threshold, or when TGF is near zero and
 * nearby epithelium averages below 90 life. Activated cells add TNF each step, and the shared
 * activatedNeutrophils counter rises on activation and falls on death. Every death, from steroid
 * or old age, releases 0.001 radical.
 */
package SELNENIX;

import java.util.ArrayList;

import org.spark.core.Observer;
import org.spark.math.RandomHelper;
import org.spark.math.SimulationTime;
import org.spark.space.CircleNode;
import org.spark.space.SpaceAgent;

/**
 * Class Neutrophil. 
 */
public class Neutrophil extends CellAgent {

	protected double Nstate = 0.0;

	@Override
	public void _init() {
	}

	public Neutrophil(double arg1, int arg2) {
		super(arg1, arg2);    
		_init();
		_createNeutrophil();
	}

	/**
	 * Function for creating Neutrophil
	 */
	public Neutrophil() {
		super();    
		_init();
		_createNeutrophil();
	}

	/**
	 * Function for creating Neutrophil
	 */
	public void _createNeutrophil() {
		((CircleNode)getNode()).setRadius(0.15);
		setColor(SpaceAgent.YELLOW);
		// Lifetime is a floored random value between 10 and 20 steps.
		age = Math.floor(RandomHelper.random(10.0, 20.0));
		Nstate = 0.0;
	}

	/**
	 * An agent's step
	 * @param clock a clock in simulation
	 */
	public void step (SimulationTime clock) {
		// ************ die from steroid toxicity
		if(SCIModel.steroid.getValue(this) > SCIModel.pmnSteroidToxicity){
			// Steroid toxicity kills the cell at once, leaving its small radical release.
			SCIModel.radical.setValue(this, SCIModel.radical.getValue(this) + 0.001);
			
			// The counter is decremented only for activated cells, so it matches the activations
			// counted.
			if(Nstate == 1.0){
				SCIModel.activatedNeutrophils -= 1.0;
			}
			die();
			return;
		}

		// ********* ACTIVE MOVEMENT

		wiggle(45.0);                 // set next heading
		// Neutrophils jump three times macrophageSpeed, nine times a macrophage's own jump.
		jump(SCIModel.macrophageSpeed * 3.0);     // jump        
		// follow the gradient of danger signal
		sniff(SCIModel.dangerSignal,SCIModel.macrophageSpeed * SCIModel.pmnAttract);

		// ************ conditionally activate
		if (SCIModel.dangerSignal.getValue(this) >= SCIModel.dangerPmnActivation 
				&& Nstate == 0
				){

			// The Nstate == 0 guard lets danger activation happen once, and it extends life by 5
			// to 14 steps.
			Nstate = 1.0;

			// extend lifetime
			age = age + Math.floor(RandomHelper.random(5.0,15.0));
			
			SCIModel.activatedNeutrophils += 1.0;
			setColor(SpaceAgent.BLACK);
		}

		// production by effector cells        
		if (Nstate == 1){
			activePmnStep();
		} 
		//bail out if TGF is sufficiently high
		else if (SCIModel.TGF.getValue(this) < 0.001){


			double lifeSum = 0.0;
	        double countCells = 0.0;
	        
	        // All epithelial cells within radius 1 are averaged, including dead ones whose life is
	        // 0.
	        ArrayList nearCells = Observer.getDefaultSpace().getAgentsOfKind(getPosition(),1.0,EpithelialCell.class);

	        if (nearCells != null){
	            for (int i =0; i < nearCells.size(); i++){
	                lifeSum = lifeSum +((EpithelialCell) nearCells.get(i)).life;
	                countCells = countCells + 1.0;
	            }
	        }
	        
	        // With no cells nearby, 0/0 is NaN, the comparison is false, and no activation occurs;
	        // lives 100, 100 and 60 average 86.7, which does activate.
	        if (lifeSum/countCells  < 90.0){
	
				Nstate = 1.0;
				SCIModel.activatedNeutrophils += 1.0;
				setColor(SpaceAgent.GREY);
			}
		}

		// ************ age and die
		age = age - 1.0;
		if (age < 0.0){
			SCIModel.radical.setValue(this, SCIModel.radical.getValue(this) + 0.001);
			
			if(Nstate == 1.0){
				SCIModel.activatedNeutrophils -= 1.0;
			}
			die();
			return;
		}
	}

	public void activePmnStep (){
		// TNF output grows with local TNF and shrinks with TGF: TNF 1 with TGF 0 adds
		// 4*tnfProductionMac.
		SCIModel.TNF.addValue(this, (SCIModel.tnfProductionMac * 2.0 * (1 + SCIModel.TNF.getValue(this)) / (1 + SCIModel.TGF.getValue(this))));
	}
}
