/*
 * Models an epithelial cell whose life value, capped at 100, falls from mechanical force, TNF,
 * lack of oxygen and radical injury, and rises with TGF-driven healing. Each step resets border
 * and the cell's velocity entry and reapplies the anti-DAMPs dose on schedule. A living cell then
 * runs epithelialFunction and emits a danger signal that grows as life falls. A dead cell turns
 * white, marks itself as border if any neighbour lives, and adds to the shared damage total.
 * epithelialFunction also feeds the static SCIModel totals damage and tissueHealth, and the
 * TotForce and Velo fields.
 */
package SELNENIX;

import java.util.ArrayList;

import org.spark.core.Observer;
import org.spark.math.RandomHelper;
import org.spark.math.SimulationTime;
import org.spark.math.Vector;
import org.spark.space.Space;
import org.spark.space.SpaceAgent;

/**
 * Class EpithelialCell. 
 */
public class EpithelialCell extends PhysAgent {

    /**
     * Health from 0 to 100; it drives color, mass and the danger signal.
     */
    protected double life = 0.0; 
    protected boolean alive = false;
    /**
     * True only for a dead cell that has at least one living epithelial neighbour.
     */
    protected boolean border = false;
    protected Vector originalPosition = new Vector();
    protected double heal = 0.0; 
    protected Vector healthyTissue = new Vector(); 
    protected Vector damagedTissue = new Vector();
    
    
    @Override
    public void _init() {
        life=100.0; 
        alive = true; 
        border = false;
        // Each cell gets its own healing factor, which scales TGF-driven recovery.
        heal = RandomHelper.random(0.0,SCIModel.healingRate); 
        healthyTissue= new Vector(0.93,0.83,0.71); 
        damagedTissue = new Vector(1.0,0.0,0.0);
    }

    /**
     * Function for creating cell
     */
    public EpithelialCell(double arg1, int arg2) {
    	super(arg1, arg2);
    	// _init must run before _createEpithelialCell, because setColor reads life and both tissue
    	// colors.
    	_init();
    	_createEpithelialCell();
    }

    /**
     * Function for creating cell
     */
    public EpithelialCell() {
    	super();
        _init();
        _createEpithelialCell();
    }
    
    /**
     * Function for creating cell
     */
    public void _createEpithelialCell () {
        setColor();
    }

    /**
     * Sets the color by blending damaged and healthy tissue colors according to life
     */
    public void setColor () {
        // Blends linearly by life: life 40 gives 0.6*(1,0,0) + 0.4*(0.93,0.83,0.71) = (0.972,
        // 0.332, 0.284).
        Vector clr  = new Vector(damagedTissue).mul((100.0-life)/100.0);
        clr.add(new Vector(healthyTissue).mul(life/100.0));
        setColor(clr);        
    }
    
    /**
     * An agent's step 
     * @param clock a clock in simulation 
     */
    public void step (SimulationTime clock) {
        
        border = false;        
        
        // reset velocity 
        SCIModel.Velo.setValue(this, 0.0);
        
        // The dose is applied at the onset tick and then every antidampsReapply ticks after it;
        // with onset 100 and reapply 50, that is ticks 100, 150, 200 and so on.
        if ( clock.getTick() == SCIModel.antidampsOnset ){
        	SCIModel.antiDamps.setValue(SCIModel.antidampsDose);
        } else {
        	double sinceOnset = clock.getTick() - SCIModel.antidampsOnset;
        	if ( (clock.getTick() > SCIModel.antidampsOnset) && (sinceOnset % SCIModel.antidampsReapply == 0)) {
        		SCIModel.antiDamps.setValue(SCIModel.antidampsDose);
        	}
        }

        // The danger signal uses exp(-life/10), so life 100 gives a factor near 4.5e-5 while life
        // 10 gives 0.368.
        if (alive){
            // if live, run cell functions
            epithelialFunction();
            // if live, secrete danger signal depending on life value
            SCIModel.dangerSignal.addValue(this, SCIModel.dangerMacActivation * Math.exp(-life/10.0));
        } else{
            // if dead, set color to background
            setColor(SpaceAgent.WHITE);
            Space s = getSpace();
            double neighbors = 0.0;
            // Living cells found by getAgentsOfKind are counted; a single one is enough to set
            // border.
            ArrayList nearCells = s.getAgentsOfKind(this, EpithelialCell.class);
            if (nearCells != null){
                for(int i = 0; i < nearCells.size(); i++){
                    if(((EpithelialCell) nearCells.get(i)).alive){
                        neighbors = neighbors +1.0;
                    }
                }
            }
            
            if (neighbors > 0.0 ){
                border = true;
            }
            // A dead cell adds 1 to damage on every step it is processed.
            SCIModel.damage = SCIModel.damage + 1.0;
        }
    }
    
    /**
     * Implement epithelial cell functions
     */
    public void epithelialFunction () {
        double radicalgain = 0.0;
        double O2 = 0.0;
        
        Vector p = new Vector(0.0,0.0,0.0);
        
        p.z = SCIModel.pressure.getValue(this);
        Vector f = new Vector(force);
        
        f.add(p);
        // Pressure enters as the z component, so TotForce is the magnitude of the cell force plus
        // a vertical pressure term.
        SCIModel.TotForce.setValue(this, f.length());
        
        // restore the antioxidant level
        
        double add = SCIModel.antioxLevel - SCIModel.antiox.getValue(this);
        // Adding the difference resets antiox to antioxLevel every step.
        SCIModel.antiox.setValue(this, (SCIModel.antiox.getValue(this) + add));

        // oxidase builds up while oxygen is below 0.75
        
        double oxygenShortfall = Math.max(0.0, 0.75 - SCIModel.oxygen.getValue(this));
        
        if ( oxygenShortfall > 0.0){
            // Oxidase only accumulates here, by 0.01 per step while oxygen is below 0.75.
            SCIModel.oxidase.setValue(this, SCIModel.oxidase.getValue(this) + 0.01);
        }

        
        if ( (SCIModel.oxidase.getValue(this) > 0.0) && (SCIModel.oxygen.getValue(this) > 0.0) ){
            // Radical gain is 0.1*min(O2, O2*oxidase): O2 0.5 with oxidase 0.3 gives 0.1*0.15 =
            // 0.015.
            radicalgain = SCIModel.oxygen.getValue(this) * SCIModel.oxidase.getValue(this); 
            O2 = Math.min(SCIModel.oxygen.getValue(this),radicalgain); 
            radicalgain = O2 * 0.1;
            SCIModel.radical.setValue(this, (SCIModel.radical.getValue(this) + radicalgain)); 
        }
    
        //FreeRadical scavenging by antioxidant mechanism
        if ((SCIModel.antiox.getValue(this) > 0.0) && (SCIModel.radical.getValue(this) > 0.0) ){
            
            // For antiox up to 1, this removes antiox*radical: antiox 0.5 with radical 0.2
            // scavenges 0.1.
            double scavenged = Math.min(SCIModel.antiox.getValue(this) * SCIModel.radical.getValue(this), SCIModel.radical.getValue(this));
        
            SCIModel.radical.setValue(this, (SCIModel.radical.getValue(this) - scavenged));
        
            // Antiox is floored at zero when more is scavenged than remains.
            if (scavenged > SCIModel.antiox.getValue(this)){
                SCIModel.antiox.setValue(this, 0.0);
            } else {
                SCIModel.antiox.setValue(this, SCIModel.antiox.getValue(this) - scavenged);
            }
            
        }
        
        if ((SCIModel.antiDamps.getValue(this) > 0) && (SCIModel.dangerSignal.getValue(this) > 0)){
            
            double dampsBound = Math.min(SCIModel.antiDamps.getValue(this),SCIModel.dangerSignal.getValue(this));
        
            // Binding happens only when the draw exceeds dampsBind, so it succeeds with chance 1 -
            // dampsBind.
            if ( RandomHelper.random(1.0) > SCIModel.dampsBind ){
                SCIModel.dangerSignal.setValue(this, (SCIModel.dangerSignal.getValue(this) - dampsBound));
                SCIModel.antiDamps.setValue(this, (SCIModel.antiDamps.getValue(this) - dampsBound));
            }
        } // end scavenging Damps
    
        //Epithelial cell damage by ROS
    
        SCIModel.injuryIndex.setValue(this, (SCIModel.injuryIndex.getValue(this) + (SCIModel.radical.getValue(this) * SCIModel.radicalInjury)));

        //Injury causes life to reduce by 90%
        if (SCIModel.injuryIndex.getValue(this) > SCIModel.injuryThreshhold){
            // injuryIndex is only added to here, so life keeps dropping to 10% on every step after
            // the threshold is crossed.
            life = life * 0.1; 
        }
            
        // Capping O2 at 1 keeps oxygenLack at zero or above.
        if (SCIModel.oxygen.getValue(this) > 1.0){
            O2 = 1.0;
        } else {
        	O2 = SCIModel.oxygen.getValue(this);
        }

        Observer.getDefaultSpace().getVector(originalPosition, getPosition());

        // force exerted by mechanical deformation / MOVE / regeneration
        life = life - (force.dot(force) * SCIModel.forceEpithelial * 0.1);

        // tnf or TGF effects, and oxygen lack
        
        double oxygenLack = 1.0 - O2;

        // Life loss is linear in local TNF and in the oxygen deficit 1 - O2.
        life = life - (SCIModel.tnfEpithelial * SCIModel.TNF.getValue(this) + SCIModel.o2Epithelial*oxygenLack);
        
        // PROLIFERATION
        life = life + SCIModel.tgfEpithelial * SCIModel.TGF.getValue(this) * heal * SCIModel.oxygen.getValue(getPosition());
    
        setColor();
    
        // Lower life means a heavier cell: life 50 gives mass 2, and life at or below 0.1 gives
        // mass 1000.
        if ( life > 0.1){
            mass = 100.0/life;
        } else { 
            mass = 1000.0;
        }

        // A negative life kills the cell: it counts as one full unit of damage and returns before
        // adding to tissueHealth.
        if ( life < 0.0 ){
            SCIModel.damage = SCIModel.damage + 1.0;
            life = 0.0;
            alive = false;
            setColor(SpaceAgent.WHITE);
            SCIModel.TotForce.setValue(this, 0.0);
            die();
            return;
        } else {
            if ( life > 100.0 ){
                life = 100.0;
            }
            if ( life < 100.0 ){
            	// Partial damage is the fraction of life lost: life 75 adds 0.25.
            	SCIModel.damage = SCIModel.damage + (100.0 - life) / 100.0;
            }
            
            // Only surviving cells add to tissueHealth and Velo.
            SCIModel.tissueHealth = SCIModel.tissueHealth + life;
            SCIModel.Velo.setValue(this, SCIModel.Velo.getValue(this) + velocity.x);
        } 
    }
}
