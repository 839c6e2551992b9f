/*
 * Stand-in for the partitioned data set class of IBM Developer for z/OS
 * (com.ibm.ftt.resources.zos.zosphysical.impl): the members of a PDS, the files of its folder.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IPhysicalContainer;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IAdaptable;

/**
 * A partitioned data set.
 */
public class ZOSPartitionedDataSetImpl extends ZOSResourceImpl implements ZOSPartitionedDataSet {

	private final Map<String, ZOSDataSetMember> members = new TreeMap<String, ZOSDataSetMember>();

	private final File folder;

	ZOSPartitionedDataSetImpl(ZOSSystemImage system, String name, File folder) {
		super(system, name);
		this.folder = folder;
	}

	public IPhysicalContainer getParent() {
		return null;
	}

	public synchronized List getMembers() {
		String[] names = folder.list();
		names = names == null ? new String[0] : names;
		Arrays.sort(names);
		members.keySet().retainAll(Arrays.asList(names));
		for (String memberName : names) {
			if (!memberName.startsWith(".") && !members.containsKey(memberName)) { //$NON-NLS-1$
				members.put(memberName, new com.ibm.ftt.resources.zos.zosphysical.impl.ZOSDataSetMember(this, memberName,
						new File(folder, memberName)));
			}
		}
		return new ArrayList<ZOSDataSetMember>(members.values());
	}

	public synchronized IAdaptable findMember(String name) {
		getMembers();
		ZOSDataSetMember member = members.get(name.toUpperCase(Locale.ENGLISH));
		if (member == null) {
			for (ZOSDataSetMember candidate : members.values()) {
				if (candidate.getName().equalsIgnoreCase(name)) {
					return candidate;
				}
			}
		}
		return member;
	}

	public synchronized ZOSDataSetMember createMember(String name) {
		String memberName = name.toUpperCase(Locale.ENGLISH);
		try {
			new File(folder, memberName).createNewFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		getMembers();
		return members.get(memberName);
	}
}
