/*
 * Stand-in for the CARMA miner of the z/OS CARMA server (IBM): it runs every command of the CARMA client against a
 * folder of this machine, the host folder (the DataStore server's root):
 *
 *   carma.properties                        optional: minerVersion (default 7.6.1)
 *   rams/<ramId>/ram.properties             optional: name, version, level, description, uniqueId,
 *                                           unsupported (commands the RAM refuses, comma separated),
 *                                           field.<id> = name|description|TYPE|length|default|memberInfoKey,
 *                                           compare (FILE and key:TYPE[:date format] items, comma separated)
 *                                           actions (the Endevor actions 101,102,103,118 the RAM offers),
 *                                           syslib (the data sets action 102 returns, comma separated)
 *   rams/<ramId>/instances/<ri>/            a repository instance; its sub-folders are containers, its files members
 *   <folder>/.carma/<name>.properties       member info of the resource <name> of <folder> (LRECL, RECFM and LOCK
 *                                           are member info the host reads and writes itself)
 *   <folder>/.carma/<name>.versions/<n>     version n of the member <name>; <n>.properties is its member info,
 *                                           whose key "comment" is the version's comment
 *   external/<DSN>/<MEM>, external/<DSN>    the external locations DSN(MEM) and DSN
 *
 * Ids: a RAM is its folder name, a repository instance its folder name, a container or member "<ri>/<path>",
 * a version "<memberId>;<n>". Member files hold the data in the host codepage; a mapping that gives bidi layouts
 * has the member's text converted between them (with the bidi layout code of com.ibm.editors.utils).
 * A command's status gets its return values as elements of type carma.command.parameter (name = key, value = value)
 * and an error as an element of type "error" (name = message, value = return code, source "failed" or
 * "unsupported").
 */
package com.ibm.carma.host;

import com.ibm.carma.rse.util.ICARMAConstants;
import com.ibm.carma.rse.util.ICARMAKeys;
import com.ibm.carma.rse.util.SourceProcessor;
import com.ibm.editors.utils.BidiFlag;
import com.ibm.editors.utils.BidiFlagSet;
import com.ibm.editors.utils.BidiText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;

/**
 * The CARMA miner: schema, elements and commands of the CARMA host.
 */
public class CARMAMiner extends Miner implements ICARMAConstants, ICARMAKeys {

	/** Command that gives the compare configuration of every RAM (in the status) */
	public static final String C_GET_COMPARE_CONFIG = "C_GET_COMPARE_CONFIG"; //$NON-NLS-1$

	/** Id of the built-in custom action: counts the lines that contain a text */
	public static final String SEARCH_ACTION_ID = "100"; //$NON-NLS-1$

	/**
	 * Ids of the actions of an Endevor RAM, offered by a RAM whose ram.properties lists them in "actions": extract
	 * the dependencies, the SYSLIB libraries, list the dependencies, print (the output listing)
	 */
	public static final String EXTRACT_DEPENDENCIES_ACTION_ID = "101"; //$NON-NLS-1$

	public static final String SYSLIB_ACTION_ID = "102"; //$NON-NLS-1$

	public static final String LIST_DEPENDENCIES_ACTION_ID = "103"; //$NON-NLS-1$

	public static final String PRINT_ACTION_ID = "118"; //$NON-NLS-1$

	/** A COBOL COPY statement and the member it copies */
	private static final Pattern COPY_STATEMENT = Pattern.compile("\\bCOPY\\s+([A-Z#@$][A-Z0-9#@$]{0,7})\\b", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	/** Return codes of the errors */
	public static final int RC_NOT_INITIALIZED = 4;

	public static final int RC_NOT_FOUND = 8;

	public static final int RC_CONFLICT = 12;

	public static final int RC_INVALID = 16;

	public static final int RC_IO = 20;

	public static final int RC_UNSUPPORTED = 24;

	/** Source of an error element for an unsupported command or action */
	public static final String UNSUPPORTED = "unsupported"; //$NON-NLS-1$

	/** Member info key of the lock state: LOCKED or CHECKED_OUT */
	public static final String LOCK_KEY = "LOCK"; //$NON-NLS-1$

	private static final String LOCKED = "LOCKED"; //$NON-NLS-1$

	private static final String CHECKED_OUT = "CHECKED_OUT"; //$NON-NLS-1$

	private static final String COMMENT_KEY = "comment"; //$NON-NLS-1$

	private static final String DEFAULT_LRECL = "80"; //$NON-NLS-1$

	private static final String DEFAULT_RECFM = "FB"; //$NON-NLS-1$

	private static final String CARMA_FOLDER = ".carma"; //$NON-NLS-1$

	private static final String RAMS = "rams"; //$NON-NLS-1$

	private static final String INSTANCES = "instances"; //$NON-NLS-1$

	private DataElement carmaRoot;

	private boolean minerVersion6;

	private boolean initialized;

	private String codepage = "037"; //$NON-NLS-1$

	private final Set<String> initializedRams = new HashSet<String>();

	/** An error to be put into the status */
	static class HostException extends Exception {
		private static final long serialVersionUID = 1L;

		final int rc;

		HostException(int rc, String message) {
			super(message);
			this.rc = rc;
		}
	}

	// Schema

	public void extendSchema(DataElement schemaRoot) {
		DataElement acceptor = abstractDescriptor(schemaRoot, CUSTOM_ACTION_ACCEPTOR_DESCRIPTOR);
		DataElement filterable = abstractDescriptor(schemaRoot, FILTERABLE_DESCRIPTOR);
		DataElement resource = abstractDescriptor(schemaRoot, CARMA_RESOURCE_DESCRIPTOR);
		DataElement container = abstractDescriptor(schemaRoot, RESOURCE_CONTAINER_DESCRIPTOR);
		DataElement content = abstractDescriptor(schemaRoot, CARMA_CONTENT_DESCRIPTOR);
		DataElement root = _dataStore.createObjectDescriptor(schemaRoot, CARMA_ROOT_DESCRIPTOR);
		DataElement ram = _dataStore.createObjectDescriptor(schemaRoot, REPOSITORY_MANAGER_DESCRIPTOR);
		DataElement instance = _dataStore.createObjectDescriptor(schemaRoot, REPOSITORY_INSTANCE_DESCRIPTOR);
		DataElement folder = _dataStore.createObjectDescriptor(schemaRoot, CARMA_CONTAINER_DESCRIPTOR);
		DataElement member = _dataStore.createObjectDescriptor(schemaRoot, CARMA_MEMBER_DESCRIPTOR);
		DataElement version = _dataStore.createObjectDescriptor(schemaRoot, CARMA_VERSION_DESCRIPTOR);

		_dataStore.createAbstractRelationship(acceptor, ram);
		_dataStore.createAbstractRelationship(acceptor, resource);
		_dataStore.createAbstractRelationship(filterable, ram);
		_dataStore.createAbstractRelationship(filterable, container);
		_dataStore.createAbstractRelationship(resource, container);
		_dataStore.createAbstractRelationship(resource, content);
		_dataStore.createAbstractRelationship(container, instance);
		_dataStore.createAbstractRelationship(container, folder);
		_dataStore.createAbstractRelationship(content, folder);
		_dataStore.createAbstractRelationship(content, member);
		_dataStore.createAbstractRelationship(member, version);

		commands(root, C_INITIALIZE_CARMA, C_TERMINATE_CARMA, C_GET_REPOSITORY_MANAGERS, C_GET_COMPARE_CONFIG);
		commands(ram, C_INITIALIZE_RAM, C_TERMINATE_RAM, C_GET_CUSTOM_ACTIONS, C_GET_REPOSITORY_INSTANCES,
				C_GET_REPOSITORY_INSTANCES_ALL_INFO, C_CREATE_TEMP_ELEMENT);
		commands(acceptor, C_PERFORM_ACTION);
		commands(resource, C_GET_MEMBER_INFO, C_SET_MEMBER_INFO, C_GET_ALL_MEMBER_INFO, C_DELETE);
		commands(container, C_GET_CONTAINER_CONTENTS, C_GET_CONTAINER_CONTENTS_WITH_KEY, C_CREATE_MEMBER,
				C_CREATE_CONTAINER, C_CREATE_TEMP_ELEMENT);
		commands(content, C_LOCK, C_UNLOCK, C_CHECKIN, C_CHECKOUT);
		commands(member, C_GET_MEMBER_CONTENTS, C_PUT_MEMBER_CONTENTS, C_GET_VERSION_LIST, C_GET_VERSION_LIST_ALL_INFO,
				C_RETRIEVE_FROM_EXTERNAL, C_COPY_TO_EXTERNAL);
	}

	private DataElement abstractDescriptor(DataElement schemaRoot, String name) {
		return _dataStore.createAbstractObjectDescriptor(schemaRoot, name);
	}

	private void commands(DataElement descriptor, String... ids) {
		for (String id : ids) {
			_dataStore.createCommandDescriptor(descriptor, id, getClass().getName(), id);
		}
	}

	/**
	 * Creates the CARMA root element (type, name and value carma.root; source = the miner version).
	 */
	public void load() {
		String version = "7.6.1"; //$NON-NLS-1$
		try {
			version = readProperties(file("carma.properties")).getProperty("minerVersion", version); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			// the default version
		}
		minerVersion6 = version.startsWith("6."); //$NON-NLS-1$
		carmaRoot = _dataStore.createObject(_dataStore.getRoot(), CARMA_ROOT_DESCRIPTOR, CARMA_ROOT_DESCRIPTOR, version);
	}

	// Commands

	protected void handleCommand(DataElement theCommand) throws Exception {
		DataElement status = getCommandStatus(theCommand);
		Map<String, List<DataElement>> args = new LinkedHashMap<String, List<DataElement>>();
		for (int i = 1; i < theCommand.getNestedSize() - 1; i++) {
			DataElement arg = theCommand.get(i).dereference();
			args.computeIfAbsent(arg.getName(), k -> new ArrayList<DataElement>()).add(arg);
		}
		try {
			run(theCommand.getName(), getCommandArgument(theCommand, 0).dereference(), args, status);
		} catch (HostException e) {
			error(status, e.rc, e.getMessage());
		} catch (IOException e) {
			error(status, RC_IO, String.valueOf(e));
		}
	}

	private void run(String command, DataElement subject, Map<String, List<DataElement>> args, DataElement status)
			throws HostException, IOException {
		if (!initialized && !C_INITIALIZE_CARMA.equals(command)) {
			throw new HostException(RC_NOT_INITIALIZED, "CARMA is not initialized"); //$NON-NLS-1$
		}
		if (subject == carmaRoot) {
			runOnRoot(command, args, status);
			return;
		}
		DataElement ram = subject;
		while (ram != null && !ram.isOfType(REPOSITORY_MANAGER_DESCRIPTOR)) {
			ram = ram.getParent();
		}
		if (ram == null) {
			throw new HostException(RC_INVALID, "No CARMA resource: " + subject); //$NON-NLS-1$
		}
		if (subject.isDeleted()) {
			throw new HostException(RC_NOT_FOUND, "The resource was deleted"); //$NON-NLS-1$
		}
		String ramId = ram.getValue();
		File ramFolder = file(RAMS + '/' + checkName(ramId));
		if (!ramFolder.isDirectory()) {
			throw new HostException(RC_NOT_FOUND, "The RAM " + ramId + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Properties ramProperties = readProperties(new File(ramFolder, "ram.properties")); //$NON-NLS-1$
		if (list(ramProperties.getProperty("unsupported")).contains(command)) { //$NON-NLS-1$
			throw new HostException(RC_UNSUPPORTED, "The RAM " + ramId + " does not support " + command); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (C_INITIALIZE_RAM.equals(command)) {
			initializedRams.add(ramId);
			return;
		}
		// the custom action framework is read before the RAM is initialized (its connect parameters)
		if (C_GET_CUSTOM_ACTIONS.equals(command)) {
			getCustomActions(ram, ramProperties);
			return;
		}
		if (!initializedRams.contains(ramId)) {
			throw new HostException(RC_NOT_INITIALIZED, "The RAM " + ramId + " is not initialized"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (C_TERMINATE_RAM.equals(command)) {
			initializedRams.remove(ramId);
		} else if (C_PERFORM_ACTION.equals(command)) {
			performAction(subject, ramId, ramProperties, args, status);
		} else if (C_CREATE_TEMP_ELEMENT.equals(command)) {
			createTempElement(subject, ramId, args);
		} else if (C_GET_REPOSITORY_INSTANCES.equals(command) || C_GET_REPOSITORY_INSTANCES_ALL_INFO.equals(command)) {
			getRepositoryInstances(ram, ramFolder, args, C_GET_REPOSITORY_INSTANCES_ALL_INFO.equals(command));
		} else {
			runOnResource(command, subject, ramId, args, status);
		}
	}

	private void runOnRoot(String command, Map<String, List<DataElement>> args, DataElement status) throws IOException {
		if (C_INITIALIZE_CARMA.equals(command)) {
			String cp = arg(args, CODEPAGE_KEY);
			if (cp != null && cp.length() > 0) {
				codepage = cp;
			}
			initialized = true;
		} else if (C_TERMINATE_CARMA.equals(command)) {
			initialized = false;
			initializedRams.clear();
		} else if (C_GET_REPOSITORY_MANAGERS.equals(command)) {
			getRepositoryManagers();
		} else if (C_GET_COMPARE_CONFIG.equals(command)) {
			getCompareConfig(status);
		}
	}

	private void runOnResource(String command, DataElement subject, String ramId, Map<String, List<DataElement>> args,
			DataElement status) throws HostException, IOException {
		File file = resourceFile(ramId, subject);
		File content = subject.isOfType(CARMA_VERSION_DESCRIPTOR) ? versionFile(subject, file) : file;
		if (!content.exists()) {
			throw new HostException(RC_NOT_FOUND, subject.getValue() + " does not exist"); //$NON-NLS-1$
		}
		File infoFile = infoFile(subject, file);
		boolean version = subject.isOfType(CARMA_VERSION_DESCRIPTOR);
		if (C_GET_MEMBER_INFO.equals(command)) {
			fillMemberInfo(subject, readProperties(infoFile), Arrays.asList(requiredArg(args, METADATA_KEY_KEY)));
		} else if (C_GET_ALL_MEMBER_INFO.equals(command)) {
			fillMemberInfo(subject, readProperties(infoFile), null);
		} else if (C_GET_CONTAINER_CONTENTS.equals(command) || C_GET_CONTAINER_CONTENTS_WITH_KEY.equals(command)) {
			getContainerContents(subject, file, args, C_GET_CONTAINER_CONTENTS_WITH_KEY.equals(command));
		} else if (C_GET_MEMBER_CONTENTS.equals(command)) {
			getMemberContents(subject, content, infoFile, infoFile(null, file), args);
		} else if (C_COPY_TO_EXTERNAL.equals(command)) {
			File external = externalFile(requiredArg(args, TARGET_LOC_KEY));
			external.getParentFile().mkdirs();
			Files.copy(content.toPath(), external.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else if (version) {
			throw new HostException(RC_INVALID, "A version cannot be changed: " + command); //$NON-NLS-1$
		} else if (C_GET_VERSION_LIST.equals(command) || C_GET_VERSION_LIST_ALL_INFO.equals(command)) {
			getVersionList(subject, file, args, C_GET_VERSION_LIST_ALL_INFO.equals(command));
		} else if (C_SET_MEMBER_INFO.equals(command)) {
			String key = requiredArg(args, METADATA_KEY_KEY);
			Properties info = readProperties(infoFile);
			String value = arg(args, METADATA_VALUE_KEY);
			info.setProperty(key, value == null ? "" : value); //$NON-NLS-1$
			writeProperties(infoFile, info);
			fillMemberInfo(subject, info, Arrays.asList(key));
		} else if (C_PUT_MEMBER_CONTENTS.equals(command)) {
			putMemberContents(subject, file, infoFile, args);
		} else if (C_RETRIEVE_FROM_EXTERNAL.equals(command)) {
			File external = externalFile(requiredArg(args, TARGET_LOC_KEY));
			if (!external.isFile()) {
				throw new HostException(RC_NOT_FOUND, "The external location " + arg(args, TARGET_LOC_KEY) + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			Files.copy(external.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else if (C_LOCK.equals(command) || C_UNLOCK.equals(command) || C_CHECKOUT.equals(command)
				|| C_CHECKIN.equals(command)) {
			changeLock(command, subject, file, infoFile);
		} else if (C_DELETE.equals(command)) {
			delete(subject, file, "1".equals(arg(args, FORCE_FLAG_KEY))); //$NON-NLS-1$
		} else if (C_CREATE_MEMBER.equals(command) || C_CREATE_CONTAINER.equals(command)) {
			create(subject, file, args, status, C_CREATE_MEMBER.equals(command));
		}
	}

	/**
	 * One element per folder of rams/ under the CARMA root; its source is version|level|description|uniqueId.
	 */
	private void getRepositoryManagers() throws IOException {
		File[] folders = listFiles(file(RAMS), true);
		dropVanished(carmaRoot, folders, null);
		for (File folder : folders) {
			Properties p = readProperties(new File(folder, "ram.properties")); //$NON-NLS-1$
			DataElement ram = ensureResource(carmaRoot, REPOSITORY_MANAGER_DESCRIPTOR, folder.getName());
			ram.setAttribute(DE.A_NAME, p.getProperty("name", folder.getName())); //$NON-NLS-1$
			ram.setAttribute(DE.A_SOURCE, SourceProcessor.escapeSeperator(p.getProperty("version")) + SOURCE_SEPERATOR //$NON-NLS-1$
					+ SourceProcessor.escapeSeperator(p.getProperty("level")) + SOURCE_SEPERATOR //$NON-NLS-1$
					+ SourceProcessor.escapeSeperator(p.getProperty("description")) + SOURCE_SEPERATOR //$NON-NLS-1$
					+ SourceProcessor.escapeSeperator(p.getProperty("uniqueId"))); //$NON-NLS-1$
		}
	}

	/**
	 * RAM[1]: the built-in search action (unless the RAM refuses C_PERFORM_ACTION); RAM[2]: the fields of
	 * ram.properties.
	 */
	private void getCustomActions(DataElement ram, Properties ramProperties) {
		DataElement actions = clear(ram.get(ACTION_CONTAINER_POSITION));
		if (!list(ramProperties.getProperty("unsupported")).contains(C_PERFORM_ACTION)) { //$NON-NLS-1$
			DataElement action = createResource(actions, CUSTOM_ACTION_DESCRIPTOR, "Search", SEARCH_ACTION_ID, //$NON-NLS-1$
					"false|" + SourceProcessor.escapeSeperator("Counts the lines that contain a text")); //$NON-NLS-1$ //$NON-NLS-2$
			createItem(action.get(CUSTOM_PARAMETER_CONTAINER_POSITION), CUSTOM_PARAMETER_DESCRIPTOR, "Text", "000", //$NON-NLS-1$ //$NON-NLS-2$
					"Text to search for|STRING|72|Text||false"); //$NON-NLS-1$
			createItem(action.get(CUSTOM_RETURN_CONTAINER_POSITION), CUSTOM_RETURN_DESCIPTOR, "Lines", "000", //$NON-NLS-1$ //$NON-NLS-2$
					"Number of lines that contain the text|INT|10"); //$NON-NLS-1$
			createItem(action.get(CUSTOM_RETURN_CONTAINER_POSITION), CUSTOM_RETURN_DESCIPTOR, "Members", "001", //$NON-NLS-1$ //$NON-NLS-2$
					"Number of members that contain the text|INT|10"); //$NON-NLS-1$
		}
		if (!list(ramProperties.getProperty("unsupported")).contains(C_PERFORM_ACTION)) { //$NON-NLS-1$
			List<String> offered = list(ramProperties.getProperty("actions")); //$NON-NLS-1$
			String yesNo = "|STRING|1|%s|N|false"; //$NON-NLS-1$
			if (offered.contains(EXTRACT_DEPENDENCIES_ACTION_ID)) {
				DataElement action = memberAction(actions, "Extract Dependencies", EXTRACT_DEPENDENCIES_ACTION_ID, //$NON-NLS-1$
						"Copies the members the member copies to the data set <instance>.COPYLIB", //$NON-NLS-1$
						"The copies, comma separated"); //$NON-NLS-1$
				createItem(action.get(CUSTOM_PARAMETER_CONTAINER_POSITION), CUSTOM_PARAMETER_DESCRIPTOR, "Indirect", "000", //$NON-NLS-1$ //$NON-NLS-2$
						"Also the members those members copy (Y/N)" + String.format(yesNo, "Indirect")); //$NON-NLS-1$ //$NON-NLS-2$
				createItem(action.get(CUSTOM_PARAMETER_CONTAINER_POSITION), CUSTOM_PARAMETER_DESCRIPTOR, "Replace", "001", //$NON-NLS-1$ //$NON-NLS-2$
						"Replace the copies already there (Y/N)" + String.format(yesNo, "Replace")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (offered.contains(SYSLIB_ACTION_ID)) {
				memberAction(actions, "SYSLIB", SYSLIB_ACTION_ID, "The libraries the member's copies are extracted to", //$NON-NLS-1$ //$NON-NLS-2$
						"The libraries, comma separated"); //$NON-NLS-1$
			}
			if (offered.contains(LIST_DEPENDENCIES_ACTION_ID)) {
				DataElement action = memberAction(actions, "List Dependencies", LIST_DEPENDENCIES_ACTION_ID, //$NON-NLS-1$
						"Lists the members the member copies", "The member ids, comma separated"); //$NON-NLS-1$ //$NON-NLS-2$
				createItem(action.get(CUSTOM_PARAMETER_CONTAINER_POSITION), CUSTOM_PARAMETER_DESCRIPTOR, "Indirect", "000", //$NON-NLS-1$ //$NON-NLS-2$
						"Also the members those members copy (Y/N)" + String.format(yesNo, "Indirect")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (offered.contains(PRINT_ACTION_ID)) {
				memberAction(actions, "Print", PRINT_ACTION_ID, //$NON-NLS-1$
						"Prints the member into the sequential data set <instance>.LISTING.<member>", "The data set"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		DataElement fields = clear(ram.get(FIELD_CONTAINER_POSITION));
		for (String key : new TreeMap<Object, Object>(ramProperties).keySet().toArray(new String[0])) {
			if (key.startsWith("field.")) { //$NON-NLS-1$
				String[] parts = ramProperties.getProperty(key).split(SOURCE_SEPERATOR_REGEX, -1);
				StringBuilder source = new StringBuilder();
				for (int i = 1; i < parts.length; i++) {
					source.append(i > 1 ? SOURCE_SEPERATOR : "").append(i == 2 || i == 3 ? parts[i] : SourceProcessor.escapeSeperator(parts[i])); //$NON-NLS-1$
				}
				createItem(fields, CUSTOM_FIELD_DESCRIPTOR, parts[0], key.substring(6), source.toString());
			}
		}
	}

	private DataElement memberAction(DataElement actions, String name, String id, String description, String returned) {
		DataElement action = createResource(actions, CUSTOM_ACTION_DESCRIPTOR, name, id, "false|" + SourceProcessor.escapeSeperator(description)); //$NON-NLS-1$
		createItem(action.get(CUSTOM_RETURN_CONTAINER_POSITION), CUSTOM_RETURN_DESCIPTOR, name, "000", //$NON-NLS-1$
				SourceProcessor.escapeSeperator(returned) + "|STRING|1024"); //$NON-NLS-1$
		return action;
	}

	/**
	 * The search action: counts the lines (in the CARMA codepage) that contain parameter 000 in the members of the
	 * subject (a member, a version, a container or instance with everything below it, or every instance of a RAM).
	 * Return values: 000 the number of lines, 001 the number of members with such a line.
	 */
	private void performAction(DataElement subject, String ramId, Properties ramProperties, Map<String, List<DataElement>> args,
			DataElement status) throws HostException, IOException {
		String actionId = requiredArg(args, ACTION_ID_KEY);
		if (list(ramProperties.getProperty("actions")).contains(actionId)) { //$NON-NLS-1$
			performMemberAction(subject, ramId, ramProperties, actionId, args, status);
			return;
		}
		if (!SEARCH_ACTION_ID.equals(actionId)) {
			throw new HostException(RC_UNSUPPORTED, "The action " + actionId + " is not supported"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String text = requiredArg(args, "000"); //$NON-NLS-1$
		File start;
		if (subject.isOfType(REPOSITORY_MANAGER_DESCRIPTOR)) {
			start = file(RAMS + '/' + ramId + '/' + INSTANCES);
		} else {
			start = resourceFile(ramId, subject);
			if (subject.isOfType(CARMA_VERSION_DESCRIPTOR)) {
				start = versionFile(subject, start);
			}
		}
		if (!start.exists()) {
			throw new HostException(RC_NOT_FOUND, subject.getValue() + " does not exist"); //$NON-NLS-1$
		}
		List<File> members = new ArrayList<File>();
		collectMembers(start, members);
		Charset charset = charset(codepage);
		int lines = 0;
		int found = 0;
		for (File member : members) {
			int count = 0;
			for (String line : new String(Files.readAllBytes(member.toPath()), charset).split("\n")) { //$NON-NLS-1$
				if (line.contains(text)) {
					count++;
				}
			}
			lines += count;
			found += count > 0 ? 1 : 0;
		}
		returnValue(status, "000", String.valueOf(lines)); //$NON-NLS-1$
		returnValue(status, "001", String.valueOf(found)); //$NON-NLS-1$
	}

	/**
	 * The actions of an Endevor RAM on a member of instance I. The dependencies of a member are the members its COPY
	 * statements name, found in its container or else anywhere in I (with Indirect = Y also theirs). 101 copies them
	 * to I.COPYLIB(name) (an existing copy only with Replace = Y) and returns those locations; 102 returns the RAM's
	 * syslib, else I.COPYLIB;
	 * 103 returns the dependencies' member ids; 118 writes the member with line numbers into the sequential data set
	 * I.LISTING.member and returns its name.
	 */
	private void performMemberAction(DataElement subject, String ramId, Properties ramProperties, String actionId,
			Map<String, List<DataElement>> args, DataElement status) throws HostException, IOException {
		File file = resourceFile(ramId, subject);
		if (!subject.isOfType(CARMA_MEMBER_DESCRIPTOR) || !file.isFile()) {
			throw new HostException(RC_INVALID, "The action " + actionId + " needs a member: " + subject.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String instanceName = subject.getValue().substring(0, subject.getValue().indexOf('/'));
		String instance = instanceName.toUpperCase(Locale.ENGLISH);
		Charset charset = charset(codepage);
		String library = instance + ".COPYLIB"; //$NON-NLS-1$
		if (SYSLIB_ACTION_ID.equals(actionId)) {
			returnValue(status, "000", ramProperties.getProperty("syslib", library)); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (PRINT_ACTION_ID.equals(actionId)) {
			String listing = instance + ".LISTING." + file.getName().toUpperCase(Locale.ENGLISH); //$NON-NLS-1$
			StringBuilder text = new StringBuilder();
			int number = 0;
			for (String line : new String(Files.readAllBytes(file.toPath()), charset).split("\n")) { //$NON-NLS-1$
				text.append(String.format("%06d %s\n", ++number, line)); //$NON-NLS-1$
			}
			File external = externalFile(listing);
			external.getParentFile().mkdirs();
			Files.write(external.toPath(), text.toString().getBytes(charset));
			returnValue(status, "000", listing); //$NON-NLS-1$
		} else {
			File instances = file(RAMS + '/' + ramId + '/' + INSTANCES);
			List<File> dependencies = new ArrayList<File>();
			collectDependencies(file, new File(instances, instanceName), "Y".equalsIgnoreCase(arg(args, "000")), charset, dependencies); //$NON-NLS-1$ //$NON-NLS-2$
			List<String> items = new ArrayList<String>();
			for (File dependency : dependencies) {
				if (LIST_DEPENDENCIES_ACTION_ID.equals(actionId)) {
					items.add(instances.toPath().relativize(dependency.toPath()).toString().replace(File.separatorChar, '/'));
				} else {
					String location = library + '(' + dependency.getName().toUpperCase(Locale.ENGLISH) + ')';
					File copy = externalFile(location);
					if (!copy.exists() || "Y".equalsIgnoreCase(arg(args, "001"))) { //$NON-NLS-1$ //$NON-NLS-2$
						copy.getParentFile().mkdirs();
						Files.copy(dependency.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					items.add(location);
				}
			}
			returnValue(status, "000", String.join(",", items)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void collectDependencies(File member, File instance, boolean indirect, Charset charset, List<File> found)
			throws IOException {
		Matcher m = COPY_STATEMENT.matcher(new String(Files.readAllBytes(member.toPath()), charset));
		while (m.find()) {
			File dependency = findMember(member.getParentFile(), m.group(1));
			if (dependency == null) {
				List<File> members = new ArrayList<File>();
				collectMembers(instance, members);
				for (File candidate : members) {
					dependency = dependency == null && candidate.getName().equalsIgnoreCase(m.group(1)) ? candidate : dependency;
				}
			}
			if (dependency != null && !found.contains(dependency) && !dependency.equals(member)) {
				found.add(dependency);
				if (indirect) {
					collectDependencies(dependency, instance, true, charset, found);
				}
			}
		}
	}

	private static File findMember(File folder, String name) {
		for (File file : listFiles(folder, false)) {
			if (file.getName().equalsIgnoreCase(name)) {
				return file;
			}
		}
		return null;
	}

	private void collectMembers(File file, List<File> members) {
		if (file.isFile()) {
			members.add(file);
		} else {
			for (File child : listFiles(file, null)) {
				collectMembers(child, members);
			}
		}
	}

	/**
	 * RAM[0] gets an element for each instance folder matching FILTER, and loses those whose folder is gone; RAM[3]
	 * gets the filter element (named FILTER) with references to the matches. Member info: all of it for
	 * ..._ALL_INFO, else the METADATA_KEY keys.
	 */
	private void getRepositoryInstances(DataElement ram, File ramFolder, Map<String, List<DataElement>> args, boolean allInfo)
			throws HostException, IOException {
		String filter = arg(args, FILTER_KEY);
		Pattern pattern = glob(filter);
		File[] folders = listFiles(new File(ramFolder, INSTANCES), true);
		DataElement instances = ram.get(INSTANCE_CONTAINER_POSITION);
		dropVanished(instances, folders, minerVersion6 ? pattern : null);
		List<DataElement> matches = new ArrayList<DataElement>();
		for (File folder : folders) {
			if (pattern.matcher(folder.getName()).matches()) {
				DataElement instance = ensureResource(instances, REPOSITORY_INSTANCE_DESCRIPTOR, folder.getName());
				fillRequestedInfo(instance, infoFile(instance, folder), args, allInfo);
				matches.add(instance);
			}
		}
		if (!minerVersion6) {
			setFilter(ram.get(RAM_FILTER_CONTAINER_POSITION), filter, matches);
		}
	}

	/**
	 * subject[1] gets an element for each entry of the folder matching FILTER (a sub-folder is a container, a file a
	 * member) and loses those whose entry is gone; subject[3] gets the filter element with references to the
	 * matches. With ..._WITH_KEY each match's member info is filled: the METADATA_KEY keys, or all of it.
	 */
	private void getContainerContents(DataElement subject, File folder, Map<String, List<DataElement>> args, boolean withKey)
			throws HostException, IOException {
		if (!folder.isDirectory()) {
			throw new HostException(RC_INVALID, subject.getValue() + " is no container"); //$NON-NLS-1$
		}
		String filter = arg(args, FILTER_KEY);
		Pattern pattern = glob(filter);
		File[] entries = listFiles(folder, null);
		DataElement contents = subject.get(CONTENTS_CONTAINER_POSITION);
		dropVanished(contents, entries, minerVersion6 ? pattern : null);
		List<DataElement> matches = new ArrayList<DataElement>();
		for (File entry : entries) {
			if (pattern.matcher(entry.getName()).matches()) {
				DataElement content = ensureContent(contents, subject.getValue() + '/' + entry.getName(), entry);
				if (withKey) {
					fillRequestedInfo(content, infoFile(content, entry), args, true);
				}
				matches.add(content);
			}
		}
		if (!minerVersion6) {
			setFilter(subject.get(CONTAINER_FILTER_CONTAINER_POSITION), filter, matches);
		}
	}

	/**
	 * member[1] gets one element per stored version (name n, value memberId;n, source n|comment); member info of
	 * each: all of it for ..._ALL_INFO, else the METADATA_KEY keys.
	 */
	private void getVersionList(DataElement member, File file, Map<String, List<DataElement>> args, boolean allInfo)
			throws HostException, IOException {
		DataElement versions = member.get(VERSION_CONTAINER_POSITION);
		File folder = versionsFolder(file);
		List<String> numbers = new ArrayList<String>();
		for (File version : listFiles(folder, false)) {
			if (version.getName().matches("\\d+")) { //$NON-NLS-1$
				numbers.add(version.getName());
			}
		}
		numbers.sort((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		removeDeleted(versions);
		for (int i = 0; i < versions.getNestedSize(); i++) {
			DataElement version = versions.get(i);
			if (!version.isDeleted() && !numbers.contains(versionNumber(version))) {
				_dataStore.deleteObject(versions, version);
			}
		}
		for (String n : numbers) {
			DataElement version = ensureResource(versions, CARMA_VERSION_DESCRIPTOR, member.getValue() + ';' + n);
			File infoFile = new File(folder, n + ".properties"); //$NON-NLS-1$
			version.setAttribute(DE.A_NAME, n);
			version.setAttribute(DE.A_SOURCE, n + SOURCE_SEPERATOR
					+ SourceProcessor.escapeSeperator(readProperties(infoFile).getProperty(COMMENT_KEY, ""))); //$NON-NLS-1$
			fillRequestedInfo(version, infoFile, args, allInfo);
		}
	}

	/**
	 * Writes the member (or version) to carma.arg.location, converted from the mapping's host encoding to its client
	 * encoding unless binary; the subject's source becomes LRECL|RECFM (of a version: its own, else its member's).
	 */
	private void getMemberContents(DataElement subject, File content, File infoFile, File memberInfoFile,
			Map<String, List<DataElement>> args) throws HostException, IOException {
		File location = new File(requiredArg(args, LOCATION_PARAMETER));
		DataElement mapping = requiredArgElement(args, MAPPING_PARAMETER);
		byte[] bytes = Files.readAllBytes(content.toPath());
		if (!Boolean.parseBoolean(mapping.getValue())) {
			bytes = bidi(new String(bytes, charset(encoding(mapping, 0))), mapping, false).getBytes(charset(encoding(mapping, 1)));
		}
		if (location.getParentFile() != null) {
			location.getParentFile().mkdirs();
		}
		Files.write(location.toPath(), bytes);
		Properties info = new Properties(readProperties(memberInfoFile));
		info.putAll(readProperties(infoFile));
		subject.setAttribute(DE.A_SOURCE, info.getProperty(LRECL_KEY, DEFAULT_LRECL) + SOURCE_SEPERATOR
				+ info.getProperty(RECFM_KEY, DEFAULT_RECFM));
	}

	/**
	 * Stores the file uploaded to carma.arg.location as the member, converted from the mapping's client encoding to
	 * its host encoding unless binary. A text record longer than LRECL (LRECL-4 for variable formats) is refused.
	 * LRECL and RECFM, if given, become the member's.
	 */
	private void putMemberContents(DataElement subject, File file, File infoFile, Map<String, List<DataElement>> args)
			throws HostException, IOException {
		String location = requiredArg(args, LOCATION_PARAMETER);
		File upload = _dataStore.resolveRemotePath(location);
		DataElement mapping = requiredArgElement(args, MAPPING_PARAMETER);
		if (!upload.isFile()) {
			throw new HostException(RC_NOT_FOUND, "No uploaded file at " + location); //$NON-NLS-1$
		}
		byte[] bytes = Files.readAllBytes(upload.toPath());
		Properties info = readProperties(infoFile);
		String lrecl = arg(args, LRECL_KEY) != null ? arg(args, LRECL_KEY) : info.getProperty(LRECL_KEY, DEFAULT_LRECL);
		String recfm = arg(args, RECFM_KEY) != null ? arg(args, RECFM_KEY) : info.getProperty(RECFM_KEY, DEFAULT_RECFM);
		if (!Boolean.parseBoolean(mapping.getValue())) {
			Charset host = charset(encoding(mapping, 0));
			String text = bidi(new String(bytes, charset(encoding(mapping, 1))), mapping, true);
			checkRecords(text, host, lrecl, recfm);
			bytes = text.getBytes(host);
		}
		Files.write(file.toPath(), bytes);
		upload.delete();
		if (arg(args, LRECL_KEY) != null || arg(args, RECFM_KEY) != null) {
			info.setProperty(LRECL_KEY, lrecl);
			info.setProperty(RECFM_KEY, recfm);
			writeProperties(infoFile, info);
		}
		subject.setAttribute(DE.A_SOURCE, lrecl + SOURCE_SEPERATOR + recfm);
	}

	private void checkRecords(String text, Charset host, String lrecl, String recfm) throws HostException {
		int max;
		try {
			max = Integer.parseInt(lrecl.trim());
		} catch (NumberFormatException e) {
			throw new HostException(RC_INVALID, "Bad LRECL " + lrecl); //$NON-NLS-1$
		}
		if (recfm.toUpperCase().startsWith("V")) { //$NON-NLS-1$
			max -= 4;
		} else if (!recfm.toUpperCase().startsWith("F")) { //$NON-NLS-1$
			return;
		}
		String[] records = text.split("\n", -1); //$NON-NLS-1$
		for (int i = 0; i < records.length; i++) {
			String record = records[i].endsWith("\r") ? records[i].substring(0, records[i].length() - 1) : records[i]; //$NON-NLS-1$
			if (record.getBytes(host).length > max) {
				throw new HostException(RC_INVALID, "Record " + (i + 1) + " is longer than " + max + " bytes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

	/**
	 * C_LOCK: unlocked to LOCKED; C_CHECKOUT: unlocked to CHECKED_OUT; C_UNLOCK: locked or checked out to unlocked;
	 * C_CHECKIN: checked out to unlocked, storing the member as a new version (comment "Checked in").
	 */
	private void changeLock(String command, DataElement subject, File file, File infoFile) throws HostException, IOException {
		Properties info = readProperties(infoFile);
		String state = info.getProperty(LOCK_KEY);
		if (C_LOCK.equals(command) || C_CHECKOUT.equals(command)) {
			if (state != null) {
				throw new HostException(RC_CONFLICT, subject.getValue() + " is " + state); //$NON-NLS-1$
			}
			info.setProperty(LOCK_KEY, C_LOCK.equals(command) ? LOCKED : CHECKED_OUT);
		} else {
			if (C_UNLOCK.equals(command) ? state == null : !CHECKED_OUT.equals(state)) {
				throw new HostException(RC_CONFLICT, subject.getValue() + " is not " + (C_UNLOCK.equals(command) ? LOCKED : CHECKED_OUT)); //$NON-NLS-1$
			}
			info.remove(LOCK_KEY);
			if (C_CHECKIN.equals(command) && file.isFile()) {
				File folder = versionsFolder(file);
				int n = 1;
				for (File version : listFiles(folder, false)) {
					if (version.getName().matches("\\d+")) { //$NON-NLS-1$
						n = Math.max(n, Integer.parseInt(version.getName()) + 1);
					}
				}
				folder.mkdirs();
				Files.copy(file.toPath(), new File(folder, String.valueOf(n)).toPath());
				Properties versionInfo = new Properties();
				versionInfo.setProperty(COMMENT_KEY, "Checked in"); //$NON-NLS-1$
				versionInfo.setProperty(LRECL_KEY, info.getProperty(LRECL_KEY, DEFAULT_LRECL));
				versionInfo.setProperty(RECFM_KEY, info.getProperty(RECFM_KEY, DEFAULT_RECFM));
				writeProperties(new File(folder, n + ".properties"), versionInfo); //$NON-NLS-1$
			}
		}
		writeProperties(infoFile, info);
	}

	/**
	 * Deletes the file or folder (a folder with entries only with FORCE=1) with its member info and versions; the
	 * element and the filter references to it are deleted.
	 */
	private void delete(DataElement subject, File file, boolean force) throws HostException, IOException {
		if (file.isDirectory() && listFiles(file, null).length > 0 && !force) {
			throw new HostException(RC_CONFLICT, subject.getValue() + " is not empty"); //$NON-NLS-1$
		}
		deleteFile(file);
		deleteFile(infoFile(subject, file));
		deleteFile(versionsFolder(file));
		DataElement owner = subject.getParent().getParent();
		DataElement filters = owner.get(CONTAINER_FILTER_CONTAINER_POSITION);
		for (int i = 0; filters != null && i < filters.getNestedSize(); i++) {
			DataElement filter = filters.get(i);
			for (int j = 0; j < filter.getNestedSize(); j++) {
				if (filter.get(j).dereference() == subject) {
					_dataStore.deleteObject(filter, filter.get(j));
				}
			}
		}
		_dataStore.deleteObject(subject.getParent(), subject);
	}

	/**
	 * Creates the file (LRECL 80, RECFM FB) or folder NAME in the subject; PARENTID must be blank for an instance,
	 * the subject's id for a container. Return values MEMBERID and NAME, for a member also LRECL and RECFM.
	 */
	private void create(DataElement subject, File folder, Map<String, List<DataElement>> args, DataElement status, boolean member)
			throws HostException, IOException {
		String name = checkName(requiredArg(args, NAME_KEY));
		String parentId = arg(args, PARENT_ID_KEY);
		boolean instance = subject.isOfType(REPOSITORY_INSTANCE_DESCRIPTOR);
		if (parentId == null || !(instance ? parentId.trim().isEmpty() : parentId.equals(subject.getValue()))) {
			throw new HostException(RC_INVALID, "PARENTID " + parentId + " does not name " + subject.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!folder.isDirectory()) {
			throw new HostException(RC_INVALID, subject.getValue() + " is no container"); //$NON-NLS-1$
		}
		File file = new File(folder, name);
		if (file.exists()) {
			throw new HostException(RC_CONFLICT, name + " exists already in " + subject.getValue()); //$NON-NLS-1$
		}
		String memberId = subject.getValue() + '/' + name;
		if (member) {
			file.createNewFile();
			Properties info = new Properties();
			info.setProperty(LRECL_KEY, DEFAULT_LRECL);
			info.setProperty(RECFM_KEY, DEFAULT_RECFM);
			writeProperties(infoFile(null, file), info);
		} else if (!file.mkdir()) {
			throw new HostException(RC_IO, "Cannot create " + memberId); //$NON-NLS-1$
		}
		ensureContent(subject.get(CONTENTS_CONTAINER_POSITION), memberId, file);
		returnValue(status, MEMBER_ID_KEY, memberId);
		returnValue(status, NAME_KEY, name);
		if (member) {
			returnValue(status, LRECL_KEY, DEFAULT_LRECL);
			returnValue(status, RECFM_KEY, DEFAULT_RECFM);
		}
	}

	/**
	 * Creates an element for a resource that exists on disk but has none yet: on a RAM an instance (in RAM[4]), on an
	 * instance or container a container, member or version below it (in subject[2]).
	 */
	private void createTempElement(DataElement subject, String ramId, Map<String, List<DataElement>> args)
			throws HostException, IOException {
		String type = requiredArg(args, TEMP_TYPE_PARAMETER);
		String id = requiredArg(args, TEMP_ID_PARAMETER);
		String name = arg(args, TEMP_NAME_PARAMETER);
		DataElement temp;
		File file;
		if (subject.isOfType(REPOSITORY_MANAGER_DESCRIPTOR)) {
			if (!REPOSITORY_INSTANCE_DESCRIPTOR.equals(type)) {
				throw new HostException(RC_INVALID, "A RAM holds no " + type); //$NON-NLS-1$
			}
			file = file(RAMS + '/' + ramId + '/' + INSTANCES + '/' + checkName(id));
			temp = subject.get(RAM_TEMP_CONTAINER_POSITION);
		} else {
			if (!id.startsWith(subject.getValue() + '/') || !(CARMA_CONTAINER_DESCRIPTOR.equals(type)
					|| CARMA_MEMBER_DESCRIPTOR.equals(type) || CARMA_VERSION_DESCRIPTOR.equals(type) && id.indexOf(';') > 0)) {
				throw new HostException(RC_INVALID, subject.getValue() + " holds no " + type + ' ' + id); //$NON-NLS-1$
			}
			file = resourceFile(ramId, CARMA_VERSION_DESCRIPTOR.equals(type) ? id.substring(0, id.lastIndexOf(';')) : id);
			temp = subject.get(TEMP_POSITION);
		}
		boolean exists = CARMA_MEMBER_DESCRIPTOR.equals(type) ? file.isFile()
				: CARMA_VERSION_DESCRIPTOR.equals(type) ? file.isFile() && new File(versionsFolder(file), id.substring(id.lastIndexOf(';') + 1)).isFile()
						: file.isDirectory();
		if (!exists) {
			throw new HostException(RC_NOT_FOUND, id + " does not exist"); //$NON-NLS-1$
		}
		removeDeleted(temp);
		DataElement element = ensureResource(temp, type, id);
		element.setAttribute(DE.A_NAME, name != null ? name : id.substring(id.lastIndexOf('/') + 1));
		if (CARMA_MEMBER_DESCRIPTOR.equals(type)) {
			Properties info = readProperties(infoFile(element, file));
			element.setAttribute(DE.A_SOURCE, info.getProperty(LRECL_KEY, DEFAULT_LRECL) + SOURCE_SEPERATOR
					+ info.getProperty(RECFM_KEY, DEFAULT_RECFM));
		} else if (CARMA_VERSION_DESCRIPTOR.equals(type)) {
			String n = versionNumber(element);
			element.setAttribute(DE.A_SOURCE, n + SOURCE_SEPERATOR + SourceProcessor.escapeSeperator(
					readProperties(new File(versionsFolder(file), n + ".properties")).getProperty(COMMENT_KEY, ""))); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Status children carma.compare.ram (name = RAM name, value = RAM id) for each RAM with a compare setting, holding
	 * carma.compare.file and carma.compare.meminfo (name = key, value = type, source = date format) items.
	 */
	private void getCompareConfig(DataElement status) throws IOException {
		for (File folder : listFiles(file(RAMS), true)) {
			Properties p = readProperties(new File(folder, "ram.properties")); //$NON-NLS-1$
			if (p.getProperty("compare") == null) { //$NON-NLS-1$
				continue;
			}
			DataElement ram = createItem(status, COMPARE_RAM_ROOT, p.getProperty("name", folder.getName()), folder.getName(), ""); //$NON-NLS-1$ //$NON-NLS-2$
			for (String item : list(p.getProperty("compare"))) { //$NON-NLS-1$
				if ("FILE".equalsIgnoreCase(item)) { //$NON-NLS-1$
					createItem(ram, COMPARE_FILE_COMP, "file", "file", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else {
					String[] parts = item.split(":", 3); //$NON-NLS-1$
					createItem(ram, COMPARE_MEM_COMP, parts[0], parts.length > 1 ? parts[1] : "STRING", parts.length > 2 ? parts[2] : ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	// Elements

	private DataElement createItem(DataElement parent, String type, String name, String value, String source) {
		DataElement element = _dataStore.createObject(parent, type, name, source);
		element.setAttribute(DE.A_VALUE, value);
		return element;
	}

	/**
	 * Creates an element with the fixed containers of its type.
	 */
	private DataElement createResource(DataElement parent, String type, String name, String value, String source) {
		DataElement element = createItem(parent, type, name, value, source);
		String[] containers;
		if (REPOSITORY_MANAGER_DESCRIPTOR.equals(type)) {
			containers = new String[] { REPOSITORY_INSTANCE_CONTAINER_DESCRIPTOR, REPOSITORY_ACTION_CONTAINER_DESCRIPTOR,
					REPOSITORY_FIELD_CONTAINER_DESCRIPTOR, FILTER_CONTENT_CONTAINER_DESCRIPTOR, CARMA_TEMP_DESCRIPTOR };
		} else if (REPOSITORY_INSTANCE_DESCRIPTOR.equals(type) || CARMA_CONTAINER_DESCRIPTOR.equals(type)) {
			containers = new String[] { RESOURCE_MEMBER_INFO_CONTAINER_DESCRIPTOR, RESOURCE_CONTAINER_CONTENTS_CONTAINER_DESCRIPTOR,
					CARMA_TEMP_DESCRIPTOR, FILTER_CONTENT_CONTAINER_DESCRIPTOR };
		} else if (CARMA_MEMBER_DESCRIPTOR.equals(type)) {
			containers = new String[] { RESOURCE_MEMBER_INFO_CONTAINER_DESCRIPTOR, VERSION_CONTAINER_DESCRIPTOR };
		} else if (CARMA_VERSION_DESCRIPTOR.equals(type)) {
			containers = new String[] { RESOURCE_MEMBER_INFO_CONTAINER_DESCRIPTOR };
		} else {
			containers = new String[] { CUSTOM_PARAMETER_CONTAINER_DESCRIPTOR, CUSTOM_RETURN_CONTAINER_DESCRIPTOR };
		}
		for (String container : containers) {
			_dataStore.createObject(element, container, container);
		}
		return element;
	}

	/**
	 * @return the non-deleted element of the type and value in parent, or a new one
	 */
	private DataElement ensureResource(DataElement parent, String type, String value) {
		for (int i = 0; i < parent.getNestedSize(); i++) {
			DataElement element = parent.get(i);
			if (!element.isDeleted() && !element.isReference() && type.equals(element.getType()) && value.equals(element.getValue())) {
				return element;
			}
		}
		return createResource(parent, type, value, value, ""); //$NON-NLS-1$
	}

	/**
	 * @return the element of a folder entry: a container for a folder, a member (source LRECL|RECFM) for a file
	 */
	private DataElement ensureContent(DataElement contents, String memberId, File entry) throws IOException {
		DataElement content = ensureResource(contents, entry.isDirectory() ? CARMA_CONTAINER_DESCRIPTOR : CARMA_MEMBER_DESCRIPTOR, memberId);
		content.setAttribute(DE.A_NAME, entry.getName());
		if (entry.isFile()) {
			Properties info = readProperties(infoFile(content, entry));
			content.setAttribute(DE.A_SOURCE, info.getProperty(LRECL_KEY, DEFAULT_LRECL) + SOURCE_SEPERATOR
					+ info.getProperty(RECFM_KEY, DEFAULT_RECFM));
		}
		return content;
	}

	/**
	 * Deletes the elements of the container whose entry (named by the last part of the value) is not among the
	 * files or has changed kind, or, with a pattern, does not match it. Elements deleted before are dropped.
	 */
	private void dropVanished(DataElement container, File[] files, Pattern pattern) {
		removeDeleted(container);
		for (int i = 0; i < container.getNestedSize(); i++) {
			DataElement element = container.get(i);
			String name = element.getValue().substring(element.getValue().lastIndexOf('/') + 1);
			boolean keep = false;
			for (File file : files) {
				keep |= file.getName().equals(name) && file.isDirectory() != CARMA_MEMBER_DESCRIPTOR.equals(element.getType());
			}
			if (!keep || (pattern != null && !pattern.matcher(name).matches())) {
				_dataStore.deleteObject(container, element);
			}
		}
	}

	/**
	 * The filter element named filter in the filter container gets references to exactly the matches.
	 */
	private void setFilter(DataElement filters, String filter, List<DataElement> matches) {
		removeDeleted(filters);
		DataElement element = null;
		for (int i = 0; i < filters.getNestedSize() && element == null; i++) {
			if (filter.equals(filters.get(i).getName())) {
				element = filters.get(i);
			}
		}
		if (element == null) {
			element = createItem(filters, FILTER_DESCRIPTOR, filter, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		clear(element);
		for (DataElement match : matches) {
			_dataStore.createReference(element, match, FILTER_ITEM_REFERENCE);
		}
	}

	/**
	 * Fills subject[0] with the member info: all of it (keys null: exactly these pairs, sorted by key) or the given
	 * keys (a key without value loses its element).
	 */
	private void fillMemberInfo(DataElement subject, Properties info, Collection<String> keys) {
		DataElement container = subject.get(MEMBER_INFO_CONTAINER_POSITION);
		if (keys == null) {
			clear(container);
			for (Map.Entry<Object, Object> entry : new TreeMap<Object, Object>(info).entrySet()) {
				createItem(container, RESOURCE_MEMBER_INFO_DESCRIPTOR, (String) entry.getKey(), (String) entry.getValue(), ""); //$NON-NLS-1$
			}
			return;
		}
		removeDeleted(container);
		for (String key : keys) {
			for (int i = 0; i < container.getNestedSize(); i++) {
				if (key.equals(container.get(i).getName())) {
					_dataStore.deleteObject(container, container.get(i));
				}
			}
			if (info.getProperty(key) != null) {
				createItem(container, RESOURCE_MEMBER_INFO_DESCRIPTOR, key, info.getProperty(key), ""); //$NON-NLS-1$
			}
		}
		removeDeleted(container);
	}

	private void fillRequestedInfo(DataElement element, File infoFile, Map<String, List<DataElement>> args, boolean all)
			throws IOException {
		List<String> keys = args(args, METADATA_KEY_KEY);
		if (all && keys.isEmpty()) {
			fillMemberInfo(element, readProperties(infoFile), null);
		} else if (!keys.isEmpty()) {
			fillMemberInfo(element, readProperties(infoFile), keys);
		}
	}

	/**
	 * Deletes every nested element and drops them.
	 */
	private DataElement clear(DataElement container) {
		for (int i = 0; i < container.getNestedSize(); i++) {
			_dataStore.deleteObject(container, container.get(i));
		}
		removeDeleted(container);
		return container;
	}

	private static void removeDeleted(DataElement container) {
		List<?> nested = container.getNestedData();
		if (nested != null) {
			nested.removeIf(o -> ((DataElement) o).isDeleted());
		}
	}

	private void returnValue(DataElement status, String key, String value) {
		createItem(status, CARMA_COMMAND_PARAMETER_DESCRIPTOR, key, value, ""); //$NON-NLS-1$
	}

	private void error(DataElement status, int rc, String message) {
		createItem(status, ERROR_STATE, message, String.valueOf(rc), rc == RC_UNSUPPORTED ? UNSUPPORTED : FAILED);
	}

	// Arguments

	private static String arg(Map<String, List<DataElement>> args, String key) {
		List<DataElement> values = args.get(key);
		return values == null ? null : values.get(0).getValue();
	}

	private static List<String> args(Map<String, List<DataElement>> args, String key) {
		List<String> values = new ArrayList<String>();
		for (DataElement element : args.getOrDefault(key, new ArrayList<DataElement>())) {
			values.add(element.getValue());
		}
		return values;
	}

	private static String requiredArg(Map<String, List<DataElement>> args, String key) throws HostException {
		return requiredArgElement(args, key).getValue();
	}

	private static DataElement requiredArgElement(Map<String, List<DataElement>> args, String key) throws HostException {
		List<DataElement> values = args.get(key);
		if (values == null) {
			throw new HostException(RC_INVALID, "Parameter " + key + " is missing"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return values.get(0);
	}

	/**
	 * @param index 0 for the host encoding, 1 for the client encoding, of a mapping's source hostEncoding|clientEncoding
	 */
	private static String encoding(DataElement mapping, int index) {
		String[] parts = mapping.getSource().split(SOURCE_SEPERATOR_REGEX, -1);
		return parts.length > index ? SourceProcessor.unescapeSeperator(parts[index]) : ""; //$NON-NLS-1$
	}

	/**
	 * Converts each line of a text between the bidi layouts of a mapping's source, if it gives them after its encodings
	 * (|local layout|host layout, each the names of its BidiFlags): on download from the host's layout to the local
	 * one, kept in visual order where the client makes smart logical text of it (a visual host, an implicit
	 * left-to-right local side); on upload back to the host's layout, without the LRM and RLM marks of smart logical
	 * text when the host keeps visual text.
	 */
	private static String bidi(String text, DataElement mapping, boolean upload) throws HostException {
		if (encoding(mapping, 3).isEmpty()) {
			return text;
		}
		BidiFlagSet local = layout(encoding(mapping, 2));
		BidiFlagSet host = layout(encoding(mapping, 3));
		boolean visualHost = host.getType() == BidiFlag.TYPE_VISUAL;
		if (!upload && visualHost && local.getType() == BidiFlag.TYPE_IMPLICIT && local.getOrientation() == BidiFlag.ORIENTATION_LTR) {
			local.setOneFlag(BidiFlag.TYPE_VISUAL);
		}
		StringBuilder result = new StringBuilder();
		for (String line : text.split("\n", -1)) { //$NON-NLS-1$
			String converted = new BidiText(upload ? local : host, line).transform(upload ? host : local).toString();
			result.append(upload && visualHost ? converted.replaceAll("[\u200e\u200f]", "") : converted).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result.substring(0, result.length() - 1);
	}

	private static BidiFlagSet layout(String flagNames) throws HostException {
		BidiFlagSet layout = new BidiFlagSet();
		try {
			for (String name : list(flagNames)) {
				layout.setOneFlag((BidiFlag) BidiFlag.class.getField(name).get(null));
			}
		} catch (ReflectiveOperationException e) {
			throw new HostException(RC_INVALID, "Unknown bidi layout " + flagNames); //$NON-NLS-1$
		}
		return layout;
	}

	private static List<String> list(String commaSeparated) {
		List<String> items = new ArrayList<String>();
		if (commaSeparated != null) {
			for (String item : commaSeparated.split(",")) { //$NON-NLS-1$
				if (item.trim().length() > 0) {
					items.add(item.trim());
				}
			}
		}
		return items;
	}

	/**
	 * @return a case-insensitive pattern for a filter with the wildcards * and ?; an empty filter matches all
	 */
	private static Pattern glob(String filter) {
		if (filter == null || filter.trim().isEmpty()) {
			return Pattern.compile(".*"); //$NON-NLS-1$
		}
		StringBuilder regex = new StringBuilder();
		for (char c : filter.trim().toCharArray()) {
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
	}

	private static Charset charset(String name) throws HostException {
		try {
			return Charset.forName(name.trim());
		} catch (RuntimeException e) {
			throw new HostException(RC_INVALID, "Unknown codepage " + name); //$NON-NLS-1$
		}
	}

	// Files

	private File file(String path) {
		return _dataStore.resolveRemotePath(path);
	}

	/**
	 * @return the file of an instance, container or member element (for a version: of its member)
	 */
	private File resourceFile(String ramId, DataElement element) throws HostException {
		String id = element.getValue();
		if (element.isOfType(CARMA_VERSION_DESCRIPTOR)) {
			id = id.substring(0, Math.max(0, id.lastIndexOf(';')));
		}
		return resourceFile(ramId, id);
	}

	private File resourceFile(String ramId, String id) throws HostException {
		for (String part : id.split("/", -1)) { //$NON-NLS-1$
			checkName(part);
		}
		return file(RAMS + '/' + ramId + '/' + INSTANCES + '/' + id);
	}

	/**
	 * @return the name, if it names a file of a folder that is no member info folder and stays in that folder
	 */
	private static String checkName(String name) throws HostException {
		if (name.isEmpty() || name.equals(".") || name.equals("..") || name.equals(CARMA_FOLDER) || name.contains("/") //$NON-NLS-1$ //$NON-NLS-2$
				|| name.contains("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
			throw new HostException(RC_INVALID, "Bad name: " + name); //$NON-NLS-1$
		}
		return name;
	}

	private static String versionNumber(DataElement version) {
		return version.getValue().substring(version.getValue().lastIndexOf(';') + 1);
	}

	private static File versionsFolder(File file) {
		return new File(file.getParentFile(), CARMA_FOLDER + '/' + file.getName() + ".versions"); //$NON-NLS-1$
	}

	private static File versionFile(DataElement version, File file) {
		return new File(versionsFolder(file), versionNumber(version));
	}

	/**
	 * @return the member info file of a resource (element may be null for a member or container)
	 */
	private static File infoFile(DataElement element, File file) {
		if (element != null && element.isOfType(CARMA_VERSION_DESCRIPTOR)) {
			return new File(versionsFolder(file), versionNumber(element) + ".properties"); //$NON-NLS-1$
		}
		return new File(file.getParentFile(), CARMA_FOLDER + '/' + file.getName() + ".properties"); //$NON-NLS-1$
	}

	/**
	 * @return the file of an external location DSN(MEM) (external/DSN/MEM) or DSN (external/DSN)
	 */
	private File externalFile(String location) throws HostException {
		Matcher m = Pattern.compile("([^()]+)\\(([^()]+)\\)").matcher(location.trim()); //$NON-NLS-1$
		if (m.matches()) {
			return file("external/" + checkName(m.group(1)) + '/' + checkName(m.group(2))); //$NON-NLS-1$
		}
		return file("external/" + checkName(location.trim())); //$NON-NLS-1$
	}

	/**
	 * @param folders true for the sub-folders, false for the files, null for both
	 * @return the entries of a folder, sorted by name, without its member info folder
	 */
	private static File[] listFiles(File folder, Boolean folders) {
		File[] files = folder.listFiles(f -> !f.getName().equals(CARMA_FOLDER) && (folders == null || f.isDirectory() == folders));
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private static void deleteFile(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		Files.deleteIfExists(file.toPath());
	}

	private static Properties readProperties(File file) throws IOException {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				properties.load(in);
			}
		}
		return properties;
	}

	private static void writeProperties(File file, Properties properties) throws IOException {
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			properties.store(out, null);
		}
	}
}
