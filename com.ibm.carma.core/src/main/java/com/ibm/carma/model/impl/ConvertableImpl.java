/*
 * Holds the two codepages used to convert text between a local and a remote side, plus optional
 * bidi options that can come from a conversion file through a BIDI handler looked up at
 * construction. The codepage getters prefer explicitly set values, then fall back to the code
 * pages of a bidi conversion file, then to the defaults. Both codepages share one is-set flag, so
 * setting either marks both as set and unsetting either clears it for both. Reflective EMF access
 * maps feature IDs 0 to 3 onto local codepage, remote codepage, bidi options file and bidi
 * options, and changes are announced as EMF notifications.
 */
package com.ibm.carma.model.impl;

import com.ibm.carma.model.Convertable;
import com.ibm.carma.model.ModelPackage;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Convertable</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.carma.model.impl.ConvertableImpl#getLocalCodepage <em>Local Codepage</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.ConvertableImpl#getRemoteCodepage <em>Remote Codepage</em>}</li>
 *   <li>{@link com.ibm.carma.model.impl.ConvertableImpl#getBidiOptions <em>Bidi Options</em>}</li>
 * </ul>
 */
public abstract class ConvertableImpl extends EObjectImpl implements Convertable {
	public static final String copyright = "5724-T07 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	
	/**
	 * The default value of the '{@link #getLocalCodepage() <em>Local Codepage</em>}' attribute.
	 */
	protected static final String LOCAL_CODEPAGE_EDEFAULT = "UTF-8";

	/**
	 * Cached local codepage; stays at the default until set, and getLocalCodepage returns it
	 * directly whenever the shared codepage flag is set.
	 */
	protected String localCodepage = LOCAL_CODEPAGE_EDEFAULT;


	/**
	 * The default value of the '{@link #getRemoteCodepage() <em>Remote Codepage</em>}' attribute.
	 */
	protected static final String REMOTE_CODEPAGE_EDEFAULT = "037";

	/**
	 * The cached value of the '{@link #getRemoteCodepage() <em>Remote Codepage</em>}' attribute.
	 */
	protected String remoteCodepage = REMOTE_CODEPAGE_EDEFAULT;

	/**
	 * This is true if either codepage attribute has been set.
	 */
	protected boolean codepagesESet = false;

	/**
	 * The default value of the {@link #getBidiOptionsFile() <em>Bidi Options File</em>}' attribute.
	 * @see #getBidiOptionsFile()
	 */
	protected static final File BIDI_OPTIONS_FILE_EDEFAULT = null;

	/**
	 * The cached value of the {@link #getBidiOptions() <em>Bidi Options</em>}' containment reference.
	 * @see #getBidiOptions()
	 */
	protected IBidiOptions bidiOptions = null;

	/**
	 * Tracks whether bidi options were set, apart from whether the reference is null: setting null
	 * still marks it set, and only the unset methods clear it.
	 */
	protected boolean bidiOptionsESet = false; 
	
	/**
	 * May be null; the conversion-file methods then return null or false, and setBidiOptionsFile
	 * does nothing.
	 */
	protected IBIDIHandler _bidiHandler = null;
	
	
	/**
	 * The bidi handler is looked up once here and reused by every bidi options file method for the
	 * life of the object.
	 */
	protected ConvertableImpl() {
	    super();

	    Activator.getDefault();
    	_bidiHandler = Activator.getBIDIHandler();
	}

	protected EClass eStaticClass() {
		return ModelPackage.Literals.CONVERTABLE;
	}
	
	/**
	 * Explicitly set codepages take precedence; otherwise a bidi conversion file supplies them.
	 */
	public String getLocalCodepage() {
		// isSetRemoteCodepage reads the same shared flag as isSetLocalCodepage, so any explicit
		// codepage setting wins here. Example: after only setRemoteCodepage("1140"), this returns
		// the localCodepage field, "UTF-8" if never set, not the bidi file's source page.
		if (isSetRemoteCodepage()) {
			return localCodepage;
		}
		// With no explicit codepage, a bidi conversion file supplies its source code page;
		// otherwise the field's value is returned.
		if (isSetBidiOptionsFile()) {
			return getBidiOptions().getSourceCodePage();
		}
		return localCodepage;
	}

	public void setLocalCodepage(String newLocalCodepage) {
		String oldLocalCodepage = localCodepage;
		localCodepage = newLocalCodepage;
		boolean wasCodepageSet = codepagesESet;
		// The flag is shared with the remote codepage, so this also makes isSetRemoteCodepage
		// true; the notification's last argument reports whether the is-set state changed.
		codepagesESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldLocalCodepage, localCodepage, !wasCodepageSet));
	}

	public void unsetLocalCodepage() {
		String oldLocalCodepage = localCodepage;
		boolean oldLocalCodepageESet = codepagesESet;
		localCodepage = LOCAL_CODEPAGE_EDEFAULT;
		// Only the local value is reset, but the shared flag is cleared, so a remote codepage set
		// earlier stops counting as set and getRemoteCodepage may then fall back to a bidi
		// conversion file.
		codepagesESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldLocalCodepage, LOCAL_CODEPAGE_EDEFAULT, oldLocalCodepageESet));
	}

	public boolean isSetLocalCodepage() {
		return codepagesESet;
	}

	/**
	 * Same precedence as getLocalCodepage: explicit value first, then the bidi file's destination
	 * code page, then the field (default "037").
	 */
	public String getRemoteCodepage() {
		if (isSetRemoteCodepage()) {
			return remoteCodepage;
		}
		if (isSetBidiOptionsFile()) {
			return getBidiOptions().getDestinationCodePage();
		}
		return remoteCodepage;
	}

	/**
	 * Marks both codepages as set through the shared flag; notifications use feature ID 1.
	 */
	public void setRemoteCodepage(String newRemoteCodepage) {
		String oldRemoteCodepag = remoteCodepage;
		remoteCodepage = newRemoteCodepage;
		boolean wasCodepageSet = codepagesESet;
		codepagesESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRemoteCodepag, remoteCodepage, !wasCodepageSet));
	}

	/**
	 * Also clears the flag shared with the local codepage.
	 */
	public void unsetRemoteCodepage() {
		String oldRemoteCodepage = remoteCodepage;
		boolean oldRemoteCodepageESet = codepagesESet;
		remoteCodepage = REMOTE_CODEPAGE_EDEFAULT;
		codepagesESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldRemoteCodepage, REMOTE_CODEPAGE_EDEFAULT, oldRemoteCodepageESet));
	}

	public boolean isSetRemoteCodepage() {
		return codepagesESet;
	}

	/**
	 * Derived, not stored: null unless bidi options are set and a handler exists, in which case
	 * the handler maps the options back to their conversion file.
	 */
	public File getBidiOptionsFile() {
		File result = BIDI_OPTIONS_FILE_EDEFAULT;
		if (isSetBidiOptions()) {
			IBidiOptions options = getBidiOptions();
			if (_bidiHandler != null) {
				result = _bidiHandler.getConversionFile(options);
			}
		}
		return result;
	}

	/**
	 * The file is turned into options by the handler and stored through setBidiOptions, so
	 * listeners see a change to feature 3, not 2.
	 */
	public void setBidiOptionsFile(File newBidiOptionsFile) {
		if (_bidiHandler != null) {
			IBidiOptions newOptions = _bidiHandler.createConversionFile(newBidiOptionsFile);
			setBidiOptions(newOptions);
		}
	}

	public void unsetBidiOptionsFile() {
		unsetBidiOptions();
	}

	/**
	 * True only when options are set, a handler exists and the handler recognises the options as a
	 * conversion file; the codepage getters use this to decide on the bidi fallback.
	 */
	public boolean isSetBidiOptionsFile() {
		boolean result = false;
		if (isSetBidiOptions()) {
			if (_bidiHandler != null) {
				result = _bidiHandler.isConversionFile(getBidiOptions());
			}
		}
		return result;
	}

	public IBidiOptions getBidiOptions() {
		return bidiOptions;
	}

	/**
	 * Stores the reference and marks it set without touching inverse references; a SET
	 * notification for feature 3 is appended to msgs, or becomes the chain when msgs is null, and
	 * the caller dispatches it.
	 */
	public NotificationChain basicSetBidiOptions(IBidiOptions newBidiOptions, NotificationChain msgs) {
		IBidiOptions oldBidiOptions = bidiOptions;
		bidiOptions = newBidiOptions;
		boolean wasSet = bidiOptionsESet;
		bidiOptionsESet = true;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldBidiOptions, newBidiOptions, !wasSet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setBidiOptions(IBidiOptions newBidiOptions) {
		// A different object: the old options are detached from this container and the new one
		// attached, with every notification gathered in one chain and dispatched only after the
		// field has changed.
		if (newBidiOptions != bidiOptions) {
			NotificationChain msgs = null;
			// -4 is EMF's opposite-feature encoding of feature 3 (EOPPOSITE_FEATURE_BASE minus the
			// feature ID), telling the options object which containment link changes.
			if (bidiOptions != null)
				msgs = ((InternalEObject)bidiOptions).eInverseRemove(this, -4, null, msgs);
			if (newBidiOptions != null)
				msgs = ((InternalEObject)newBidiOptions).eInverseAdd(this, -4, null, msgs);
			msgs = basicSetBidiOptions(newBidiOptions, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			// Same object again: only the is-set flag changes, and the notification carries
			// identical old and new values.
			boolean wasSet = bidiOptionsESet;
			bidiOptionsESet = true;
			if (eNotificationRequired()) {
				eNotify(new ENotificationImpl(this, Notification.SET, 3, newBidiOptions, newBidiOptions, !wasSet));
			}
		}
	}

	/**
	 * Clears the reference and the flag without inverse handling; returns the chain with an UNSET
	 * notification added when listeners need one.
	 */
	public NotificationChain basicUnsetBidiOptions(NotificationChain msgs) {
		IBidiOptions oldBidiOptions = bidiOptions;
		bidiOptions = null;
		boolean oldBidiOptionsESet = bidiOptionsESet;
		bidiOptionsESet = false;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.UNSET, 3, oldBidiOptions, null, oldBidiOptionsESet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * With options present the old object is detached first and the notifications dispatched
	 * together; with none, only the flag is cleared and a null-to-null UNSET is sent.
	 */
	public void unsetBidiOptions() {
		if (bidiOptions != null) {
			NotificationChain msgs = null;
			msgs = ((InternalEObject)bidiOptions).eInverseRemove(this, -4, null, msgs);
			msgs = basicUnsetBidiOptions(msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			boolean oldBidiOptionsESet = bidiOptionsESet;
			bidiOptionsESet = false;
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.UNSET, 3, null, null, oldBidiOptionsESet));
		}
	}

	public boolean isSetBidiOptions() {
		return bidiOptionsESet;
	}

	/**
	 * Reached when the contained options object detaches itself; for feature 3 only this side is
	 * cleared, without calling back into the other end.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 3:
				return basicUnsetBidiOptions(msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Feature 2 is recomputed through the bidi handler on every call; unknown IDs go to the
	 * superclass.
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getLocalCodepage();
			case 1:
				return getRemoteCodepage();
			case 2:
				return getBidiOptionsFile();
			case 3:
				return getBidiOptions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each branch returns after the typed setter, so only unknown IDs reach the superclass; a
	 * value of the wrong type throws ClassCastException at the cast.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setLocalCodepage((String)newValue);
	            return;
			case 1:
				setRemoteCodepage((String)newValue);
	            return;
			case 2:
				setBidiOptionsFile((File)newValue);
				return;
			case 3:
				setBidiOptions((IBidiOptions)newValue);
	            return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting feature 2 removes the bidi options entirely, the same as unsetting feature 3.
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				unsetLocalCodepage();
	            return;
			case 1:
				unsetRemoteCodepage();
	            return;
			case 2:
				unsetBidiOptionsFile();
	            return;
			case 3:
				unsetBidiOptions();
	            return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Features 0 and 1 report the same shared flag.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return isSetLocalCodepage();
			case 1:
				return isSetRemoteCodepage();
			case 2:
				return isSetBidiOptionsFile();
			case 3:
				return isSetBidiOptions();
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy()) return super.toString();
	
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (localCodepage: ");
		// Prints the raw fields only while the shared flag is set, so codepages supplied by a bidi
		// file appear as <unset>.
		if (codepagesESet) result.append(localCodepage); else result.append("<unset>");
		result.append(", remoteCodepage: ");
		if (codepagesESet) result.append(remoteCodepage); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} // ConvertableImpl
