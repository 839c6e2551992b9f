/*
 * Builds a default host and connects RAM1 through CarmaHost.ram. It then checks what the
 * connection read: the one custom action with its id, texts, first parameter and second return
 * value, and the field declared in ram.properties.
 */
package com.ibm.carma.tests.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.carma.model.Action;
import com.ibm.carma.model.CustomParameter;
import com.ibm.carma.model.Field;
import com.ibm.carma.model.ReturnValue;
import com.ibm.carma.model.VariableType;
import com.ibm.carma.model.impl.RepositoryManagerImpl;

/** Connecting a repository manager reads its custom actions and its fields from the host. */
public class ConnectRepositoryManagerTest {

	@TempDir
	File dir;

	@Test
	public void connectReadsActionsAndFields() throws Exception {
		RepositoryManagerImpl ram = new CarmaHost(dir, "").ram();
		assertTrue(ram.isConnected());

		assertEquals(1, ram.getCustomActions().size());
		Action search = (Action) ram.getCustomActions().get(0);
		assertEquals("100", search.getActionId());
		assertEquals("Search", search.getName());
		assertEquals("Counts the lines that contain a text", search.getDescription());
		assertFalse(search.isDisabled());
		CustomParameter text = (CustomParameter) search.getParameters().get(0);
		assertEquals("000", text.getParameterId());
		assertEquals(VariableType.STRING_LITERAL, text.getType());
		assertEquals(72, text.getLength());
		assertEquals("Text", text.getPrompt());
		// Only the return value at index 1 is checked; its id is 001 and its type is an integer.
		assertEquals("001", ((ReturnValue) search.getReturnValues().get(1)).getParameterId());
		assertEquals(VariableType.INT_LITERAL, ((ReturnValue) search.getReturnValues().get(1)).getType());

		// The field comes from the line field.000=Owner|The owner|STRING|8|NOBODY|OWNER that
		// CarmaHost writes. Name, length, default and member info key are its first, fourth, fifth
		// and sixth parts.
		Field owner = (Field) ram.getFields().get(0);
		assertEquals("Owner", owner.getName());
		assertEquals(8, owner.getLength());
		assertEquals("NOBODY", owner.getDefaultValue());
		assertEquals("OWNER", owner.getMemberInfoKey());
	}
}
