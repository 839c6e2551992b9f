/*
 * Runs repository operations (lock, check-in, delete, custom actions, member info, version lists,
 * container listings, content download and upload, member and container creation) against a remote
 * CARMA system. Each operation sends a named command through the inherited executeCommand or the
 * subsystem's uploadFile. Most methods add their own keys to the caller's parameters map, creating
 * one when null, and give the command a SubProgressMonitor slice of their task. They then return
 * the command's return values, or walk the returned DataElement tree into model objects. Container
 * lookups that find an unexpected shape raise InvalidObjectTypeException, which the public methods
 * log and rethrow as CoreException with their own status codes.
 */
package com.ibm.carma.client.transport.datastore;

import com.ibm.carma.CARMAException;
import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.client.ClientPlugin;
import com.ibm.carma.client.subsystem.CARMASubSystem;
import com.ibm.carma.client.subsystem.CommandReturn;
import com.ibm.carma.client.transport.datastore.filesystem.CARMAMemberHandler;
import com.ibm.carma.client.transport.datastore.model.DataStoreCARMARepresentation;
import com.ibm.carma.model.CARMAContainer;
import com.ibm.carma.model.CARMAContent;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAResource;
import com.ibm.carma.model.CustomActionAccepter;
import com.ibm.carma.model.ModelFactory;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.RepositoryInstance;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.CARMAMemberVersionComparator;
import com.ibm.carma.rse.util.SourceProcessor;
import com.ibm.carma.transport.CARMANotConnectedException;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.internal.CARMAInputStream;
import com.ibm.carma.transport.internal.ContentsReturn;
import com.ibm.carma.transport.internal.FileTransferMapping;
import com.ibm.carma.transport.internal.RepositoryTransport;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.common.logging.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;

/**
 * The remote system (_system) and executeCommand come from the superclass. This class supplies the
 * repository-instance element for those calls through getAssociatedElement and
 * setAssociatedElement.
 */
public class DatastoreRepositoryTransport extends DataStoreCommandExecutor implements
		RepositoryTransport {

	/*
	 * Map backed by a TreeMap whose keys are ordered by their insertion order.
	 * Keys that were never inserted sort after all inserted keys.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private class InsertionOrderedMap<K, V> implements Map<K, V>,
			Comparator<K> {
		// Sequence number assigned to each key the first time it is put; compare reads it to order
		// the backing tree.
		protected HashMap<K, Integer> order;
		// Sorted by this map's own compare, so iterating keys, values or entries follows
		// first-insertion order rather than natural key order.
		protected TreeMap<K, V> backing;
		// Next sequence number to hand out; it only grows until clear resets it to zero.
		protected int cur;

		public InsertionOrderedMap() {
			cur = 0;
			order = new HashMap<K, Integer>();
			// The tree uses this object as its comparator, so a key's number must be in order
			// before it is put into backing, or the tree would treat it as never inserted.
			backing = new TreeMap<K, V>((Comparator) this);
		}

		/**
		 * 
		 * @see java.util.Map#clear()
		 */
		@Override
		public void clear() {
			// All three fields are reset together so numbering restarts at zero with no stale
			// entries in order.
			cur = 0;
			order.clear();
			backing.clear();
		}

		/**
		 * 
		 * @see java.util.Map#containsKey(java.lang.Object)
		 */
		@Override
		public boolean containsKey(Object arg0) {
			// Lookups go through the tree's comparator; a key never inserted compares greater than
			// every stored key, so the search misses and returns false.
			return backing.containsKey(arg0);
		}

		/**
		 * 
		 * @see java.util.Map#containsValue(java.lang.Object)
		 */
		@Override
		public boolean containsValue(Object arg0) {
			return backing.containsValue(arg0);
		}

		/**
		 * 
		 * @see java.util.Map#entrySet()
		 */
		@Override
		public Set<Entry<K, V>> entrySet() {
			return backing.entrySet();
		}

		/**
		 * 
		 * @see java.util.Map#get(java.lang.Object)
		 */
		@Override
		public V get(Object arg0) {
			// A key with no sequence number is not found and gives null, as with containsKey.
			return backing.get(arg0);
		}

		/**
		 * 
		 * @see java.util.Map#isEmpty()
		 */
		@Override
		public boolean isEmpty() {
			return backing.isEmpty();
		}

		/**
		 * 
		 * @see java.util.Map#keySet()
		 */
		@Override
		public Set<K> keySet() {
			return backing.keySet();
		}

		/**
		 * 
		 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
		 */
		@Override
		public V put(K arg0, V arg1) {
			// Only the first put of a key assigns a number, so re-putting keeps its place: put a,
			// put b, put a again iterates as a, b with a's new value.
			if (!order.containsKey(arg0)) {
				order.put(arg0, new Integer(cur++));
			}
			return backing.put(arg0, arg1);
		}

		/**
		 * 
		 * @see java.util.Map#putAll(java.util.Map)
		 */
		@Override
		public void putAll(Map<? extends K, ? extends V> arg0) {
			// Every incoming key is numbered before the tree insertion, in the argument map's
			// iteration order, which then decides where the new keys sort.
			Iterator<?> keyItr = arg0.keySet().iterator();
			while (keyItr.hasNext()) {
				Object key = keyItr.next();
				if (!order.containsKey(key)) {
					order.put((K) key, new Integer(cur++));
				}
			}

			backing.putAll(arg0);
		}

		/**
		 * 
		 * @see java.util.Map#remove(java.lang.Object)
		 */
		@Override
		public V remove(Object arg0) {
			// The tree removal must come first: it locates the entry by comparing sequence
			// numbers, and once the key's number is gone it would compare as uninserted and not be
			// found. A removed key that is put again gets a new, later number.
			V tempObj = backing.remove(arg0);
			order.remove(arg0);
			return tempObj;
		}

		/**
		 * 
		 * @see java.util.Map#size()
		 */
		@Override
		public int size() {
			return backing.size();
		}

		/**
		 * 
		 * @see java.util.Map#values()
		 */
		@Override
		public Collection<V> values() {
			return backing.values();
		}

		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Object o1, Object o2) {
			// Inserted keys compare by sequence number; with order {a=0, b=1}, compare(a, b) is 0
			// - 1 = -1, so a sorts first.
			Integer i1 = order.get(o1);
			Integer i2 = order.get(o2);
			if (i1 == null && i2 == null) {
				return 0; // Not meaningful, but shouldn't matter
			}

			// A key without a number sorts after any numbered key.
			if (i1 == null) {
				return 1;
			}
			if (i2 == null) {
				return -1;
			}
			return i1.intValue() - i2.intValue();
		}

	}

	public static final String COPYRIGHT = "Copyright IBM Corporation 2005, 2010. All Rights Reserved";

	/**
	 * Id of the repository-instance DataElement, the first choice when getAssociatedElement looks
	 * up the element; replaced by setAssociatedElement.
	 */
	private String _elementId;

	/**
	 * Instance id used by getAssociatedElement as a fallback when the stored element id no longer
	 * resolves.
	 */
	private String _instanceId;

	public DatastoreRepositoryTransport(CARMASubSystem system,
			DataElement element, String instanceId) {
		super(system);
		// The element's id is read at once, so a null element fails here.
		setElementId(element.getId());
		_instanceId = instanceId;
	}

	@Override
	public Map<String, String> lock(
			IProgressMonitor pm, CARMAContent member, 
			Map<String, ?> parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
			
		// Sends C_LOCK with the caller's parameters unchanged and hands back the command's return
		// values as they are.
		CommandReturn cr = executeCommand(pm, member,
				"C_LOCK", parameters);
		return cr.getReturnValues();
	}

	@Override
	public Map<String, String> unlock(IProgressMonitor pm, CARMAContent content,
			Map<String, ?> parameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException {
		// Same pattern as lock, with the C_UNLOCK command.
		CommandReturn cr = executeCommand(pm, content,
				"C_UNLOCK", parameters);
		return cr.getReturnValues();
	}
	
	@Override
	public Map<String, String> checkin(IProgressMonitor pm,
			CARMAContent content, Map<String, ?> parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {


		// Same pattern as lock, with the C_CHECKIN command.
		CommandReturn cr = executeCommand(pm, content,
				"C_CHECKIN", parameters);
		return cr.getReturnValues();
	}

	@Override
	public Map<String, String> checkout(IProgressMonitor pm,
			CARMAContent content, Map<String, ?> parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {

		// Same pattern as lock, with the C_CHECKOUT command.
		CommandReturn cr = executeCommand(pm, content,
				"C_CHECKOUT", parameters);
		return cr.getReturnValues();
	}
	
	/**
	 * (Not implemented yet)
	 */
	@Override
	public Map<String, ?> move(IProgressMonitor mon, CARMAContent content,
			ResourceContainer targetContainer, Map<String, ?> parameters)
			throws CoreException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * (Not implemented yet)
	 */
	@Override
	public Map<String, ?> copy(IProgressMonitor mon, CARMAContent content,
			ResourceContainer targetContainer, Map<String, ?> parameters)
			throws CoreException {
		throw new UnsupportedOperationException();
	}

	public Map<String, ?> delete(IProgressMonitor pm,
			CARMAResource member, boolean forceDelete, Map parameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException {
		
		// Forcing adds FORCE=1, writing into the caller's map when one is given. Without forcing,
		// the parameters are passed on untouched, null included.
		if ( forceDelete ) {
			if ( parameters == null ) parameters = new HashMap();
			parameters.put("FORCE", 1);
		}
		CommandReturn returns = executeCommand(pm, member,
				"C_DELETE", parameters);
		return returns.getReturnValues();		
	}	
	
	public Map<String, String> performAction(final IProgressMonitor pm,
			CustomActionAccepter member, String action_id, Map parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {

		// The task is 100 ticks, 80 of which go to the command; done in the finally block closes
		// the task even when the command throws.
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.action"),
				100);
		try {
			if ( parameters == null ) {
				parameters = new HashMap(1);
			}
			// ACTIONID is written into the caller's map, so a reused map still carries it into
			// later calls.
			parameters.put("ACTIONID", action_id);
			
			// The accepter is cast to CARMAResource, so an accepter that is not a resource fails
			// with ClassCastException before any command is sent.
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 80), (CARMAResource)member,
					"C_PERFORM_ACTION", parameters);			
			 return cr.getReturnValues();			
		} 
		finally {
			pm.done();
		}
	}

	public String getMemberInfo(final IProgressMonitor pm,
			CARMAResource member, String key, Map parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.memberinfo.get"),
				100);
		
		try {
			if ( parameters == null ) {
				parameters = new HashMap(1);
			}
			// The requested key travels as METADATA_KEY; a map passed by the caller keeps it
			// afterwards.
			parameters.put("METADATA_KEY", key);
			
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 80), member,
					"C_GET_MEMEBR_INFO", parameters);
			
			// Locates the member-info container under the returned element. A shape it cannot
			// match raises InvalidObjectTypeException, reported below as status 2103.
			DataElement memberInfo = findElementContainer(cr.getMember(), 0, "carma.resource.memberinfo.container", 4);		

			// Linear search of the nested info elements by name; the first element whose name
			// equals the key supplies the result.
			List nested = memberInfo.getNestedData();
			if ( nested != null ) {
				for ( Iterator i = nested.iterator(); i.hasNext(); ) {
					DataElement info = (DataElement)i.next();
					if ( key.equals(info.getName()) ) {
						return info.getValue();
					}
				}			
			}
			
			// Reached when no nested element matches or there are none: the failure is logged and
			// thrown as status 2105 rather than returning null.
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
											2105, 
											ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.memberinfo.get", new Object[]{key}), 
											null);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		} 
		catch (InvalidObjectTypeException iot) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
												2103, 
												ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.memberinfo.container.invalid"), 
												iot);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}
		finally {
			pm.done();
		}
	}

	@Override
	public void setMemberInfo(final IProgressMonitor pm,
			CARMAResource member, String key, String value, Map parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.memberinfo.set"),
				100);
		
		try {
		if ( parameters == null ) {
			parameters = new HashMap(1);
		}
		// Key and value go in as METADATA_KEY and METADATA_VALUE; the command's return values are
		// not used.
		parameters.put("METADATA_KEY", key);
		parameters.put("METADATA_VALUE", value);
		
		executeCommand(pm, member,
				"C_SET_MEMBER_INFO", parameters);
		} 
		finally {
			pm.done();
		}
	}
	
	public Map<String, ?> refreshMemberInfo(IProgressMonitor pm, CARMAResource member,
			Map<String, ?> parameters) throws CoreException,
			NotConnectedException, UnsupportedCARMAOperationException {
		
		// 1200 ticks: 800 for the remote command and 400 for turning the returned tree into a map.
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.memberinfo.refresh"),
				1200);
		
		
		try {
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 800), member,
					"C_GET_ALL_MEMBER_INFO", parameters);
			
			// Returns every key the server sent, in the order the server listed them; see
			// processMemberInfo.
			return processMemberInfo(new SubProgressMonitor(pm, 400), cr.getMember());
		}
		catch (InvalidObjectTypeException iot) {
			IStatus errorStatus = new Status(IStatus.ERROR, 
												"com.ibm.carma.client", 
												2104, 
												ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.memberinfo.refresh.container.invalid"), 
												iot);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}
		finally {
			pm.done();
		}
	}
	
	/**
	 * Helper method to process a data element container for member information.
	 * Will instantiate a new Map object containing the member info associated with the resource.
	 * @param pm Progress Monitor to track the processing information.
	 * @param member DataElement to start from when looking for member info (usually a CARMA.Resource container).
	 */
	private Map<String, ?> processMemberInfo(IProgressMonitor pm, DataElement member) throws InvalidObjectTypeException {
		
		
		try {
			DataElement memberInfo = findElementContainer(member, 0, "carma.resource.memberinfo.container", 4);
			// The insertion-ordered map keeps the server's element order when callers iterate the
			// info.
			Map<String,String> info = new InsertionOrderedMap<String, String>();
				
			// With no nested elements the task is never begun and an empty map is returned; done
			// in the finally block still runs.
			if ( memberInfo.getNestedSize() > 0 ) {
				pm.beginTask(
						ClientPlugin
								.getResourceString("DatastoreRepositoryTransport.task.memberinfo.refresh"),
						memberInfo.getNestedSize() * 100);
				
				for ( Iterator i = memberInfo.getNestedData().iterator(); i.hasNext(); ) {
					 DataElement deInfo = (DataElement)i.next();
					 // Technically the server should be only sending back non-deleted keys, but just to be sure
					 if ( !deInfo.isDeleted() ) info.put(deInfo.getName(), deInfo.getValue());
					 // Each nested element counts 100 ticks, matching the task size of nested
					 // count times 100, whether it is kept or skipped.
					 pm.worked(100);
				}
				return info;
			}
			else {
				return info;
			}
		}
		finally {
			pm.done();
		}
	}
	
	

	@Override
	public ContentsReturn<CARMAMemberVersion> findVersionList(
			IProgressMonitor pm, CARMAMember member, Map<String, ?> parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		
		// 1200 ticks: 800 for the command and 400 for building the version objects.
		pm.beginTask(
				ClientPlugin
						.getResourceString("reposTrans_refreshHistory"),
						1200);
		
		try {
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 800), member,
					"C_GET_VERSION_LIST", parameters);
			// getKeys is true, so each version also gets the member info nested under its own
			// element.
			return new ContentsReturn<CARMAMemberVersion>(
					processVersionList(new SubProgressMonitor(pm, 400), cr.getMember(), true),
					cr.getReturnValues());
		}
		catch (InvalidObjectTypeException iot) {
			IStatus errorStatus = new Status(IStatus.ERROR, 
											 "com.ibm.carma.client", 
											 2123, 
											 ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.version.container.invalid"), 
											 iot);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}
		finally {
			pm.done();
		}
	}

	@Override
	public ContentsReturn<CARMAMemberVersion> findVersionListWithInfo(
			IProgressMonitor pm, CARMAMember member, String[] keys,
			Map parameters) throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		pm.beginTask(
				ClientPlugin
						.getResourceString("reposTrans_refreshHistory"),
						1200);
		
		try {
			// Without keys, the all-info command is used; when at least one key is given, the key
			// list is sent as METADATA_KEY with the plain version-list command. A null or empty
			// array takes the all-info path.
			String commandId = "C_GET_VERSION_LIST_ALL_INFO";
			
			if ( parameters == null ) parameters = new HashMap<Object, Object>();
			
			if ( keys != null && keys.length > 0 ) {
				parameters.put("METADATA_KEY", Arrays.asList(keys));
				commandId = "C_GET_VERSION_LIST";
			}
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 800), member,
					commandId, parameters);
			return new ContentsReturn<CARMAMemberVersion>(
					processVersionList(new SubProgressMonitor(pm, 400), cr.getMember(), true),
					cr.getReturnValues());
		}
		catch (InvalidObjectTypeException iot) {
			IStatus errorStatus = new Status(IStatus.ERROR, 
											 "com.ibm.carma.client", 
											 2124, 
											 ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.memberinfo.version.container.invalid"), 
											 iot);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}
		finally {
			pm.done();
		}
	}

	private List<CARMAMemberVersion> processVersionList(IProgressMonitor pm, 
														DataElement member,
														boolean getKeys) 
			throws InvalidObjectTypeException {
		
		// The task size is ten ticks per child of the returned element, while the loop below
		// spends ten ticks per child of the version container.
		pm.beginTask("Processing version list...",//$NON-NLS-1$
				member.getNestedSize() * 10);
		try {
			DataElement versionList = findElementContainer(member, 1, "carma.version.container", 7);
			// No versions gives Collections.emptyList(), which is immutable, so callers must not
			// add to the result.
			if ( versionList.getNestedSize() == 0 ) return Collections.emptyList();
			
			ArrayList<CARMAMemberVersion> converted = new ArrayList<CARMAMemberVersion>(versionList.getNestedSize());
			
			for (Iterator i = versionList.getNestedData().iterator(); i.hasNext();) {
				DataElement de = (DataElement)i.next();
				// Reference elements are replaced by their targets; a null target or a deleted
				// element is skipped, with its ten ticks still reported.
				if (de.isReference()) {
					de = de.dereference();
				}
				
				// Can't assume nested children are in any particular order. Guessing on number is especially bad idea.
				if ( de != null && !de.isDeleted() ) {
					converted.add(processVersionResource(new SubProgressMonitor(pm, 10), de, getKeys));
				}
				else {
					pm.worked(10);
				}
			}
			
			// The result is sorted by CARMAMemberVersionComparator, so callers get the same order
			// whatever order the server nested the versions in.
			Collections.sort(converted, new CARMAMemberVersionComparator());
			return converted;
		}
		finally {
			pm.done();
		}
	}
	

	private CARMAMemberVersion processVersionResource(IProgressMonitor pm, 
													  DataElement version,
													  boolean getKeys)
			throws InvalidObjectTypeException {
		pm.beginTask(
				ClientPlugin
						.getResourceString("reposTrans_processHistory"),
				30);
		try {
			// The element's value is read as the member id and its name as the version id.
			String memberId = version.getValue();
			String versionId = version.getName();
			pm.worked(10);
			
			String comments = ""; //$NON-NLS-1$
			int index = -1;
			
			// The source is split on '|' with limit -1, so trailing empty fields survive. Only a
			// two-field source is used: "3|fixed" gives index 3 and comments "fixed" after
			// unescaping. "x|fixed" leaves index -1 but keeps the comments; any other field count
			// keeps index -1 and empty comments.
			String [] source = version.getSource().split("\\|", -1); //$NON-NLS-1$
			if ( source.length == 2 ) {
				try {
					index = Integer.parseInt(source[0]);
				} catch (NumberFormatException e) {
					// Do nothing, means we couldn't really parse it.
				}
				
				comments = SourceProcessor.unescapeSeperator(source[1]);
			}
			
			pm.worked(10);
			
			// Member info stays null unless getKeys is set.
			Map<String, ?> memberInfo = null;
			if ( getKeys ) {
				memberInfo = processMemberInfo(new SubProgressMonitor(pm,75), version); 
			}
			
			CARMAMemberVersion resourceVersion = ModelFactory.eINSTANCE.createCARMAMemberVersion(memberId, versionId, comments, index, memberInfo);
			
			return resourceVersion; 
		}
		finally {
			pm.done();
		}
	}

	@Override
	public ContentsReturn<CARMAContent> findContainerContents(IProgressMonitor pm,
			String filter, ResourceContainer member, Map parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {

		// 1200 ticks: 1000 for the listing command and 200 for processing its result.
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.container.refresh"),
				1200);
		
		try {
			if ( parameters == null ) {
				parameters = new HashMap(1);
			}
			// The filter is sent as FILTER and also reused below to find the matching filter
			// container in the reply.
			parameters.put("FILTER", filter);
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 1000), member,
					"C_GET_CONTAINER_CONTENTS", parameters);
			// getKeys is false, so the plain listing creates resources with null member info.
			return new ContentsReturn<CARMAContent>(
					processContainerContents(new SubProgressMonitor(pm, 200), cr.getMember(), filter, false),
					cr.getReturnValues());
		}
		catch (InvalidObjectTypeException iot) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
											 2106, 
											 ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.contents.container.invalid"), 
											 iot);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}
		finally {
			pm.done();
		}
	}
	
	@Override
	public ContentsReturn<CARMAContent> findContainerContentsWithInfo(
			IProgressMonitor pm, String filter, ResourceContainer member, 
			String[] keys, Map parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.container.refresh"),
				1200);
		
		try {
			if ( parameters == null ) {
				parameters = new HashMap(2);
			}
			parameters.put("FILTER", filter);
			// METADATA_KEY is set only for a non-empty key array; otherwise the server request
			// carries no key selection.
			if ( keys != null && keys.length > 0 )
				parameters.put("METADATA_KEY", Arrays.asList(keys));
			
			// Miner version 7 and later return the member info together with the contents
			if ( _system.getCARMAMinerVersion() >= 7 ) {
				// One round trip returns contents and info; processing with getKeys true reads
				// each item's nested info.
				CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 1000), member,
						"C_GET_CONTAINER_CONTENTS_WITH_KEY", parameters);
				return new ContentsReturn<CARMAContent>(
					processContainerContents(new SubProgressMonitor(pm, 200), cr.getMember(), filter,true),
					cr.getReturnValues());
			}
			else {
				// If we're not connected to a newer miner, then get the old supported way.				
				ContentsReturn<CARMAContent> contentsReturn = findContainerContents(new SubProgressMonitor(pm, 500),filter, member, parameters);
				
				// Older servers need one extra request per item: getMemberInfo per key, or
				// refreshMemberInfo for all keys. The results are merged into each content's
				// member-info map.
				List<CARMAContent> returns = contentsReturn.getContents();
				
				boolean unsupported_key = false;
				
				// The second 500 ticks are split evenly by integer division: 3 items give 166
				// ticks each, and an empty listing gives 0.
				int step = returns.size() > 0 ? 500/returns.size() : 0;
				
				// Once a key is reported unsupported, no further items are visited, though the
				// remaining keys of the current item are still tried.
				for ( Iterator<CARMAContent> iterator = returns.iterator(); iterator.hasNext() && !unsupported_key; ) {
					CARMAContent content = (CARMAContent)iterator.next();
					
					// A non-null but empty key array runs no lookups, so items come back without
					// member info; only a null array triggers the full refresh.
					if ( keys != null ) {
						for ( String key : keys ) {
							try {
								// getMemberInfo writes the single key into the same parameters map
								// as METADATA_KEY, replacing the list put there above.
								String value = getMemberInfo(new SubProgressMonitor(pm,step), content, key, parameters);
								((Map<String, String>)content.eGet(ModelPackage.Literals.CARMA_RESOURCE__MEMBER_INFO_MAP)).put(key, value);
							}
							catch ( CoreException ce ) {
								// Just warning that we couldn't get this particular key, but it shouldn't be processed.
								Status warningStatus = new Status(IStatus.WARNING, "com.ibm.carma.client", 
										2300, 
										ClientPlugin.getResourceString("reposTrans_keyRetrieveError", key),
										ce);
								// A failed lookup for one key is only logged as warning 2300; the
								// other keys and items still proceed.
								LogUtil.log(warningStatus);
							}
							catch ( UnsupportedCARMAOperationException uco ) {
								// Not supported, no further members are checked.
								unsupported_key = true;
								Status unsupportedStatus = new Status(IStatus.WARNING, "com.ibm.carma.client", 
										2301, 
										ClientPlugin.getResourceString("reposTrans_keyRetrieveError.2301", key),
										uco);
								LogUtil.log(unsupportedStatus);
							}
						}
					}
					else {
						// Without keys, all info for the item is fetched and merged with putAll,
						// overwriting existing entries with the same names.
						Map<String, ?> info = refreshMemberInfo(new SubProgressMonitor(pm,step), content, parameters);
						((Map)content.eGet(ModelPackage.Literals.CARMA_RESOURCE__MEMBER_INFO_MAP)).putAll(info);
					}					
				}
				return contentsReturn;
			}
		}
		catch (InvalidObjectTypeException iot) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
											 2126, 
											 ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.contents.memberinfo.container.invalid"), 
											 iot);
			LogUtil.log(errorStatus);
			throw new CoreException(errorStatus);
		}
		finally {
			pm.done();
		}
	}			


	/**
	 * Helper method to process the contents container.  findFilterContainer does most of the actual work here.
	 * @param pm Progress monitor to register the task with.
	 * @param objElement Result of C_GET_CONTAINER_CONTENTS
	 * @param filter Filter in use
	 * @param getKeys Should we look for meta data keys, as well?
	 * @return A list of resources that is the filtered contents of the passed objElement data element. 
	 * @throws InvalidObjectTypeException
	 * @throws NotConnectedException
	 */
	private List<CARMAContent> processContainerContents(IProgressMonitor pm, DataElement objElement, 
			String filter, boolean getKeys) throws InvalidObjectTypeException, NotConnectedException {
		
		// Ten ticks per child of the raw reply; the task is begun before the filter container is
		// located.
		pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryTransport.task.container.processing"),//$NON-NLS-1$
				objElement.getNestedSize() * 10);
		
		// Narrows the reply to the contents container for this filter; a shape it cannot match
		// raises InvalidObjectTypeException to the caller.
		objElement = findFilterContainer(objElement, filter, new ElementLocator(3,"carma.filter.container"),
				new ElementLocator(1,"carma.container.contents.container"), 3);
		
		try {
			ArrayList<CARMAContent> converted = new ArrayList<CARMAContent>(objElement.getNestedSize());
			
			if ( objElement.getNestedSize() == 0 ) return converted;

			for (Iterator i = objElement.getNestedData().iterator(); i.hasNext();) {
				DataElement de = (DataElement)i.next();
				if (de.isReference()) {
					// A deleted reference becomes null instead of being dereferenced, so it is
					// skipped below.
					de = de.isDeleted() ? null : de.dereference();
				}
				
				//Can't assume nested children are in any particular order. Guessing on number is especially bad idea.
				if ( de != null && !de.isDeleted() && de.getType() != null && !de.getType().trim().isEmpty() ) {
						// Only live elements with a non-blank type become resources; the rest just
						// report their ten ticks.
						converted.add(processContainerContent(new SubProgressMonitor(pm, 10), de, getKeys));
				}
				else {
					pm.worked(10);
				}
			}
			
			return converted;
		}
		finally {
			pm.done();
		}
	}


	private CARMAContent processContainerContent(IProgressMonitor pm, DataElement content, boolean getKeys) throws InvalidObjectTypeException {
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.container.content.processing"),
				100);
		try {
			// Attribute 3 is read as the member id and attribute 2 as the display name.
			String memberId = content.getAttribute(3);
			String name = content.getAttribute(2);
			
			pm.worked(10);
			
			Map<String, ?> memberInfo = null;
			if ( getKeys ) {
				memberInfo = processMemberInfo(new SubProgressMonitor(pm,75), content); 
			}
			
			// The element type picks a container or a member. Any other type throws
			// InvalidObjectTypeException, which aborts the whole listing rather than skipping the
			// item.
			if (content.isOfType("carma.resource.container")) {
				return ModelFactory.eINSTANCE.createCARMAContainer(memberId, name, null, memberInfo);
			}
			else if ( content.isOfType("carma.resource.member") ) {
				return ModelFactory.eINSTANCE.createCARMAMember(memberId, name, null, memberInfo); 
			}
			else
				throw new InvalidObjectTypeException(ClientPlugin
							.getResourceString("DatastoreRepositoryTransport.error.content.type", new Object[]{content.getType()})); //$NON-NLS-1$				
		}
		finally {
			pm.done();
		}					
	}

	@Override
	public CARMAInputStream getMemberContents(IProgressMonitor pm, CARMAMember member,
			FileTransferMapping mapping, Map parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		ClientPlugin.traceMessage(this, "----------getMemberContents----------", null); //$NON-NLS-1$
		// 500 ticks: 25 for computing the local path, 450 for the download command and 25 for
		// opening the file.
		pm.beginTask(
				ClientPlugin
						.getResourceString("DatastoreRepositoryTransport.task.contents.get"),
				500);
		try {
			CARMAMemberHandler handler = new CARMAMemberHandler(member);
			
			if ( parameters == null ) parameters = new HashMap(2);
			
			String path = null;		
			// The local path the server command should write into is sent as carma.arg.location,
			// together with the transfer mapping.
			path = handler.getFileExtractLocation(new SubProgressMonitor(pm, 25));
			parameters.put("carma.arg.location", path);
			parameters.put("carma.arg.mapping", mapping);				
			
			ClientPlugin.traceMessage(this,"Calling for file extraction",null); //$NON-NLS-1$			
			ClientPlugin.logInfo(ClientPlugin.getResourceString("DatastoreRepositoryTransport.log.download.location", new Object[]{path})); //$NON-NLS-1$
			
			CommandReturn cr = executeCommand(new SubProgressMonitor(pm, 450), member,
					"C_GET_MEMBER_CONTENTS", parameters);
			
			// Only return values with numeric keys are passed on to the stream.
			Map<String,String> returnValues = filterReturnValues(cr);
			return locateLocalCARMAFile(new SubProgressMonitor(pm,25), handler, cr.getMember(), mapping, returnValues);
		} 
		catch (FileNotFoundException fnf) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
					2003, 
					ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.download"), //$NON-NLS-1$
					fnf);
			LogUtil.log(errorStatus);			
			throw new CoreException(errorStatus);
		}
		catch (CARMAException ce) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
					2128, 
					ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.contents.get"), //$NON-NLS-1$
					ce);
			LogUtil.log(errorStatus);			
			throw new CoreException(errorStatus);			
		}
	}
	
	private Map<String,String> filterReturnValues(CommandReturn cr){
		// Keeps only entries whose key parses as an Integer: {"4": "x", "MEMBERID": "y"} becomes
		// {"4": "x"}.
		Map<String,String> returnValues= new HashMap<String,String>(cr.getReturnValues().size());
		
		for ( Map.Entry<String, String> entry : cr.getReturnValues().entrySet() ) {
			// Only integer keys are kept from the returned values.
			try { 
				//noinspection ResultOfObjectAllocationIgnored
				new Integer(entry.getKey());
				// If it's parsable, it's good, keep it.
				returnValues.put(entry.getKey(), entry.getValue());
			}
			catch ( NumberFormatException nfe ) {
				continue;
			}
		}
		
		return returnValues;
	}

	private CARMAInputStream locateLocalCARMAFile(IProgressMonitor pm, CARMAMemberHandler handler, 
			DataElement memberDE, FileTransferMapping mapping, Map<String,?> returnValues) throws CARMAException, FileNotFoundException {
		ClientPlugin.traceMessage(this, "----------locateLocalCARMAFile----------", null); //$NON-NLS-1$
		
		// The same handler that supplied the download location is asked for it again to open the
		// extracted file.
		File tempCARMAMember = new File(handler.getFileExtractLocation(pm));		

		// For members the handler marks this way, BIDI markers are written into the local file
		// before it is opened, when a BIDI handler is available.
		if(handler.isSLWithProcessor()){//We try to process the input file using bidi processor.
			IBIDIHandler bidiHandler=Activator.getDefault().getBIDIHandler();
			if(bidiHandler!=null){
				bidiHandler.insertMarkers(tempCARMAMember, handler.getLocalEncoding(),handler.getLocalExtension());
			}
		}		
	
		FileInputStream stream =  new FileInputStream(tempCARMAMember);
		
		if ( ClientPlugin.isTraceEnabled() )
			ClientPlugin.traceMessage(this, "Found extracted file at :" + tempCARMAMember.getAbsolutePath(), null); //$NON-NLS-1$

		// Binary members carry no record layout, so only the stream and return values are wrapped.
		if ( handler.isBinary() ) {
			return new CARMAInputStream(stream, returnValues);
		}
		else {
			// For non-binary files we need to get the record format and length
			// Get it from the DE, which has it in the source attribute
			String attributes = memberDE.getSource();
			ClientPlugin.traceMessage(this, "File Attribute Source=" + attributes, null);					 //$NON-NLS-1$
			// The member element's source holds the record length and format: "80|FB" gives LRecl
			// 80 and recFM "FB".
			String [] source = attributes.split("\\|", -1);				
			
			int LRecl;
			try {
				ClientPlugin.traceMessage(this, "Finding record descriptions", null); //$NON-NLS-1$
				LRecl = Integer.parseInt(source[0]); // LRecl
				ClientPlugin.traceMessage(this, "LRecl=" + LRecl, null); //$NON-NLS-1$
				String recFM = source[1]; // recFM
				ClientPlugin.traceMessage(this, "recFM=" + recFM, null); //$NON-NLS-1$

				return new CARMAInputStream(stream, LRecl, recFM, mapping, returnValues);
			} 
			catch (NumberFormatException nfe) {
				// A non-numeric length is logged and rethrown as CARMAException 2004, which
				// getMemberContents turns into a CoreException.
				ClientPlugin.logError(
						ClientPlugin.getResourceString("reposTrans_lreclFormatError", source[0]),//$NON-NLS-1$
						nfe);
				throw new CARMAException(
						ClientPlugin.getResourceString("reposTrans_lreclError"),//$NON-NLS-1$
						2004,
						nfe);
			}
		}
	}
	
	@Override
	public Map<String, ?> setMemberContents(IProgressMonitor pm,
			CARMAMember member, CARMAInputStream fileStream, Map parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
		
		// 1200 ticks: 200 to locate the target element and 1000 for the upload.
		pm.beginTask(ClientPlugin.getResourceString("DatastoreRepositoryTransport.task.contents.put", member.getName()), 1200);
		
		try {		
			if ( parameters == null ) {
				parameters = new HashMap(2);
			}
			// Text members send the stream's record length and format so the server can write
			// records; binary members send neither.
			if (!member.isBinary()) {
				parameters.put("LRECL", fileStream.getLRecl());
				parameters.put("RECFM", fileStream.getRecFM());
			}
			
			DataElement file = locateDataElement(new SubProgressMonitor(pm, 200), new DataStoreCARMARepresentation(member));
			// Content goes through the subsystem's upload rather than executeCommand, with the
			// parameters converted by packageDatastoreCommandParameters.
			CommandReturn cr = _system.uploadFile(new SubProgressMonitor(pm, 1000), 
													  file,
													  fileStream,
													  packageDatastoreCommandParameters(parameters));
			
			// As with downloads, only numeric-keyed return values are returned.
			return filterReturnValues(cr);
		}
		catch (InterruptedException e) {
			// Interruption and cancellation both surface as a CoreException carrying the cancel
			// status.
			throw new CoreException(Status.CANCEL_STATUS);
		}
		catch (OperationCanceledException e) {
			throw new CoreException(Status.CANCEL_STATUS);
		}
		catch (CARMAException ce) {
			IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.carma.client", 
					2129, 
					ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.contents.set"), //$NON-NLS-1$
					ce);
			LogUtil.log(errorStatus);			
			throw new CoreException(errorStatus);			
		}
		finally {
			pm.done();
		}
		
	}

	@Override	
	public Map<String, ?> copyFromExternalContents(IProgressMonitor pm,
			CARMAMember member, String location, Map parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		
		if ( parameters == null ) {
			parameters = new HashMap(1);
		}
		// The external location is sent as EXTERNALLOC in the caller's map, or in a new one when
		// it is null.
		parameters.put("EXTERNALLOC",location);
		CommandReturn returns = executeCommand(pm, member,
				"C_RETRIEVE_FROM_EXTERNAL", parameters);
		return returns.getReturnValues();			
	}		

	@Override
	public Map<String, ?> copyToExternalContents(IProgressMonitor pm,
			CARMAMember member, String location, Map parameters)
			throws CoreException, NotConnectedException,
			UnsupportedCARMAOperationException {
		
		if ( parameters == null ) {
			parameters = new HashMap(1);
		}
		// Same parameter handling as copyFromExternalContents, with the C_COPY_TO_EXTERNAL
		// command.
		parameters.put("EXTERNALLOC",location);
		CommandReturn returns = executeCommand(pm, member,
				"C_COPY_TO_EXTERNAL", parameters);
		return returns.getReturnValues();		
	}

	@Override
	public CARMAMember createMember(IProgressMonitor pm,
			String newMemberName, ResourceContainer parent, Map parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {

		if ( parameters == null ) {
			parameters = new HashMap(2);
		}
		// The new member's name and its parent's id are sent.
		parameters.put("NAME", newMemberName);//$NON-NLS-1$
		parameters.put("PARENTID",parent instanceof RepositoryInstance?" ":parent.getMemberId());//$NON-NLS-1$ //$NON-NLS-2$
		// A blank PARENTID stands for the repository root.

		CommandReturn cr = executeCommand(pm, parent,
				"C_CREATE_MEMBER", parameters);
		
		// A reply without MEMBERID or NAME fails with status 2407 before the record attributes are
		// examined.
		String memberId = (String)cr.getReturnValues().get("MEMBERID");//$NON-NLS-1$
		String name = (String)cr.getReturnValues().get("NAME");//$NON-NLS-1$
		if ( memberId != null && name != null ) {
			// If creating a member, getting the LRECL and RECFM back is *essential*
			
			String recFM = (String)cr.getReturnValues().get("RECFM");//$NON-NLS-1$
			String LReclString = (String)cr.getReturnValues().get("LRECL");//$NON-NLS-1$
 			// Both LRECL and RECFM must come back (status 2406 otherwise), and LRECL must parse as
 			// an int (status 2044 otherwise).
 			if ( LReclString != null && recFM != null ) {
 				int LRecl;
				try {
					LRecl = Integer.parseInt(LReclString);
				} catch (NumberFormatException nfe) {
					ClientPlugin.logError("CreateMember -- LRecl bad format: " + LReclString);//$NON-NLS-1$
					throw new CoreException(
							new Status(
									IStatus.ERROR,
									"com.ibm.carma.client",
									2044,
									ClientPlugin.getResourceString("reposTrans_lreclError_create", LReclString),//$NON-NLS-1$
									nfe));
				}
						
				// The member is created under the given parent with the record layout the server
				// reported.
				return ModelFactory.eINSTANCE.createCARMAMember(memberId, name, parent, recFM, LRecl);				
 			}
 			else {
 				ClientPlugin.logError("CreateMember -- recFM or LRecl not supplied -- recFM: " + recFM + ", LRecl: " + LReclString);
 				throw new CoreException(
	 					new Status(
	 							IStatus.ERROR,
	 							"com.ibm.carma.client",
	 							2406,
	 							ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.new.lrecl.missing"),//$NON-NLS-1$
	 							null));
 			}
		}
		else {
			ClientPlugin.logError("CreateMember -- MemberID or Name not supplied -- name: " + name + ", memberId: " + memberId);
			throw new CoreException(
				new Status(
						IStatus.ERROR, 
						"com.ibm.carma.client", 
						2407, 
						ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.new.name.missing"), //$NON-NLS-1$
						null));
		}
	}	

	@Override
	public CARMAContainer createContainer(IProgressMonitor pm,
			String newContainerName, ResourceContainer parent, Map parameters)
			throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {

		if ( parameters == null ) {
			parameters = new HashMap(2);
		}
		parameters.put("NAME", newContainerName);//$NON-NLS-1$
		// Same parent handling as createMember.
		parameters.put("PARENTID",parent instanceof RepositoryInstance?" ":parent.getMemberId());//$NON-NLS-1$ //$NON-NLS-2$
		// A blank PARENTID stands for the repository root.
		
		CommandReturn cr = executeCommand(pm, parent,
				"C_CREATE_CONTAINER", parameters);
				
		String memberId = (String)cr.getReturnValues().get("MEMBERID");//$NON-NLS-1$
		String name = (String)cr.getReturnValues().get("NAME");//$NON-NLS-1$
		// Containers need only MEMBERID and NAME from the reply; when either is missing, the same
		// message as for members is used, with status code -1.
		if ( memberId != null && name != null ) {
			return ModelFactory.eINSTANCE.createCARMAContainer(memberId, name, parent);
		}
		else {
			ClientPlugin.logError("CreateContainer -- MemberID or Name not supplied -- name: " + name + ", memberId: " + memberId);
			throw new CoreException(
				new Status(
						IStatus.ERROR, 
						"com.ibm.carma.client", 
						-1, 
						ClientPlugin.getResourceString("DatastoreRepositoryTransport.error.new.name.missing"), //$NON-NLS-1$
						null));
		}
	}

	@Override
	protected DataElement getAssociatedElement() throws CARMANotConnectedException {
		DataElement de = null;
		
		try {
			// Looks up the element by stored element id first; if that id is reported invalid, it
			// searches again by instance id, passing 2 as findElement's second argument.
			de = _system.findElementByElementId(getElementId());
		}
		catch (InvalidCARMADataElementException e) {
			de = _system.findElement(getInstanceId(), 2);
		}
		
		return de;
	}

	@Override
	protected void setAssociatedElement(DataElement element) {
		// Only repository-instance elements replace the stored id; elements of any other type are
		// ignored.
		if ( element.isOfType("carma.repository.instance") )
			setElementId(element.getId());
	}

	/**
	 * @return Returns _elementId.
	 */
	protected String getElementId() {
		return _elementId;
	}

	/**
	 * @param elementId _elementId to set.
	 */
	protected void setElementId(String elementId) {
		_elementId = elementId;
	}

	protected String getInstanceId() {
		return _instanceId;
	}

	protected void setInstanceId(String id) {
		_instanceId = id;
	}
}
