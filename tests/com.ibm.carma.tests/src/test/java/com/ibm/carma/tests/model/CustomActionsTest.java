/*
 * Builds one repository manager before each test and checks two things: which of its actions count
 * as custom, and how processCustomActionArray turns an array of values into a map keyed by
 * parameter id. That method matches the values to the Build action's parameters by position, and
 * it refuses a disabled action, a wrong value count, a changed constant, a non-integer and an
 * over-long string. Each refusal is told apart by exception type and by the parameter the
 * exception names.
 */
package com.ibm.carma.tests.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.carma.DisabledCARMAOperationException;
import com.ibm.carma.IllegalCustomParameterException;
import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryManager;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.model.impl.CustomActionAccepterImpl;

/** The actions of a repository manager: which are custom, and the rules their parameter values are checked by. */
public class CustomActionsTest {

	/**
	 * Rebuilt by createManager before every test, so no test sees actions or parameters left by
	 * another.
	 */
	private RepositoryManager rm;

	/**
	 * Held in a field so the test can check by identity that the refusal of "SLOW" names this
	 * exact parameter object.
	 */
	private CustomParameter constant;

	@BeforeEach
	public void createManager() {
		ModelFactory f = ModelFactory.eINSTANCE;
		rm = f.createRepositoryManager("RAM1", "Sample RAM", "1", "1", "");
		// The test expects "ABC" to pass for this parameter and the four-character "ABCD" to be
		// refused, which fits the 3 given here.
		CustomParameter name = f.createCustomParameter("001", "name", "", VariableType.STRING_LITERAL, 3, "Name", "", false);
		// An integer parameter: "12" is accepted and "twelve" is refused with this parameter (id
		// 002) named in the exception.
		CustomParameter count = f.createCustomParameter("002", "count", "", VariableType.INT_LITERAL, 4, "Count", null, false);
		// Flagged constant with default "FAST": only that value passes, and "SLOW" is refused.
		constant = f.createCustomParameter("003", "mode", "", VariableType.STRING_LITERAL, 8, "Mode", "FAST", true);
		// The order of this list is the order the value array is read in: index 0 goes to 001,
		// index 1 to 002 and index 2 to 003.
		Action build = f.createAction("100", "Build", false, "", List.of(name, count, constant), null);
		// Differs from Build in the true flag, and the test expects processing it to throw
		// DisabledCARMAOperationException with "Promote" in the message.
		Action disabled = f.createAction("101", "Promote", true, "", null, null);
		// No name is given here, yet the test expects findActionFor("003") to report "Get
		// contents" and getCustomActions to leave this action out.
		Action extract = f.createAction("003", null, false, "", null, null);
		// Setting the feature makes the manager contain all three actions, in the order given.
		rm.eSet(ModelPackage.Literals.REPOSITORY_MANAGER__ACTIONS, List.of(build, disabled, extract));
	}

	@Test
	public void customActionsAreListedAndStayInTheManager() throws Exception {
		List<?> custom = rm.getCustomActions();
		// The disabled 101 is still listed as custom; only 003 is left out.
		assertEquals(List.of("100", "101"), custom.stream().map(a -> ((Action) a).getActionId()).toList());
		assertEquals(3, rm.getActions().size());
		// The custom list hands back the contained action itself, whose container is still the
		// manager.
		assertSame(rm, ((Action) custom.get(0)).eContainer());
		assertEquals("Get contents", rm.findActionFor("003").getName());
	}

	@Test
	public void parameterValuesAreChecked() throws Exception {
		// The manager object also serves as the accepter that validates parameter values.
		CustomActionAccepterImpl accepter = (CustomActionAccepterImpl) rm;
		NullProgressMonitor pm = new NullProgressMonitor();

		Map<String, ?> values = accepter.processCustomActionArray(pm, "100", new Object[] { "ABC", "12", "FAST" });
		assertEquals(Map.of("001", "ABC", "002", "12", "003", "FAST"), values);

		DisabledCARMAOperationException disabled = assertThrows(DisabledCARMAOperationException.class,
				() -> accepter.processCustomActionArray(pm, "101", null));
		assertTrue(disabled.getMessage().contains("Promote"), disabled.getMessage());

		IllegalArgumentException count = assertThrows(IllegalArgumentException.class,
				() -> accepter.processCustomActionArray(pm, "100", new Object[] { "ABC" }));
		// One value for three parameters; the message is expected to carry the expected count, 3.
		assertTrue(count.getMessage().contains("3"), count.getMessage());

		IllegalCustomParameterException notConstant = assertThrows(IllegalCustomParameterException.class,
				() -> accepter.processCustomActionArray(pm, "100", new Object[] { "ABC", "12", "SLOW" }));
		assertSame(constant, notConstant.getParameter());

		IllegalCustomParameterException notInt = assertThrows(IllegalCustomParameterException.class,
				() -> accepter.processCustomActionArray(pm, "100", new Object[] { "ABC", "twelve", "FAST" }));
		assertEquals("002", notInt.getParameter().getParameterId());

		IllegalCustomParameterException tooLong = assertThrows(IllegalCustomParameterException.class,
				() -> accepter.processCustomActionArray(pm, "100", new Object[] { "ABCD", "12", "FAST" }));
		assertEquals("001", tooLong.getParameter().getParameterId());
		assertFalse(tooLong.getMessage().startsWith("!"), tooLong.getMessage());
	}
}
