/*
 * Each test builds a run from the classpath settings plus its own overrides, advances it tick by
 * tick through the Observer, then checks SCIModel's static outputs and the living agents against
 * values worked out by hand. start must come first in every test, because ModelRunner.start resets
 * the Observer and rebuilds every agent; the other helpers only read the Observer that start left
 * behind. cellAt and displacement locate lattice cells by their starting coordinates and measure
 * how far they have moved.
 */
package SELNENIX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spark.core.ModelRunner;
import org.spark.core.Observer;
import org.spark.core.SparkModel;
import org.spark.math.Vector;

/**
 * Each test starts the model as the runner does: the shipped settings with the test's own
 * overrides, setup, then ticks through the Observer.
 */
class SCIModelTest {

	/**
	 * Overrides are "name=value" strings. A string without '=' gives a one-element split, and the
	 * [1] index then throws. Text after a second '=' is dropped.
	 */
	static SparkModel start(String... overrides) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = SCIModelTest.class.getResourceAsStream("/SCIModel.properties")) {
			settings.load(in);
		}
		for (String o : overrides) {
			settings.setProperty(o.split("=")[0], o.split("=")[1]);
		}
		// An override whose name has no set_ method on the model makes this throw
		// IllegalArgumentException before setup runs.
		return ModelRunner.start(settings);
	}

	/**
	 * Each Observer tick runs the model's begin, the step of every agent, then its end. The stop
	 * flag it returns is ignored, so a run told to stop keeps going here.
	 */
	static void tick(SparkModel model, int n) {
		for (int i = 0; i < n; i++) {
			Observer.getInstance().tick(model);
		}
	}

	/**
	 * Matches the exact class only, so subclasses are left out; the age reset below uses
	 * getAgentsListOfKind for that reason.
	 */
	static <T> ArrayList<T> all(Class<T> type) {
		return Observer.getInstance().getAgentsList(type);
	}

	/**
	 * Compares coordinates with exact double equality, which suits the integer lattice points the
	 * tests pass. Returns null once that cell has died.
	 */
	static EpithelialCell cellAt(double x, double y) {
		for (EpithelialCell c : all(EpithelialCell.class)) {
			if (c.originalPosition.x == x && c.originalPosition.y == y) {
				return c;
			}
		}
		return null;
	}

	static Vector displacement(EpithelialCell c) {
		// getVector measures across the wrapped edges, so a cell near a border is not read as
		// having moved a whole space width.
		return c.getSpace().getVector(c.originalPosition, c.getPosition());
	}

	@Test
	void settingsAreAppliedAndUnknownNamesRefused(@TempDir Path dir) throws Exception {
		Path good = Files.writeString(dir.resolve("good.properties"), "model=SELNENIX.SCIModel\nshearForce=2.5\ninjuryRadius=3\n");
		ModelRunner.start(ModelRunner.read(good.toString()));
		assertEquals(2.5, SCIModel.shearForce);
		assertEquals(3.0, SCIModel.injuryRadius);
		// 6400 cells are an 80 by 80 lattice, matching the -40..39 oxygen loops in the next test.
		assertEquals(6400, Observer.getInstance().getAgentsNumber(EpithelialCell.class));

		Path bad = Files.writeString(dir.resolve("bad.properties"), "model=SELNENIX.SCIModel\nnoSuchParameter=1\n");
		Exception e = assertThrows(IllegalArgumentException.class, () -> ModelRunner.start(ModelRunner.read(bad.toString())));
		assertTrue(e.getMessage().contains("noSuchParameter"));
		// The Observer was reset before the unknown name was refused, so no cells from the first
		// run remain.
		assertEquals(0, Observer.getInstance().getAgentsNumber(EpithelialCell.class));
	}

	@Test
	void setupBuildsLatticeSpringsVesselsAndInjury() throws Exception {
		// Cells within distance 5 of the origin should start at life 10, which is 100 minus the
		// injury of 90; all other cells start at 100.
		start("injuryRadius=5", "initialInjury=90");
		assertEquals(6400, all(EpithelialCell.class).size());
		assertEquals(6400, all(FixedPhysAgent.class).size());
		assertEquals(256, all(BloodVessel.class).size());
		int anchors = 0, neighbours = 0;
		for (Spring s : all(Spring.class)) {
			if (s.b instanceof FixedPhysAgent) {
				anchors++;
				assertEquals(0.0, s.a.getSpace().getVector(s.a.getPosition(), s.b.getPosition()).length());
			} else {
				neighbours++;
				assertTrue(s.restLength == 1.0 || Math.abs(s.restLength - Math.sqrt(2)) < 1e-12);
			}
		}
		assertEquals(6400, anchors);
		// Each cell has eight neighbour springs: orthogonal ones rest at 1, diagonal ones at
		// sqrt(2). The anchor spring rests at length 0.
		assertEquals(8 * 6400, neighbours);
		for (double x = -40; x < 40; x++) {
			for (double y = -40; y < 40; y++) {
				assertEquals(1.0, SCIModel.oxygen.getValue(new Vector(x, y, 0)));
			}
		}
		for (EpithelialCell c : all(EpithelialCell.class)) {
			assertEquals(c.originalPosition.length() <= 5 ? 10.0 : 100.0, c.life);
		}
	}

	@Test
	void outputsAgreeWithTheCellsAfterEveryTick() throws Exception {
		SparkModel model = start();
		int before = 6400;
		for (int t = 0; t < 25; t++) {
			tick(model, 1);
			double health = 0, damage = 0;
			for (EpithelialCell c : all(EpithelialCell.class)) {
				health += c.life;
				damage += (100.0 - c.life) / 100.0;
			}
			int now = all(EpithelialCell.class).size();
			assertEquals(now, SCIModel.epithelialNumber);
			assertEquals(health, SCIModel.tissueHealth, 1e-6);
			// damage is expected to be the summed fractional life loss plus one for each cell
			// removed during this tick. If two cells die, the sum rises by 2.
			assertEquals(damage + before - now, SCIModel.damage, 1e-6);
			before = now;
		}
		assertTrue(before < 6400);
	}

	@Test
	void shearPushesTheRectangleAndSpringsPullBack() throws Exception {
		// Collisions, injury and radicals are switched off so that only the shear and the springs
		// move the cells.
		SparkModel model = start("shearForce=1", "forceInterval=20", "collisionCoefficient=0", "initialInjury=0", "o2Epithelial=0", "radicalInjury=0");
		ArrayList<Vector> anchors = new ArrayList<Vector>();
		for (FixedPhysAgent f : all(FixedPhysAgent.class)) {
			anchors.add(f.getPosition());
		}
		EpithelialCell inside = cellAt(8, 0), outside = cellAt(0, 20);
		tick(model, 2);
		assertTrue(displacement(inside).x > 0.01);
		// The cell at (8,0) lies in the pushed region and moves only along x; the cell at (0,20)
		// lies outside it and must stay put.
		assertEquals(0.0, displacement(inside).y);
		assertEquals(0.0, displacement(outside).length());
		tick(model, 19);
		double pushed = displacement(inside).x;
		assertTrue(pushed > 0.3);
		tick(model, 20);
		// After the 20-tick force interval ends, the springs must pull the cell back to under a
		// quarter of its peak push.
		assertTrue(displacement(inside).x < pushed / 4);
		ArrayList<FixedPhysAgent> fixed = all(FixedPhysAgent.class);
		// Positions are paired by index, which works because getAgentsList keeps creation order.
		// Every anchor must remain exactly where it started.
		for (int i = 0; i < fixed.size(); i++) {
			assertEquals(0.0, fixed.get(i).getSpace().getVector(anchors.get(i), fixed.get(i).getPosition()).length());
		}
	}

	@Test
	void forceIntervalZeroLeavesTheShearOff() throws Exception {
		SparkModel model = start("shearForce=1", "forceInterval=0", "collisionCoefficient=0");
		tick(model, 3);
		assertEquals(0.0, displacement(cellAt(8, 0)).length());
	}

	@Test
	void pressureSwitchesOnAndOffAndShrinksVessels() throws Exception {
		SparkModel model = start("initialPressure=0.2", "pressureInterval=5");
		// A radius of 0 finds only vessels whose position is exactly (0.5, 0.5).
		BloodVessel vessel = Observer.getDefaultSpace().getAgents(new Vector(0.5, 0.5, 0), 0, BloodVessel.class).get(0);
		tick(model, 2);
		assertEquals(0.2, SCIModel.pressure.getValue(new Vector(0, 0, 0)));
		assertEquals(0.2, SCIModel.pressure.getValue(new Vector(7, 7, 0)));
		// At (20,0) the expected value is 0.2·exp(-0.5·sqrt(16)) = 0.2·e^-2.
		assertEquals(0.2 * Math.exp(-0.5 * Math.sqrt(20 - 4)), SCIModel.pressure.getValue(new Vector(20, 0, 0)), 1e-12);
		// Two ticks of pressure are expected to leave the vessel at 0.8^4 of its maximum size.
		assertEquals(vessel.maxSize * Math.pow(0.8, 4), vessel.getNode().getRelativeSize(), 1e-12);
		tick(model, 5);
		// By tick 7 the 5-tick pressure interval is over, so total pressure is 0 and the vessel is
		// back to full size.
		assertEquals(0.0, SCIModel.totalPressure);
		assertEquals(vessel.maxSize, vessel.getNode().getRelativeSize(), 1e-12);
	}

	@Test
	void pressureIntervalZeroKeepsThePressureConstant() throws Exception {
		SparkModel model = start("initialPressure=0.3", "pressureInterval=0");
		tick(model, 3);
		// 0.3 in each of the 6400 grid cells gives 1920.
		assertEquals(0.3 * 6400, SCIModel.totalPressure, 1e-6);
	}

	@Test
	void lowOxygenRaisesRadicalsAndInjuryCutsLife() throws Exception {
		SparkModel model = start("oxygenProduction=0", "antioxLevel=0", "radicalInjury=100", "injuryThreshhold=0.001",
				"o2Epithelial=0", "initialInjury=0", "macrophageProduction=0", "neutrophilProduction=0");
		// Oxidase is expected to stay at zero for the first five ticks, and the cell at (20,20)
		// keeps its full life.
		tick(model, 5);
		assertEquals(0.0, SCIModel.totalOxidase);
		assertEquals(100.0, cellAt(20, 20).life);
		tick(model, 10);
		assertTrue(SCIModel.totalOxidase > 0 && SCIModel.totalRadical > 0);
		EpithelialCell c = cellAt(20, 20);
		assertTrue(SCIModel.injuryIndex.getValue(c) > 0.001);
		assertTrue(c.life < 10.0);
	}

	@Test
	void cellsBelowZeroLifeDieAndTheirVesselGoes() throws Exception {
		SparkModel model = start("initialInjury=100", "injuryRadius=1", "o2Epithelial=1");
		tick(model, 1);
		assertEquals(6400, SCIModel.epithelialNumber);
		tick(model, 1);
		// Injury 100 in radius 1 zeroes the five cells at the origin and at (±1,0) and (0,±1).
		// They are expected to be gone after the second tick.
		assertEquals(6400 - 5, SCIModel.epithelialNumber);
		assertTrue(SCIModel.damage >= 5);
		assertTrue(Observer.getDefaultSpace().getAgents(new Vector(0.5, 0.5, 0), 0, BloodVessel.class).isEmpty());
		// Of the 256 vessels, the one at (0.5,0.5) is removed along with the dead cells.
		assertEquals(255, all(BloodVessel.class).size());
	}

	@Test
	void tgfHealsInjuredCells() throws Exception {
		SparkModel model = start("initialInjury=50", "injuryRadius=5", "o2Epithelial=0", "tnfEpithelial=0", "radicalInjury=0",
				"forceEpithelial=0", "tgfEpithelial=1", "healingRate=1");
		SCIModel.TGF.setValue(1.0);
		tick(model, 1);
		double life = 0;
		for (double x = -3; x <= 3; x++) {
			life += cellAt(x, 0).life;
		}
		// The seven cells from (-3,0) to (3,0) start at life 50 each, so their sum must rise above
		// 350.
		assertTrue(life > 7 * 50.0);
	}

	static int count(Class<? extends CellAgent> type, double state) {
		int n = 0;
		for (CellAgent a : all(type)) {
			// Any agent that is not a Macrophage is cast to Neutrophil, so this helper only suits
			// those two types. The state is compared as an exact double.
			if ((a instanceof Macrophage ? ((Macrophage) a).state : ((Neutrophil) a).Nstate) == state) {
				n++;
			}
		}
		return n;
	}

	@Test
	void vesselsReleaseCellsThatActivateSecreteAndDie() throws Exception {
		SparkModel model = start("macrophageProduction=1", "neutrophilProduction=1", "tnfMacActivation=1", "tgfMacActivation=0.1",
				"il1MacActivation=100", "il1M2Activation=100", "dangerPmnActivation=1", "tnfProductionMac=0.1", "initialInjury=0");
		tick(model, 1);
		assertFalse(all(Macrophage.class).isEmpty() || all(Neutrophil.class).isEmpty());
		SCIModel.TNF.setValue(10);
		SCIModel.dangerSignal.setValue(10);
		tick(model, 1);
		assertTrue(SCIModel.activatedMacrophages1 > 0 && SCIModel.activatedNeutrophils > 0);
		assertEquals(count(Macrophage.class, 1), SCIModel.activatedMacrophages1);
		assertEquals(count(Neutrophil.class, 1), SCIModel.activatedNeutrophils);
		// Setting TNF to 10 everywhere gives 64000; the sum must stay above 54400.
		assertTrue(SCIModel.totalTnf > 0.85 * 10 * 6400);
		for (int i = 0; i < 3; i++) {
			SCIModel.TNF.setValue(0);
			SCIModel.TGF.setValue(0.5);
			tick(model, 1);
		}
		assertTrue(SCIModel.activatedMacrophages2 > 0);
		assertEquals(count(Macrophage.class, 2), SCIModel.activatedMacrophages2);
		assertEquals(count(Macrophage.class, 1), SCIModel.activatedMacrophages1);
		SCIModel.macrophageProduction = 0;
		SCIModel.neutrophilProduction = 0;
		// Ages are zeroed on every CellAgent subclass. With production off, one tick must then
		// remove every macrophage and neutrophil.
		for (CellAgent a : Observer.getInstance().getAgentsListOfKind(CellAgent.class)) {
			a.age = 0;
		}
		SCIModel.dangerSignal.setValue(0);
		tick(model, 1);
		assertTrue(all(Macrophage.class).isEmpty() && all(Neutrophil.class).isEmpty());
		assertEquals(0.0, SCIModel.activatedMacrophages1 + SCIModel.activatedMacrophages2 + SCIModel.activatedNeutrophils);
	}

	@Test
	void steroidKillsImmuneCellsFromItsOnset() throws Exception {
		SparkModel model = start("macrophageProduction=1", "neutrophilProduction=1", "steroidOnset=3", "steroidDose=1",
				"macSteroidToxicity=0.0001", "pmnSteroidToxicity=0.0001", "tnfMacActivation=1", "dangerPmnActivation=1");
		tick(model, 1);
		SCIModel.TNF.setValue(10);
		SCIModel.dangerSignal.setValue(10);
		tick(model, 2);
		// With the onset at 3, ticks 0 to 2 leave the steroid grid empty; tick 3 is the first to
		// fill it.
		assertEquals(0.0, SCIModel.steroid.getTotalNumber());
		assertTrue(SCIModel.activatedMacrophages1 > 0 && SCIModel.activatedNeutrophils > 0);
		tick(model, 1);
		assertTrue(SCIModel.steroid.getTotalNumber() > 0);
		SCIModel.macrophageProduction = 0;
		SCIModel.neutrophilProduction = 0;
		tick(model, 6);
		assertTrue(all(Macrophage.class).isEmpty() && all(Neutrophil.class).isEmpty());
		assertEquals(0.0, SCIModel.activatedMacrophages1 + SCIModel.activatedMacrophages2 + SCIModel.activatedNeutrophils);
	}

	@Test
	void antiDampsAreReappliedAndTakeDangerAway() throws Exception {
		SparkModel model = start("antidampsOnset=2", "antidampsReapply=3", "antidampsDose=1", "dampsBind=0", "dampsClear=0.5",
				"macrophageProduction=0", "neutrophilProduction=0");
		// With the onset at 2, ticks 0 and 1 apply nothing. Tick 2 applies the dose, ticks 3 and 4
		// let it clear, and tick 5 reapplies it to within 1% of the first amount.
		tick(model, 2);
		assertEquals(0.0, SCIModel.totalAntidamps);
		double danger = SCIModel.totalDanger;
		tick(model, 1);
		double applied = SCIModel.totalAntidamps;
		assertTrue(applied > 0 && SCIModel.totalDanger < danger);
		tick(model, 2);
		assertTrue(SCIModel.totalAntidamps < applied);
		tick(model, 1);
		assertEquals(applied, SCIModel.totalAntidamps, applied * 0.01);
	}
}
