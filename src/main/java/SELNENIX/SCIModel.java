/*
 * Runs an agent-based tissue simulation on a square space that wraps at its edges. setup builds a
 * lattice of epithelial cells, ties each cell to a fixed anchor and to its lattice neighbours with
 * springs, places blood vessels and creates the named data layers. Each step, begin pushes cells
 * inside a central rectangle with a shear force that switches on and off. end spreads and decays
 * the chemical fields, runs the pressure on/off cycle, advances every physical agent by dt and
 * records totals. The grids, tunable parameters and recorded outputs are public static fields,
 * reachable through static get_/set_ accessors; the grids stay null until _init runs from setup.
 */
package SELNENIX;

import java.util.ArrayList;

import org.spark.core.Observer;
import org.spark.core.SparkModel;
import org.spark.data.Grid;
import org.spark.data.GridFactory;
import org.spark.math.Vector;
import org.spark.space.BoundedSpace;
import org.spark.space.CircleNode;
import org.spark.space.Space;
import org.spark.space.StandardSpace;

/**
 * Everything the model shares lives in static fields, so only one model's state exists at a time;
 * the two boolean phase fields are instance fields, cleared by _init.
 */
public class SCIModel extends SparkModel{
	/**
	 * Full-size layer with one cell per unit of the space, like the other layers whose _init call
	 * passes the space's X and Y size.
	 */
	public static Grid oxygen = null;		//total oxygen
	/**
	 * This layer and the others down to ROSLow are built as fixed 10 x 10 grids, whatever the size
	 * of the space.
	 */
	public static Grid PMN = null;	//neutrophils
	public static Grid PMNAge = null;
	public static Grid PMNState = null;
	public static Grid Mac = null;	//macrophages
	public static Grid MacAge = null;
	public static Grid MacState1 = null;
	public static Grid MacState2 = null;
	public static Grid BVRad = null;
	public static Grid Tissue = null;	//tissue
	public static Grid DAMPLow = null;
	public static Grid TNFLow = null;
	public static Grid TGFLow = null;
	public static Grid IL1Low = null;
	public static Grid O2Low = null;
	public static Grid OxiLow = null;
	public static Grid ROSLow = null;
	public static Grid TNF = null;	//TNFa
	public static Grid IL1B = null;	//IL-1B
	public static Grid TGF = null;	//TGF-B
	public static Grid pressure = null;		//total pressure
	public static Grid oxidase = null;
	public static Grid radical = null;	//radical
	public static Grid antiox = null;	//antioxidant
	public static Grid injuryIndex = null;
	public static Grid dangerSignal = null;	//dangerSignal
	public static Grid antiDamps = null;	//antiDamps
	public static Grid chemokines = null;
	public static Grid steroid = null;
	public static Grid TotForce = null;
	public static Grid Velo = null;
	
	/**
	 * Magnitude of the shear push; begin multiplies it into a unit +x vector in the on phase.
	 */
	public static double shearForce = 0;
	/**
	 * Number of steps between flips of the shear phase. Because the step count is a long and this
	 * is a double, a value of zero gives a NaN remainder, which never equals zero, so the phase
	 * then never flips.
	 */
	public static double forceInterval = 0;
	/**
	 * Sets the sheared rectangle centred on the origin: width shearSize, height shearSize / 2.
	 * With 20, cells with x in (-10, 10) and y in (-5, 5) are pushed.
	 */
	public static double shearSize = 0;
	public static double radicalInjury = 0;
	public static double injuryThreshhold = 0;

	/**
	 * Pressure written inside the central disc, or over the whole grid when pressureInterval is
	 * zero.
	 */
	public static double initialPressure = 0;
	/**
	 * Steps between switches of the pressure field; zero keeps the pressure constant and uniform.
	 */
	public static double pressureInterval = 0;

	public static double antioxLevel = 0;
	/**
	 * Life taken off cells within injuryRadius of the origin at setup: with 30, those cells start
	 * at life 70.
	 */
	public static double initialInjury = 0;
	public static double injuryRadius = 0;
	public static double tnfProductionMac = 0;
	public static double il1ProductionMac = 0;
	public static double tgfProductionMac = 0;
	public static double macrophageProduction = 0;
	public static double neutrophilProduction = 0;
	public static double oxygenProduction = 0;
	/**
	 * Extra oxygen diffusion rate, applied after the fixed 0.9 oxygen pass in each of the two
	 * diffusion rounds of a step.
	 */
	public static double oxygenDiff = 0;
	public static double steroidOnset = 0;
	public static double steroidDose = 0;
	public static double antidampsOnset = 0;
	public static double antidampsReapply = 0;
	public static double antidampsDose = 0;
	public static double dampsBind = 0;
	/**
	 * Per-step multiplier on the anti-damps field: 1 leaves it unchanged, 0 clears it every step.
	 */
	public static double dampsClear = 0;
	public static double macSteroidToxicity = 0;
	public static double pmnSteroidToxicity = 0;
	public static double macrophageSpeed = 0;
	public static double pmnAttract = 0;
	public static double healingRate = 0;
	public static double forceEpithelial = 0;
	public static double tnfEpithelial = 0;
	public static double tgfEpithelial = 0;
	public static double o2Epithelial = 0;
	public static double tnfMacActivation = 0;
	public static double tgfMacActivation = 0;
	public static double il1MacActivation = 0;
	public static double il1M2Activation = 0;
	public static double dangerMacActivation = 0;
	public static double dangerPmnActivation = 0;
	public static double velocityCoefficient = 0;
	public static double collisionCoefficient = 0;
	/**
	 * Time step passed to makeStep for every physical agent at the end of each step.
	 */
	public static double dt = 0;
	/**
	 * Read only in setup when springs are built; changing it afterwards does not touch the spring
	 * init calls already made.
	 */
	public static double springCoefficient = 0;
	
	public static double simulationNumber = 0;
	/**
	 * begin and _init reset this to zero.
	 */
	public static double tissueHealth = 0;
	public static double activatedMacrophages1 = 0;
	public static double activatedMacrophages2 = 0;
	public static double activatedNeutrophils = 0;
	/**
	 * This total and the other totals are recomputed from the grids near the end of each end call.
	 */
	public static double totalPressure = 0;
	public static double totalOxygen = 0;
	public static double epithelialNumber = 0;
	/**
	 * Sum of the relative node sizes of all blood vessels, refreshed in end.
	 */
	public static double bloodFlow = 0;
	
	public static double totalTnf = 0;
	public static double totalIL1 = 0;
	public static double totalTgf = 0;
	public static double totalDanger = 0;
	public static double totalAntiox = 0;
	public static double totalRadical = 0;
	public static double totalOxidase = 0;
	/**
	 * begin resets this to zero at the start of every step.
	 */
	public static double damage = 0;
	public static double totalAntidamps = 0;
	
	/**
	 * Shear phase: true pushes in +x, false applies a zero force. It starts false, so the first
	 * phase applies no push.
	 */
	protected boolean flag = false;
	/**
	 * Pressure phase: false means the next switching step writes the radial profile, true means it
	 * clears the grid.
	 */
	protected boolean applyPressure = false;
	protected String dataFile = "";
	
	
	/**
	 * Registers every data layer with the default space and clears the activation outputs and both
	 * phase flags. It reads the default space's size, so a space must be added first, as setup
	 * does.
	 */
	public void _init() {
		
		// The int casts size the grid from the space extent; on setup's -40..40 space that gives
		// an 80 x 80 grid.
		oxygen = (Grid)Observer.getDefaultSpace().addDataLayer("oxygen", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		PMN = (Grid)Observer.getDefaultSpace().addDataLayer("PMN", GridFactory.createGrid(10, 10));
		PMNAge = (Grid)Observer.getDefaultSpace().addDataLayer("PMN-age", GridFactory.createGrid(10, 10));
		PMNState = (Grid)Observer.getDefaultSpace().addDataLayer("PMN-state", GridFactory.createGrid(10, 10));
		Mac = (Grid)Observer.getDefaultSpace().addDataLayer("Mac", GridFactory.createGrid(10, 10));
		MacAge = (Grid)Observer.getDefaultSpace().addDataLayer("Mac-age", GridFactory.createGrid(10, 10));
		MacState1 = (Grid)Observer.getDefaultSpace().addDataLayer("Mac-state1", GridFactory.createGrid(10, 10));
		MacState2 = (Grid)Observer.getDefaultSpace().addDataLayer("Mac-state2", GridFactory.createGrid(10, 10));
		BVRad = (Grid)Observer.getDefaultSpace().addDataLayer("BV-rad", GridFactory.createGrid(10, 10));
		Tissue = (Grid)Observer.getDefaultSpace().addDataLayer("Tissue", GridFactory.createGrid(10, 10));
		DAMPLow = (Grid)Observer.getDefaultSpace().addDataLayer("DAMP-low", GridFactory.createGrid(10, 10));
		TNFLow = (Grid)Observer.getDefaultSpace().addDataLayer("TNF-low", GridFactory.createGrid(10, 10));
		TGFLow = (Grid)Observer.getDefaultSpace().addDataLayer("TGF-low", GridFactory.createGrid(10, 10));
		IL1Low = (Grid)Observer.getDefaultSpace().addDataLayer("IL1-low", GridFactory.createGrid(10, 10));
		O2Low = (Grid)Observer.getDefaultSpace().addDataLayer("O2-low", GridFactory.createGrid(10, 10));
		OxiLow = (Grid)Observer.getDefaultSpace().addDataLayer("Oxi-low", GridFactory.createGrid(10, 10));
		ROSLow = (Grid)Observer.getDefaultSpace().addDataLayer("ROS-low", GridFactory.createGrid(10, 10));
		TNF = (Grid)Observer.getDefaultSpace().addDataLayer("TNF", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		IL1B = (Grid)Observer.getDefaultSpace().addDataLayer("IL-1B", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		TGF = (Grid)Observer.getDefaultSpace().addDataLayer("TGF", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		pressure = (Grid)Observer.getDefaultSpace().addDataLayer("pressure", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		oxidase = (Grid)Observer.getDefaultSpace().addDataLayer("oxidase", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		radical = (Grid)Observer.getDefaultSpace().addDataLayer("radical", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		antiox = (Grid)Observer.getDefaultSpace().addDataLayer("antiox", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		injuryIndex = (Grid)Observer.getDefaultSpace().addDataLayer("injury-index", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		dangerSignal = (Grid)Observer.getDefaultSpace().addDataLayer("danger-signal", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		antiDamps = (Grid)Observer.getDefaultSpace().addDataLayer("anti-damps", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		chemokines = (Grid)Observer.getDefaultSpace().addDataLayer("chemokines", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		steroid = (Grid)Observer.getDefaultSpace().addDataLayer("steroid", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		TotForce = (Grid)Observer.getDefaultSpace().addDataLayer("TotForce", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		Velo = (Grid)Observer.getDefaultSpace().addDataLayer("Velo", GridFactory.createGrid((int)((BoundedSpace)Observer.getDefaultSpace()).getXSize(), (int)((BoundedSpace)Observer.getDefaultSpace()).getYSize()));
		
		// Output values and phases are cleared here so a fresh setup starts with no carried-over
		// state.
		tissueHealth = 0;
		activatedMacrophages1 = 0;
		activatedMacrophages2 = 0;
		activatedNeutrophils = 0;
		flag = false;
		applyPressure = false;
		

	}



	/**
	 * Sets tissueHealth and damage back to zero, then pushes every physical agent whose position
	 * falls strictly inside the shear rectangle. Cells exactly on the rectangle's edge get no
	 * push.
	 */
	public boolean begin(long step) {

		// applying shear force 
			tissueHealth = 0;
			damage = 0;
			// The list can be null when no agent of the kind exists, hence the guard below.
			ArrayList<PhysAgent> cells = Observer.getInstance().getAgentsListOfKind(PhysAgent.class);
		
			if(cells!=null)
				for(int i=0; i < cells.size(); i++) {
					PhysAgent cell = cells.get(i);
			
					// x bounds are ±shearSize/2 and y bounds are ±shearSize/4, so the rectangle is
					// twice as wide as it is tall.
					if((cell.getPosition().x > - shearSize / 2) && 
							(cell.getPosition().x < shearSize / 2) && 
							(cell.getPosition().y > - shearSize / 4) && 
							(cell.getPosition().y < shearSize / 4) ) {
				
							Vector force;
					
								if(flag) {
									force = new Vector(1, 0, 0);
								}
								else {
									// In the off phase a zero vector is still passed to
									// applyForce, so cells inside the rectangle receive a zero
									// push rather than being skipped.
									force = new Vector(0, 0, 0);
								}
				
								cell.applyForce(force.mul(shearForce));
							
							}
				}
		
		return false;
	}
	
	/**
	 * Applies one step of field dynamics and bookkeeping: two rounds of diffusion, one round of
	 * decay, shear and pressure phase switching, agent motion, then totals and blood flow.
	 */
	public boolean end(long step) {
		double w = 0;
		double radius = 0;
		
		// Every field here diffuses in two identical rounds per step, so each rate is applied
		// twice. Oxygen goes through four passes: 0.9, oxygenDiff, 0.9, oxygenDiff.
		TNF.diffuse(0.9);
        TGF.diffuse(0.9);
        IL1B.diffuse(0.9);
        oxygen.diffuse(0.9);
        dangerSignal.diffuse(0.9);
        antiDamps.diffuse(0.9);
        radical.diffuse(0.3);
        chemokines.diffuse(0.5);
        steroid.diffuse(0.9);
        oxygen.diffuse(oxygenDiff);

        // Second round, identical to the first.
        TNF.diffuse(0.9);
        TGF.diffuse(0.9);
        IL1B.diffuse(0.9);
        oxygen.diffuse(0.9);
        dangerSignal.diffuse(0.9);
        antiDamps.diffuse(0.9);
        radical.diffuse(0.3);
        chemokines.diffuse(0.5);
        steroid.diffuse(0.9);
        oxygen.diffuse(oxygenDiff);

        
        // Each field is multiplied once per step. At 0.85, a value of 1.0 falls to 0.85 after one
        // step and to about 0.197 after ten. Pressure is not decayed here, so it holds between
        // switches.
        TNF.multiply(0.85);
        TGF.multiply(0.85);
		IL1B.multiply(0.85);
	    oxygen.multiply(0.95);
	    dangerSignal.multiply(0.95);
	    oxidase.multiply(0.75);
	    radical.multiply(0.85);
	    antiox.multiply(0.85);
	    steroid.multiply(0.85);
	    // Unlike the fixed factors above, the anti-damps decay is the dampsClear parameter.
	    antiDamps.multiply(dampsClear);
	    
		// With forceInterval 50 the phase flips at steps 50, 100, and so on, so the push is on for
		// 50 steps and off for 50.
		if(step % forceInterval  == 0)
		{
			flag = !flag;
		}
			
		double sqrt3 = Math.sqrt(3);
		double triangleSide = ((BoundedSpace)Observer.getDefaultSpace()).getXMax();
		double triangleh = triangleSide * 0.25;
		double triangleR = triangleSide * 3 / (8 * sqrt3);
		double triangleY = triangleSide / 8;
		double triangleX = 0;
		
		Vector triangle1 = new Vector(-triangleY, triangleR, 0);
		Vector triangle2 = new Vector(triangleh, triangleX, 0);
		Vector triangle3 = new Vector(-triangleY, -triangleR, 0);
		
		// Zero interval: the whole grid is set to initialPressure on every step and the phase flag
		// is ignored.
		if(pressureInterval==0) {
			pressure.setValue(initialPressure);
		}
		
		else {
			
			// Switching happens only on multiples of pressureInterval; between them the grid keeps
			// whatever was last written.
			if(step % pressureInterval == 0) {
				if(!applyPressure) {
					// triangleX is 0, so this clears the grid before the profile is written.
					pressure.setValue(triangleX);
			
					// Both bounds are inclusive, so on the -40..40 space each loop visits 81
					// values.
					for(double i=((BoundedSpace)Observer.getDefaultSpace()).getXMin(); i <= ((BoundedSpace)Observer.getDefaultSpace()).getXMax(); i += 1) {
						for(double j=((BoundedSpace)Observer.getDefaultSpace()).getYMin(); j <= ((BoundedSpace)Observer.getDefaultSpace()).getYMax(); j += 1) {

							Vector temp = new Vector(i, j, 0);
							radius = (Math.pow((Math.pow(i, 2)+Math.pow(j, 2)),0.5));
						
							double s1 = (triangle1.x - temp.x) * (triangle2.y - temp.y) - (triangle2.x - temp.x) * (triangle1.y - temp.y);
							double s2 = (triangle2.x - temp.x) * (triangle3.y - temp.y) - (triangle3.x - temp.x) * (triangle2.y - temp.y);
							double s3 = (triangle3.x - temp.x) * (triangle1.y - temp.y) - (triangle1.x - temp.x) * (triangle3.y - temp.y);
					
							// Inside the disc of radius XMax / 4 (10 on this space) the pressure
							// is the full initialPressure.
							if(radius <= ((BoundedSpace)Observer.getDefaultSpace()).getXMax()/4) {
								pressure.setValue(temp, initialPressure);
							}	
							else {
								// Outside the disc the value falls as exp(-0.5 * sqrt(r -
								// XMax/10)). With XMax 40 and r 20: sqrt(16) = 4, so w =
								// initialPressure * exp(-2) ≈ 0.135 * initialPressure. Just past r
								// = 10 it is already about 0.29 * initialPressure, so the edge is
								// a step.
								double rSum = Math.pow((radius-((BoundedSpace)Observer.getDefaultSpace()).getXMax()/10),0.5);
								w = initialPressure * Math.exp((-0.5) * rSum);
								pressure.setValue(temp, w);
							}
						}
					}
			
					// Flipping here makes the next switching step take the clearing branch, so the
					// profile and zero alternate.
					applyPressure = !applyPressure;
				}

				else {
					// Off phase: the whole grid drops to zero until the next switching step writes
					// the profile again.
					pressure.setValue(0);
					applyPressure = !applyPressure;
				}
			}
			
		}	

		
		 // Each physical agent advances by dt, using whatever forces begin and the springs gave
		 // it.
		 ArrayList<PhysAgent> pCells = Observer.getInstance().getAgentsListOfKind(PhysAgent.class);
	        if(pCells!=null)
	                for(int i=0; i < pCells.size(); i++) {
	                        PhysAgent pCell = pCells.get(i);
	                        pCell.makeStep(dt);
	                }
		// Totals are read after decay and the pressure update, so they reflect the state at the
		// end of this step.
		totalTnf = TNF.getTotalNumber();
	    totalIL1 = IL1B.getTotalNumber();
	    totalTgf = TGF.getTotalNumber();
	    totalDanger = dangerSignal.getTotalNumber();
	    totalAntiox = antiox.getTotalNumber();
	    totalOxidase = oxidase.getTotalNumber();
	    totalRadical = radical.getTotalNumber();
	    totalAntidamps = antiDamps.getTotalNumber();
	    totalPressure = pressure.getTotalNumber();
	    totalOxygen = oxygen.getTotalNumber();
	    epithelialNumber = Observer.getInstance().getAgentsNumber(EpithelialCell.class);
	    
	    double flow = 0;
	    // Sums node sizes rather than counting vessels, so bloodFlow follows vessel size as well
	    // as vessel number.
	    ArrayList<BloodVessel> vessels = Observer.getInstance().getAgentsList(BloodVessel.class);
	        if(vessels!=null)
	                for(int i=0; i < vessels.size(); i++) {
	                	BloodVessel vessel = vessels.get(i);
	                	flow += vessel.getNode().getRelativeSize();
	                }
	        bloodFlow = flow;
		
		return false;
	}
	
	/**
	 * Builds the world once: the space, the data layers, the epithelial lattice with anchor and
	 * neighbour springs, uniform oxygen and a regular grid of blood vessels. The lattice and the
	 * vessels depend on the bounds given here.
	 */
	public void setup() {
		// Space from -40 to 40 in x and y; the two true flags are the wrap settings.
		StandardSpace space = new StandardSpace(-40, 40, -40, 40, true, true);
		Observer.getInstance().addSpace("space", space);
		// _init sizes the full grids from the default space, so it has to come after addSpace.
		this._init();
		
		// Places one epithelial cell on every integer point. The space wraps, so max is the same
		// point as min and is left out. That gives 80 x 80 = 6400 cells on this space.
		for(double i=((BoundedSpace)Observer.getDefaultSpace()).getXMin(); i < ((BoundedSpace)Observer.getDefaultSpace()).getXMax(); i += 1.0) {
			for(double j=((BoundedSpace)Observer.getDefaultSpace()).getYMin(); j < ((BoundedSpace)Observer.getDefaultSpace()).getYMax(); j += 1.0) {
				EpithelialCell newCell = new EpithelialCell();
				FixedPhysAgent fixCell = new FixedPhysAgent();
		
				// Distance from the origin, used only to decide the initial injury.
				double radius = (Math.pow((Math.pow(i, 2)+Math.pow(j, 2)),0.5));
			
				// With injuryRadius 5 and initialInjury 30, cells with i*i + j*j <= 25 start at
				// life 70; the others keep whatever life EpithelialCell starts with.
				if(radius <= injuryRadius) {
					newCell.life = 100 - initialInjury;
				}
			
				((CircleNode)newCell.getNode()).setRadius(0.8);	
				Vector place = new Vector(i, j, 0);
				newCell.jump(place);
				// The placement point is kept on the cell, apart from its current position, which
				// moves later.
				newCell.originalPosition = place;
		
				// The anchor sits on the cell's starting point, so the spring below pulls the cell
				// back toward where it began.
				fixCell.jump(newCell.getPosition());
		
				Spring nextSpring = new Spring();
				// Ties the cell to its own anchor with stiffness springCoefficient.
				nextSpring.init(newCell, fixCell, springCoefficient);
			}
		}

		// Second pass, run after every cell exists, so each cell can find all eight lattice
		// neighbours.
		ArrayList<EpithelialCell> eCell = Observer.getInstance().getAgentsList(EpithelialCell.class);
		if(eCell!=null)
				for(int i=0; i < eCell.size(); i++) {
					EpithelialCell epCell = eCell.get(i);
					ArrayList<EpithelialCell> neibCells =  new ArrayList<EpithelialCell>(8);
					Space mySpace = Observer.getDefaultSpace();
			
					for(int k=-1; k < 2; k++) {
						for(int j=-1; j < 2; j++) {
							if((k!=0) || (j!=0)) {
								// A radius-0 query at an exact offset depends on the cells still
								// sitting on the integer points placed above, which holds only
								// before any step has moved them.
								neibCells.addAll(mySpace.getAgents(epCell.getPosition().add(new Vector(k, j, 0)), 0, EpithelialCell.class));
							}
						}
					}
					// Each neighbour found gets a spring to this cell. A pair that finds each
					// other from both sides is linked twice, once from each cell's pass.
					for(int k=0; k < neibCells.size(); k++) {
						EpithelialCell neibCell = neibCells.get(k);
						Spring spring = new Spring();
						spring.init(neibCell, epCell, springCoefficient);  
					}
				
			
				}
			

		// Every oxygen cell starts at 1 before the fields start to diffuse and decay.
		oxygen.setValue(1);
		// The loops stop at max - 2 (38), so only the multiple-of-5 test lets values through: -40,
		// -35, ..., 35 in each axis. That gives 16 x 16 = 256 vessels on this space.
		for(double i=((BoundedSpace)Observer.getDefaultSpace()).getXMin(); i <= ((BoundedSpace)Observer.getDefaultSpace()).getXMax() - 2; i += 1.0) {
			for(double j=((BoundedSpace)Observer.getDefaultSpace()).getYMin(); j <= ((BoundedSpace)Observer.getDefaultSpace()).getYMax() - 2; j += 1.0) {
				if((i % 5 == 0) || (i + 1 == ((BoundedSpace)Observer.getDefaultSpace()).getXMax())) {
					if((j % 5 == 0) || (j + 1 == ((BoundedSpace)Observer.getDefaultSpace()).getYMax())) {
						BloodVessel vessel = new BloodVessel();
						// The half-unit shift puts each vessel between epithelial lattice points
						// instead of on one.
						vessel.jump(new Vector(i + 0.5 , j + 0.5, 0));
					}
				}
			}
		}
		
	}
	

	

	public SCIModel() {
		super();
		
	}

	/**
	 * Static accessor pairs follow the get_/set_ name pattern for every parameter and output;
	 * getters return the current static value.
	 */
	public static double get_shearForce() {
		return shearForce;
	}

	/**
	 * Setters take a boxed Double, so passing null throws a NullPointerException when it is
	 * unboxed into the double field.
	 */
	public static void set_shearForce(Double _a_shearForce) {
		shearForce = _a_shearForce;
	}
	
	public static double get_forceInterval() {
		return forceInterval;
	}

	/**
	 * A value of zero here stops the shear phase from ever flipping, as described at the field.
	 */
	public static void set_forceInterval(Double _a_forceInterval) {
		forceInterval = _a_forceInterval;
	}
	
	public static double get_shearSize() {
		return shearSize;
	}

	public static void set_shearSize(Double _a_shearSize) {
		shearSize = _a_shearSize;
	}

	public static double get_radicalInjury() {
		return radicalInjury;
	}

	public static void set_radicalInjury(Double _a_radicalInjury) {
		radicalInjury = _a_radicalInjury;
	}
	
	public static double get_injuryThreshhold() {
		return injuryThreshhold;
	}

	public static void set_injuryThreshhold(Double _a_injuryThreshhold) {
		injuryThreshhold = _a_injuryThreshhold;
	}

	public static double get_initialPressure() {		
		return initialPressure;
	}

	public static void set_initialPressure(Double _a_initialPressure) {
		initialPressure = _a_initialPressure;
	}

	public static double get_pressureInterval() {
		return pressureInterval;
	}

	public static void set_pressureInterval(Double _a_pressureInterval) {
		// Zero switches end to the constant, uniform pressure branch.
		pressureInterval = _a_pressureInterval;
	}

	public static double get_antioxLevel() {
		return antioxLevel;
	}

	public static void set_antioxLevel(Double _a_antioxLevel) {
		antioxLevel = _a_antioxLevel;
	}
	
	public static double get_initialInjury() {
		return initialInjury;
	}

	public static void set_initialInjury(Double _a_initialInjury) {
		initialInjury = _a_initialInjury;
	}
	
	public static double get_injuryRadius() {
		return injuryRadius;
	}

	public static void set_injuryRadius(Double _a_injuryRadius) {
		injuryRadius = _a_injuryRadius;
	}
	
	public static double get_tnfProductionMac() {
		return tnfProductionMac;
	}

	public static void set_tnfProductionMac(Double _a_tnfProductionMac) {
		tnfProductionMac =  _a_tnfProductionMac;
	}

	public static double get_il1ProductionMac() {
		return il1ProductionMac;
	}

	public static void set_il1ProductionMac(Double _a_il1ProductionMac) {
		il1ProductionMac = _a_il1ProductionMac;
	}

	public static double get_tgfProductionMac() {
		return tgfProductionMac;
	}

	public static void set_tgfProductionMac(Double _a_tgfProductionMac) {
		tgfProductionMac = _a_tgfProductionMac;
	}

	public static double get_macrophageProduction() {
		return macrophageProduction;
	}

	public static void set_macrophageProduction(Double _a_macrophageProduction) {
		macrophageProduction = _a_macrophageProduction;
	}

	public static double get_neutrophilProduction() {
		return neutrophilProduction;
	}

	public static void set_neutrophilProduction(Double _a_neutrophilProduction) {
		neutrophilProduction = _a_neutrophilProduction;
	}

	public static double get_oxygenProduction() {
		return oxygenProduction;
	}

	public static void set_oxygenProduction(Double _a_oxygenProduction) {
		oxygenProduction = _a_oxygenProduction;
	}

	public static double get_oxygenDiff() {
		return oxygenDiff;
	}

	/**
	 * Takes effect in the next step's two oxygen diffusion rounds.
	 */
	public static void set_oxygenDiff(Double _a_oxygenDiff) {
		oxygenDiff = _a_oxygenDiff;
	}
	
	public static double get_steroidOnset() {
		return steroidOnset;
	}

	public static void set_steroidOnset(Double _a_steroidOnset) {
		steroidOnset = _a_steroidOnset;
	}
	
	public static double get_steroidDose() {
		return steroidDose;
	}

	public static void set_steroidDose(Double _a_steroidDose) {
		steroidDose = _a_steroidDose;
	}
	
	public static double get_antidampsOnset() {
		return antidampsOnset;
	}

	public static void set_antidampsOnset(Double _a_antidampsOnset) {
		antidampsOnset = _a_antidampsOnset;
	}
	
	public static double get_antidampsReapply() {
		return antidampsReapply;
	}

	public static void set_antidampsReapply(Double _a_antidampsReapply) {
		antidampsReapply = _a_antidampsReapply;
	}
	
	public static double get_antidampsDose() {
		return antidampsDose;
	}

	public static void set_antidampsDose(Double _a_antidampsDose) {
		antidampsDose = _a_antidampsDose;
	}
	
	public static double get_dampsBind() {
		return dampsBind;
	}

	public static void set_dampsBind(Double _a_dampsBind) {
		dampsBind = _a_dampsBind;
	}
	
	public static double get_dampsClear() {
		return dampsClear;
	}

	/**
	 * Used as a per-step multiplier on the anti-damps field, so values above 1 make that field
	 * grow.
	 */
	public static void set_dampsClear(Double _a_dampsClear) {
		dampsClear = _a_dampsClear;
	}
	
	public static double get_macSteroidToxicity() {
		return macSteroidToxicity;
	}

	public static void set_macSteroidToxicity(Double _a_macSteroidToxicity) {
		macSteroidToxicity =  _a_macSteroidToxicity;
	}
	
	public static double get_pmnSteroidToxicity() {
		return pmnSteroidToxicity;
	}

	public static void set_pmnSteroidToxicity(Double _a_pmnSteroidToxicity) {
		pmnSteroidToxicity =  _a_pmnSteroidToxicity;
	}
	
	public static double get_macrophageSpeed() {
		return macrophageSpeed;
	}

	public static void set_macrophageSpeed(Double _a_macrophageSpeed) {
		macrophageSpeed = _a_macrophageSpeed;
	}
	
	public static double get_pmnAttract() {
		return pmnAttract;
	}

	public static void set_pmnAttract(Double _a_pmnAttract) {
		pmnAttract =  _a_pmnAttract;
	}

	public static double get_healingRate() {
		return healingRate;
	}

	public static void set_healingRate(Double _a_healingRate) {
		healingRate = _a_healingRate;
	}

	public static double get_forceEpithelial() {
		return forceEpithelial;
	}

	public static void set_forceEpithelial(Double _a_forceEpithelial) {
		forceEpithelial = _a_forceEpithelial;
	}

	public static double get_tnfEpithelial() {
		return tnfEpithelial;
	}

	public static void set_tnfEpithelial(Double _a_tnfEpithelial) {
		tnfEpithelial = _a_tnfEpithelial;
	}

	public static double get_tgfEpithelial() {
		return tgfEpithelial;
	}

	public static void set_tgfEpithelial(Double _a_tgfEpithelial) {
		tgfEpithelial =  _a_tgfEpithelial;
	}

	public static double get_o2Epithelial() {
		return o2Epithelial;
	}

	public static void set_o2Epithelial(Double _a_o2Epithelial) {
		o2Epithelial =  _a_o2Epithelial;
	}

	public static double get_tnfMacActivation() {
		return tnfMacActivation;
	}

	public static void set_tnfMacActivation(Double _a_tnfMacActivation) {
		tnfMacActivation =  _a_tnfMacActivation;
	}

	public static double get_tgfMacActivation() {
		return tgfMacActivation;
	}

	public static void set_tgfMacActivation(Double _a_tgfMacActivation) {
		tgfMacActivation =  _a_tgfMacActivation;
	}

	public static double get_il1MacActivation() {
		return il1MacActivation;
	}

	public static void set_il1MacActivation(Double _a_il1MacActivation) {
		il1MacActivation = _a_il1MacActivation;
	}

	public static double get_il1M2Activation() {
		return il1M2Activation;
	}

	public static void set_il1M2Activation(Double _a_il1M2Activation) {
		il1M2Activation = _a_il1M2Activation;
	}
	
	public static double get_dangerMacActivation() {
		return dangerMacActivation;
	}

	public static void set_dangerMacActivation(Double _a_dangerMacActivation) {
		dangerMacActivation = _a_dangerMacActivation;
	}
	
	public static double get_dangerPmnActivation() {
		return dangerPmnActivation;
	}

	public static void set_dangerPmnActivation(Double _a_dangerPmnActivation) {
		dangerPmnActivation = _a_dangerPmnActivation;
	}
	
	public static double get_velocityCoefficient() {
		return velocityCoefficient;
	}

	public static void set_velocityCoefficient(Double _a_velocityCoefficient) {
		velocityCoefficient = _a_velocityCoefficient;
	}
	
	public static double get_collisionCoefficient() {
		return collisionCoefficient;
	}

	public static void set_collisionCoefficient(Double _a_collisionCoefficient) {
		collisionCoefficient = _a_collisionCoefficient;
	}

	public static double get_dt() {
		return dt;
	}

	/**
	 * Read in end on every step, so a change applies from the next makeStep call.
	 */
	public static void set_dt(Double _a_dt) {
		dt = _a_dt;
	}

	public static double get_springCoefficient() {
		return springCoefficient;
	}

	/**
	 * Only affects springs built in a later setup call.
	 */
	public static void set_springCoefficient(Double _a_springCoefficient) {
		springCoefficient = _a_springCoefficient;
	}
	
	public static double get_simulationNumber() {
		return simulationNumber;
	}

	public static void set_simulationNumber(Double _a_simulationNumber) {
		simulationNumber = _a_simulationNumber;
	}
	
	public static double get_tissueHealth() {
		return tissueHealth;
	}

	/**
	 * begin overwrites this with zero at the start of the next step.
	 */
	public static void set_tissueHealth(Double _a_tissueHealth) {
		tissueHealth = _a_tissueHealth;
	}
	
	public static double get_activatedMacrophages1() {
		return activatedMacrophages1;
	}

	public static void set_activatedMacrophages1(Double _a_activatedMacrophages1) {
		activatedMacrophages1 = _a_activatedMacrophages1;
	}
	
	public static double get_activatedMacrophages2() {
		return activatedMacrophages2;
	}

	public static void set_activatedMacrophages2(Double _a_activatedMacrophages2) {
		activatedMacrophages2 = _a_activatedMacrophages2;
	}
	
	public static double get_activatedNeutrophils() {
		return activatedNeutrophils;
	}

	public static void set_activatedNeutrophils(Double _a_activatedNeutrophils) {
		activatedNeutrophils = _a_activatedNeutrophils;
	}
	
	public static double get_totalPressure() {
		return totalPressure;
	}

	/**
	 * end replaces this with the pressure grid total on every step.
	 */
	public static void set_totalPressure(Double _a_totalPressure) {
		totalPressure = _a_totalPressure;
	}

	public static double get_totalOxygen() {
		return totalOxygen;
	}

	public static void set_totalOxygen(Double _a_totalOxygen) {
		totalOxygen = _a_totalOxygen;
	}

	public static double get_epithelialNumber() {
		return epithelialNumber;
	}

	public static void set_epithelialNumber(Double _a_epithelialNumber) {
		epithelialNumber = _a_epithelialNumber;
	}
	
	public static double get_bloodFlow() {
		return bloodFlow;
	}

	public static void set_bloodFlow(Double _a_bloodFlow) {
		bloodFlow = _a_bloodFlow;
	}
	
	public static double get_totalTnf() {
		return totalTnf;
	}

	public static void set_totalTnf(Double _a_totalTnf) {
		totalTnf = _a_totalTnf;
	}
	
	public static double get_totalIL1() {
		return totalIL1;
	}

	public static void set_totalIL1(Double _a_totalIL1) {
		totalIL1 = _a_totalIL1;
	}
	
	public static double get_totalTgf() {
		return totalTgf;
	}

	public static void set_totalTgf(Double _a_totalTgf) {
		totalTgf = _a_totalTgf;
	}
	
	public static double get_totalDanger() {
		return totalDanger;
	}

	public static void set_totalDanger(Double _a_totalDanger) {
		totalDanger = _a_totalDanger;
	}
	
	public static double get_totalAntiox() {
		return totalAntiox;
	}

	public static void set_totalAntiox(Double _a_totalAntiox) {
		totalAntiox = _a_totalAntiox;
	}
	
	public static double get_totalRadical() {
		return totalRadical;
	}

	public static void set_totalRadical(Double _a_totalRadical) {
		totalRadical = _a_totalRadical;
	}
	
	public static double get_totalOxidase() {
		return totalOxidase;
	}

	public static void set_totalOxidase(Double _a_totalOxidase) {
		totalOxidase = _a_totalOxidase;
	}
	
	public static double get_damage() {
		return damage;
	}

	/**
	 * begin resets this to zero at the start of every step, so a value set here lasts only until
	 * then.
	 */
	public static void set_damage(Double _a_damage) {
		damage = _a_damage;
	}

	public static double get_totalAntidamps() {
		return totalAntidamps;
	}

	/**
	 * end replaces this with the anti-damps grid total on every step.
	 */
	public static void set_totalAntidamps(Double _a_totalAntidamps) {
		totalAntidamps = _a_totalAntidamps;
	}

}
