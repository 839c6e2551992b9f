/*
 * Stand-in for the z/OS system class of IBM Developer for z/OS (com.ibm.ftt.resources.zos.zosphysical.impl):
 * the data sets of one system and its connection: connected when connect() was called or, as in RDz, when
 * the RSE connection of its name is connected (a subsystem of it; no host is reached for the data sets). The data sets are kept in a
 * folder: a sub-folder DSN is a partitioned data set with a file per member, a file DSN a sequential data
 * set. The setting (system property) com.ibm.ftt.resources.zos.dataSets.<system name> names the folder;
 * without it a new temporary folder is used.
 */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.ZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.ZOSSystemImage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * A z/OS system.
 */
public class ZOSSystemImageImpl implements ZOSSystemImage {

	/** The setting that names the data set folder of a system: this prefix and the system name */
	public static final String DATA_SET_FOLDER_SETTING = "com.ibm.ftt.resources.zos.dataSets."; //$NON-NLS-1$

	private final String name;

	private final File folder;

	private final Map<String, ZOSDataSet> dataSets = new TreeMap<String, ZOSDataSet>();

	private volatile boolean connected;

	/**
	 * @param name the name of the system (its connection name)
	 */
	public ZOSSystemImageImpl(String name) {
		this.name = name;
		String setting = System.getProperty(DATA_SET_FOLDER_SETTING + name);
		try {
			folder = setting != null ? new File(setting) : Files.createTempDirectory("zos").toFile(); //$NON-NLS-1$
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		folder.mkdirs();
	}

	public String getName() {
		return name;
	}

	public boolean isConnected() {
		IHost host = connected ? null : PBResourceMvsUtils.findHost(name);
		if (host != null) {
			for (ISubSystem subSystem : host.getSubSystems()) {
				if (subSystem.isConnected()) {
					return true;
				}
			}
		}
		return connected;
	}

	public void connect() {
		connected = true;
	}

	public Object getSystemImplementation() {
		return this;
	}

	public synchronized ZOSPartitionedDataSet createPartitionedDataSet(String dataSetName) {
		String key = dataSetName.toUpperCase(Locale.ENGLISH);
		ZOSDataSet dataSet = findDataSet(key);
		if (dataSet == null) {
			new File(folder, key).mkdirs();
			dataSet = findDataSet(key);
		} else if (!(dataSet instanceof ZOSPartitionedDataSet)) {
			throw new IllegalArgumentException(key + " is a sequential data set"); //$NON-NLS-1$
		}
		return (ZOSPartitionedDataSet) dataSet;
	}

	/**
	 * @param dataSetName a data set name
	 * @return the data set of that name, or <code>null</code>
	 */
	public synchronized ZOSDataSet findDataSet(String dataSetName) {
		String key = dataSetName.toUpperCase(Locale.ENGLISH);
		File file = new File(folder, key);
		ZOSDataSet dataSet = dataSets.get(key);
		if (!file.exists() || dataSet != null && dataSet instanceof ZOSPartitionedDataSet != file.isDirectory()) {
			dataSets.remove(key);
			return null;
		}
		if (dataSet == null) {
			dataSet = file.isDirectory() ? new ZOSPartitionedDataSetImpl(this, key, file) : new ZOSSequentialDataSetImpl(this, key, file);
			dataSets.put(key, dataSet);
		}
		return dataSet;
	}

	/**
	 * @return the data sets of the system, by name
	 */
	public synchronized List<ZOSDataSet> getDataSets() {
		List<ZOSDataSet> found = new ArrayList<ZOSDataSet>();
		String[] names = folder.list();
		Arrays.sort(names);
		for (String dataSetName : names) {
			ZOSDataSet dataSet = dataSetName.startsWith(".") ? null : findDataSet(dataSetName); //$NON-NLS-1$
			if (dataSet != null) {
				found.add(dataSet);
			}
		}
		return found;
	}

	public String toString() {
		return name;
	}
}
