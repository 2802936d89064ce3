/*
 * Models a blood vessel that resizes each step from local pressure and oxygen. It dies once it has
 * one or fewer living epithelial cells within radius 1. While alive it spawns macrophages and
 * neutrophils with probabilities scaled by its size, and adds size-scaled oxygen. From the steroid
 * onset tick it also sets the local steroid level.
 */
package SELNENIX;

import java.util.ArrayList;

import org.spark.core.Observer;
import org.spark.math.RandomHelper;
import org.spark.math.SimulationTime;
import org.spark.space.CircleNode;
import org.spark.space.Space;
import org.spark.space.SpaceAgent;

/**
 * Class BloodVessel.
 */
public class BloodVessel extends SpaceAgent {
    
    protected double size = 0.0;

    protected double maxSize = 0.0;
    
    
    public void _init() {
    }
    
    public BloodVessel(double arg1, int arg2){
        super(arg1, arg2);
        _init();
        _createBloodVessel();
    }
    
    public BloodVessel(){
        super(0.5, 3);
        _init();
        _createBloodVessel();
    }

    /**
     * Function for creating blood vessel
     */
    public void _createBloodVessel () {
    	size = 0.5;
        // maxSize is drawn once per vessel; the 0.5 set above only lasts until the first step
        // recomputes size from maxSize.
        maxSize = RandomHelper.random(0.6, 0.8);
        setColor(RED);
    }

    /**
     * An agent's step 
     * @param clock - a clock in simulation 
     */
    public void step (SimulationTime clock) {
        
        double adj = SCIModel.pressure.getValue(this);
        
        double neighbors = 0.0;
        
        double O2 = SCIModel.oxygen.getValue(this);
        
        // With low oxygen and no pressure, a negative adj makes the vessel grow past maxSize.
        if ( O2 < 0.5 && SCIModel.pressure.getValue(this) == 0.0){
            adj = -0.06;
        }

        // Size scales with (1-adj)^4: maxSize 0.7 with adj 0.1 gives 0.7*0.6561 = 0.459, while adj
        // -0.06 gives 0.7*1.2625 = 0.884.
        size = maxSize * Math.pow(1.0 - adj,4.0);
        
        
        ((CircleNode)getNode()).setRadius(size);
        
        // get count of living epithelial cells in neighborhood
        Space s = Observer.getDefaultSpace();
        
        ArrayList neib = s.getAgents(getPosition(), 1.0, EpithelialCell.class);
        
        if (neib != null){
            for(int i = 0; i < neib.size(); i++){
                if(((EpithelialCell) neib.get(i)).alive){
                    neighbors = neighbors + 1.0;
                }
            }
        }
        
        // The vessel dies and returns before producing cells or oxygen.
        if ( neighbors <= 1.0 ){
            die();
            return;
        }
        
        // scale production of blood cells by blood vessel size
        
        if ( RandomHelper.random(1.0) < SCIModel.macrophageProduction * size ){
            new Macrophage().moveToSpace(getSpace(), getPosition());
        }
        
        if ( RandomHelper.random(1.0) < SCIModel.neutrophilProduction * size ){
            new Neutrophil().moveToSpace(getSpace(), getPosition());
        }
        
        // increase oxygen produced via endothelial cells
        
        SCIModel.oxygen.addValue(this, SCIModel.oxygenProduction * size);
        
        if ( clock.getTick() >= SCIModel.steroidOnset ){
        	// The dose is set rather than added, so from onset the local steroid level is held at
        	// steroidDose each step.
        	SCIModel.steroid.setValue(this, SCIModel.steroidDose);
        }
        
    }
}
