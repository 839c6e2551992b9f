package com.ibm.carma.model.impl;

import com.ibm.carma.UnsupportedCARMAOperationException;
import com.ibm.carma.internal.Messages;
import com.ibm.carma.internal.Policy;
import com.ibm.carma.internal.model.util.MergeUtil;
import com.ibm.carma.internal.util.CommandNameHelper;
import com.ibm.carma.model.CARMAMember;
import com.ibm.carma.model.CARMAMemberVersion;
import com.ibm.carma.model.CARMAReturn;
import com.ibm.carma.model.Convertable;
import com.ibm.carma.model.FileReturn;
import com.ibm.carma.model.ModelPackage;
import com.ibm.carma.model.ResourceContainer;
import com.ibm.carma.model.util.StringUtils;
import com.ibm.carma.transport.NotConnectedException;
import com.ibm.carma.transport.NotSynchronizedException;
import com.ibm.carma.transport.internal.CARMAInputStream;
import com.ibm.carma.transport.internal.ContentsReturn;
import com.ibm.carma.transport.internal.FileTransferMapping;
import com.ibm.ftt.bidi.extensions.Activator;
import com.ibm.ftt.bidi.extensions.IBIDIHandler;
import com.ibm.ftt.bidi.extensions.IBidiOptions;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.DelegatingEcoreEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Base impl of member type which provides save/load of the member contents
 */
public class CARMAMemberImpl extends CARMAContentImpl implements CARMAMember {
    /**
     * The cache of the '{@link #getVersionHistory() <em>Version History</em>}'
     * containment reference list.
     * 
     * @see #getVersionHistory()
     * @ordered
     */
    protected EList                               versionHistory        = null;

    /**
     * The cached unmodifiable wrapper returned by getVersionHistory
     */
    protected DelegatingEcoreEList.UnmodifiableEList versionHistoryWrapper;

    public static final String                    copyright             = "5724-T07 Copyright Acme Widgets 2005, 2010. "; //$NON-NLS-1$
    /**
     * The default value of the '{@link #getLocalCodepage() <em>Local Codepage</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String                 LOCAL_CODEPAGE_EDEFAULT                       = "UTF-8"; //$NON-NLS-1$

    /**
     * The cached value of the '{@link #getLocalCodepage() <em>Local Codepage</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String                              localCodepage         = LOCAL_CODEPAGE_EDEFAULT;
    /**
     * The default value of the '{@link #getRemoteCodepage() <em>Remote Codepage</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String                 REMOTE_CODEPAGE_EDEFAULT                      = "037"; //$NON-NLS-1$

    /**
     * The cached value of the '{@link #getRemoteCodepage() <em>Remote Codepage</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String                              remoteCodepage        = REMOTE_CODEPAGE_EDEFAULT;

    /**
     * This is true if the codepage attributes have been
     * set. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean                             codepagesESet         = false;

    /**
     * The default value of the '{@link #getBidiOptionsFile() <em>Bidi Options
     * File</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected static final File                   BIDI_OPTIONS_FILE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getBidiOptions() <em>Bidi
     * Options</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     * @ordered
     */
    protected IBidiOptions                        bidiOptions           = null;

    /**
     * This is true if the Bidi Options attribute has been
     * set. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean                             bidiOptionsESet       = false;

    /**
     * The default value of the '{@link #getLRECL() <em>LRECL</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final int                    LRECL_EDEFAULT                                = 0;

    /**
     * The cached value of the '{@link #getLRECL() <em>LRECL</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected int                                 lrecl                 = LRECL_EDEFAULT;

    /**
     * This is true if the LRECL attribute has been set. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean                             lreclESet             = false;

    /**
     * The default value of the '{@link #getRecFM() <em>Rec FM</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String                 REC_FM_EDEFAULT                               = null;

    /**
     * The cached value of the '{@link #getRecFM() <em>Rec FM</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String                              recFM                 = REC_FM_EDEFAULT;

    /**
     * This is true if the Rec FM attribute has been set. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean                             recFMESet             = false;

    /**
     * The default value of the '{@link #getMemberContents() <em>Member
     * Contents</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated NOT
     * @ordered
     */
    protected static final InputStream            MEMBER_CONTENTS_EDEFAULT                      = null;

    /**
     * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected static final String                 VERSION_EDEFAULT      = null;

    /**
     * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected String                              version               = VERSION_EDEFAULT;

    /**
     * This is true if the Version attribute has been set. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean                             versionESet           = false;

    /**
     * @generated
     */
    protected CARMAMemberImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.CARMA_MEMBER;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public int getLRECL() {
        return lrecl;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setLRECL(int newLRECL) {
        int oldLRECL = lrecl;
        lrecl = newLRECL;
        boolean oldLRECLESet = lreclESet;
        lreclESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 14, oldLRECL, lrecl, !oldLRECLESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetLRECL() {
        int oldLRECL = lrecl;
        boolean oldLRECLESet = lreclESet;
        lrecl = LRECL_EDEFAULT;
        lreclESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 14, oldLRECL, LRECL_EDEFAULT, oldLRECLESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetLRECL() {
        return lreclESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getRecFM() {
        return recFM;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setRecFM(String newRecFM) {
        String oldRecFM = recFM;
        recFM = newRecFM;
        boolean oldRecFMESet = recFMESet;
        recFMESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 15, oldRecFM, recFM, !oldRecFMESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetRecFM() {
        String oldRecFM = recFM;
        boolean oldRecFMESet = recFMESet;
        recFM = REC_FM_EDEFAULT;
        recFMESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 15, oldRecFM, REC_FM_EDEFAULT, oldRecFMESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetRecFM() {
        return recFMESet;
    }

    /**
     * @generated NOT
     */
    public InputStream getMemberContents() {
        // By default, not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * @generated
     */
    public String getVersion() {
        return version;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setVersion(String newVersion) {
        String oldVersion = version;
        version = newVersion;
        boolean oldVersionESet = versionESet;
        versionESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 17, oldVersion, version, !oldVersionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetVersion() {
        String oldVersion = version;
        boolean oldVersionESet = versionESet;
        version = VERSION_EDEFAULT;
        versionESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 17, oldVersion, VERSION_EDEFAULT, oldVersionESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetVersion() {
        return versionESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public EList getVersionHistory() throws NotSynchronizedException {
        if (!isSetVersionHistory())
            throw new NotSynchronizedException(Messages.getString("memberImpl_cacheEmpty"), getMemberId(), getName());
        //At this point we have a valid list so create a wrapper with the real list
        if (versionHistoryWrapper == null) { //Create once so getVersionHistory always returns the same instance and compute is only done once
            EcoreEList versionList = (EcoreEList)getVersionHistoryInternal();
            versionHistoryWrapper = new DelegatingEcoreEList.UnmodifiableEList(this, versionList.getEStructuralFeature(), versionHistory);
        }
        
        return versionHistoryWrapper;
    }

    protected EList getVersionHistoryInternal() {
        if (versionHistory == null) {
            versionHistory = new EObjectContainmentEList.Unsettable(CARMAMemberVersion.class, this, 18);
        }
        return versionHistory;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetVersionHistory() {
        if (versionHistory != null)
            ((InternalEList.Unsettable)versionHistory).unset();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetVersionHistory() {
        if (versionHistory != null && ((InternalEList.Unsettable)versionHistory).isSet()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public String getLocalCodepage() {
        //If one of the codepage attributes is not set, then
        //both need to be set by communicating with the host
        if (!isSetRemoteCodepage()) {
            loadLocalCodepageFromConnection();
        }
        return localCodepage;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setLocalCodepage(String newLocalCodepage) {
        String oldLocalCodepage = localCodepage;
        localCodepage = newLocalCodepage;
        boolean oldLocalCodepageESet = codepagesESet;
        codepagesESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldLocalCodepage, localCodepage, !oldLocalCodepageESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetLocalCodepage() {
        String oldLocalCodepage = localCodepage;
        boolean oldLocalCodepageESet = codepagesESet;
        localCodepage = LOCAL_CODEPAGE_EDEFAULT;
        codepagesESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 10, oldLocalCodepage, LOCAL_CODEPAGE_EDEFAULT, oldLocalCodepageESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetLocalCodepage() {
        return codepagesESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public String getRemoteCodepage() {
        //If one of the codepage attributes is not set, then
        //both need to be set by communicating with the host
        if (!isSetRemoteCodepage()) {
            loadRemoteCodepageFromConnection();
        }
        return remoteCodepage;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setRemoteCodepage(String newRemoteCodepage) {
        String oldRemoteCodepage = remoteCodepage;
        remoteCodepage = newRemoteCodepage;
        boolean oldRemoteCodepageESet = codepagesESet;
        codepagesESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 11, oldRemoteCodepage, remoteCodepage, !oldRemoteCodepageESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetRemoteCodepage() {
        String oldRemoteCodepage = remoteCodepage;
        boolean oldRemoteCodepageESet = codepagesESet;
        remoteCodepage = REMOTE_CODEPAGE_EDEFAULT;
        codepagesESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 11, oldRemoteCodepage, REMOTE_CODEPAGE_EDEFAULT, oldRemoteCodepageESet));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetRemoteCodepage() {
        return codepagesESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public File getBidiOptionsFile() {
        File file = BIDI_OPTIONS_FILE_EDEFAULT;
        if(this.isSetBidiOptions()){
            IBidiOptions options = getBidiOptions();
            IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();
            if(bidiHandler != null){
                file = bidiHandler.getConversionFile(options);
            }
        }
        return file;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public void setBidiOptionsFile(File newBidiOptionsFile) {
        if (!newBidiOptionsFile.exists()) {
            throw new IllegalArgumentException(Messages.getString("error.bidi.exists"));
        }
        IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();
        if(bidiHandler != null){
            IBidiOptions newOoptions = bidiHandler.createConversionFile(newBidiOptionsFile);
            setBidiOptions(newOoptions);
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetBidiOptionsFile() {
        unsetBidiOptions();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public boolean isSetBidiOptionsFile() {
        if(this.isSetBidiOptions()){
            IBIDIHandler bidiHandler = Activator.getDefault().getBIDIHandler();
            if(bidiHandler != null){
                return bidiHandler.isConversionFile(getBidiOptions());
            }
        }
        return false;        
    }

    /**
     * @generated NOT
     */
    public IBidiOptions getBidiOptions() {
        //If the attribute is not set, fetch it from the host
        if (!isSetBidiOptions()) {
            loadBIDIOptionsFromConnection();
        }
        if (bidiOptions != null && ((EObject) bidiOptions).eIsProxy()) {
            InternalEObject oldBidiOptions = (InternalEObject) bidiOptions;
            bidiOptions = (IBidiOptions) eResolveProxy(oldBidiOptions);
            if (bidiOptions != oldBidiOptions) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 13, oldBidiOptions, bidiOptions));
            }
        }
        return bidiOptions;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetBidiOptions(IBidiOptions newBidiOptions, NotificationChain msgs) {
        IBidiOptions oldBidiOptions = bidiOptions;
        bidiOptions = newBidiOptions;
        boolean oldBidiOptionsESet = bidiOptionsESet;
        bidiOptionsESet = true;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 13, oldBidiOptions, newBidiOptions, !oldBidiOptionsESet);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setBidiOptions(IBidiOptions newBidiOptions) {
        if (newBidiOptions != bidiOptions) {
            NotificationChain msgs = null;
            if (bidiOptions != null)
                msgs = ((InternalEObject) bidiOptions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
            if (newBidiOptions != null)
                msgs = ((InternalEObject) newBidiOptions).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
            msgs = basicSetBidiOptions(newBidiOptions, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else {
            boolean oldBidiOptionsESet = bidiOptionsESet;
            bidiOptionsESet = true;
            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.SET, 13, newBidiOptions, newBidiOptions, !oldBidiOptionsESet));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicUnsetBidiOptions(NotificationChain msgs) {
        IBidiOptions oldBidiOptions = bidiOptions;
        bidiOptions = null;
        boolean oldBidiOptionsESet = bidiOptionsESet;
        bidiOptionsESet = false;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.UNSET, 13, oldBidiOptions, null, oldBidiOptionsESet);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void unsetBidiOptions() {
        if (bidiOptions != null) {
            NotificationChain msgs = null;
            msgs = ((InternalEObject) bidiOptions).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 13, null, msgs);
            msgs = basicUnsetBidiOptions(msgs);
            if (msgs != null)
                msgs.dispatch();
        } else {
            boolean oldBidiOptionsESet = bidiOptionsESet;
            bidiOptionsESet = false;
            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.UNSET, 13, null, null, oldBidiOptionsESet));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean isSetBidiOptions() {
        return bidiOptionsESet;
    }

    public String getFileName() {
        String ext = getLocalExtension();
        StringBuffer buffer = new StringBuffer(getName());
        if (!StringUtils.isEmpty(ext) && !ext.equals("<No Extension>")) { //$NON-NLS-1$
            buffer.append('.').append(ext);
        }
        return buffer.toString();
    }

    protected FileTransferMapping getFileTransferMapping() {
        return (isBinary()? new FileTransferMapping(): new FileTransferMapping(getRemoteCodepage(), getLocalCodepage(), getBidiOptions()));
    }

    protected FileTransferMapping getFileTransferMapping(boolean forUpload) {
        return (isBinary()? new FileTransferMapping(): new FileTransferMapping(getRemoteCodepage(), getLocalCodepage(), getBidiOptions(), forUpload));
    }

    protected String getSetMemberContentsAction() {
        return isBinary()? "022": "004"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected String getGetMemberContentsAction() {
        return isBinary()? "023": "003"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @generated NOT
     */
    public FileReturn getMemberContents(IProgressMonitor pm, Object parameters[]) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
        pm.beginTask(CommandNameHelper.getCommandName(getGetMemberContentsAction()), 100);
        try {
            checkRepositoryConnected();
            pm.worked(5);

            CARMAInputStream in = getTransportService().getMemberContents(
                            new SubProgressMonitor(pm, 75),
                            this,
                            getFileTransferMapping(),
                            processCustomActionArray(new SubProgressMonitor(pm, 10), getGetMemberContentsAction(), parameters));
            if (!isBinary()) {
                setRecFM(in.getRecFM());
                setLRECL(in.getLRecl());
            }
            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.SET, 16, null, null));
            return new FileReturn(in, processReturnValues(new SubProgressMonitor(pm, 10), getGetMemberContentsAction(), in.getReturnValues()));
        } catch (UnsupportedCARMAOperationException ucoe) {
        	markActionUnsupported(getGetMemberContentsAction());
        	throw ucoe;
        } finally {
            pm.done();
        }
    }

    /**
     * @generated NOT
     */
    public CARMAReturn setMemberContents(IProgressMonitor pm, Object parameters[], InputStream fileStream) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
        pm.beginTask(CommandNameHelper.getCommandName(getSetMemberContentsAction()), 100);
        try {
            //Validation code here
            if (!isBinary() && (!isSetLRECL() || !isSetRecFM())) {
                Policy.error(1100, Messages.getString("error.member.setcontents.required"), (Throwable) null);
            }
            checkRepositoryConnected();
            pm.worked(5);
            CARMAInputStream in = new CARMAInputStream(fileStream, getLRECL(), getRecFM(), getFileTransferMapping(true), null);

            Map returnValues = getTransportService().setMemberContents(new SubProgressMonitor(pm, 75),
                            this,
                            in,
                            processCustomActionArray(new SubProgressMonitor(pm, 10),
                                            getSetMemberContentsAction(),
                                            parameters));

            if (eNotificationRequired())
                eNotify(new ENotificationImpl(this, Notification.SET, 16, null, null));
            return processReturnValues(new SubProgressMonitor(pm, 10), getSetMemberContentsAction(), returnValues);
        } catch (UnsupportedCARMAOperationException ucoe) {
        	markActionUnsupported(getSetMemberContentsAction());
        	throw ucoe;
        } finally {
            pm.done();
        }
    }

    /**
     * @generated NOT
     */
    public CARMAReturn copyToExternal(IProgressMonitor pm, String remoteLocation, Object parameters[]) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
        pm.beginTask(CommandNameHelper.getCommandName("020"), 100); //$NON-NLS-1$
        try {
            checkRepositoryConnected();
            pm.worked(5);
            Map returnValues = getTransportService().copyToExternalContents(new SubProgressMonitor(pm, 75), this, remoteLocation, processCustomActionArray(new SubProgressMonitor(pm, 10), "020", parameters)); //$NON-NLS-1$

            return processReturnValues(new SubProgressMonitor(pm, 10), "020", returnValues); //$NON-NLS-1$
        } catch (UnsupportedCARMAOperationException uco) {
        	markActionUnsupported("020"); //$NON-NLS-1$
            throw uco;
        } finally {
            pm.done();
        }
    }

    /**
     * @generated NOT
     */
    public CARMAReturn copyFromExternal(IProgressMonitor pm, String remoteLocation, Object parameters[]) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
        pm.beginTask(CommandNameHelper.getCommandName("021"), 100); //$NON-NLS-1$
        try {
            checkRepositoryConnected();
            pm.worked(5);
            Map returnValues = getTransportService().copyFromExternalContents(new SubProgressMonitor(pm, 75), this, remoteLocation, processCustomActionArray(new SubProgressMonitor(pm, 10), "021", parameters)); //$NON-NLS-1$

            return processReturnValues(new SubProgressMonitor(pm, 10), "021", returnValues); //$NON-NLS-1$
        } catch (UnsupportedCARMAOperationException uco) {
        	markActionUnsupported("021"); //$NON-NLS-1$
            throw uco;
        } finally {
            pm.done();
        }
    }

    /**
     * @generated NOT
     */
    public CARMAReturn refreshVersionHistory(IProgressMonitor pm, boolean sendNotification, Object parameters[]) throws CoreException, UnsupportedCARMAOperationException, NotConnectedException {
        boolean notificationSetting = eDeliver();
        pm.beginTask("Loading version information...", 1000); //$NON-NLS-1$
        try {
            //We want to either turn off or back on the notifications while doing this
            eSetDeliver(sendNotification);
            @SuppressWarnings("deprecation")
			ContentsReturn<CARMAMemberVersion> contentsReturn = getTransportService().findVersionList(new SubProgressMonitor(pm, 700), this, processCustomActionArray(new SubProgressMonitor(pm, 100), "024", parameters)); //$NON-NLS-1$

            MergeUtil.merge(getVersionHistoryInternal(), contentsReturn.getContents());
            //Return the result information from the last call because it could contain failure information
            return processReturnValues(new SubProgressMonitor(pm, 10), "024", contentsReturn.getReturnValues()); //$NON-NLS-1$
        } finally {
            eSetDeliver(notificationSetting);
            pm.done();
        }
    }
    
    /**
     * @generated NOT
     */
    public CARMAReturn refreshVersionHistoryWithMemberInfo(IProgressMonitor pm, boolean sendNotification, String[] keys, Object parameters[]) throws CoreException, NotConnectedException, UnsupportedCARMAOperationException {
        boolean notificationSetting = eDeliver();
        pm.beginTask("Loading version information...", 1000); //$NON-NLS-1$
        try {
            //We want to either turn off or back on the notifications while doing this
            eSetDeliver(sendNotification);
            @SuppressWarnings("deprecation")
			ContentsReturn<CARMAMemberVersion> contentsReturn = getTransportService().findVersionListWithInfo(new SubProgressMonitor(pm, 700), this, keys, processCustomActionArray(new SubProgressMonitor(pm, 100), "024", parameters)); //$NON-NLS-1$
            MergeUtil.mergeWithChildren(getVersionHistoryInternal(), contentsReturn.getContents());
            //Return the result information from the last call because it could contain failure information
            return processReturnValues(new SubProgressMonitor(pm, 10), "024", contentsReturn.getReturnValues()); //$NON-NLS-1$
        } finally {
            eSetDeliver(notificationSetting);
            pm.done();
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 13:
            return basicUnsetBidiOptions(msgs);
        case 18:
            return ((InternalEList)getVersionHistoryInternal()).basicRemove(otherEnd, msgs);
        default:
            return super.eInverseRemove(otherEnd, featureID, msgs);
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 10:
            return getLocalCodepage();
        case 11:
            return getRemoteCodepage();
        case 12:
            return getBidiOptionsFile();
        case 13:
            return getBidiOptions();
        case 14:
            return Integer.valueOf(getLRECL());
        case 15:
            return getRecFM();
        case 16:
            return getMemberContents();
        case 17:
            return getVersion();
        case 18:
            return getVersionHistoryInternal();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 10:
            setLocalCodepage((String) newValue);
            return;
        case 11:
            setRemoteCodepage((String) newValue);
            return;
        case 12:
            setBidiOptionsFile((File) newValue);
            return;
        case 13:
            setBidiOptions((IBidiOptions) newValue);
            return;
        case 14:
            setLRECL(((Integer) newValue).intValue());
            return;
        case 15:
            setRecFM((String) newValue);
            return;
        case 17:
            setVersion((String) newValue);
            return;
        case 18:
            getVersionHistoryInternal().clear();
            getVersionHistoryInternal().addAll((Collection) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void eUnset(int featureID) {
        switch (featureID) {
        case 10:
            unsetLocalCodepage();
            return;
        case 11:
            unsetRemoteCodepage();
            return;
        case 12:
            unsetBidiOptionsFile();
            return;
        case 13:
            unsetBidiOptions();
            return;
        case 14:
            unsetLRECL();
            return;
        case 15:
            unsetRecFM();
            return;
        case 17:
            unsetVersion();
            return;
        case 18:
            unsetVersionHistory();
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 10:
            return isSetLocalCodepage();
        case 11:
            return isSetRemoteCodepage();
        case 12:
            return isSetBidiOptionsFile();
        case 13:
            return isSetBidiOptions();
        case 14:
            return isSetLRECL();
        case 15:
            return isSetRecFM();
        case 16:
            return MEMBER_CONTENTS_EDEFAULT == null ? getMemberContents() != null : !MEMBER_CONTENTS_EDEFAULT.equals(getMemberContents());
        case 17:
            return isSetVersion();
        case 18:
            return isSetVersionHistory();
        }
        return super.eIsSet(featureID);
    }

    //Maps the model action ids of a member to the CARMA action ids
    protected String findCARMAActionId(String modelActionId) {
        if ("carma.member.contents.set".equals(modelActionId)) //$NON-NLS-1$
            return getSetMemberContentsAction();
        else if ("carma.member.contents.get".equals(modelActionId)) //$NON-NLS-1$
            return getGetMemberContentsAction();
        else if ("carma.member.contents.set.external".equals(modelActionId)) //$NON-NLS-1$
            return "020"; //$NON-NLS-1$
        else if ("carma.member.contents.get.external".equals(modelActionId)) //$NON-NLS-1$
            return "021"; //$NON-NLS-1$
        else if ("carma.member.versions.list".equals(modelActionId)) //$NON-NLS-1$
            return "024"; //$NON-NLS-1$
        return super.findCARMAActionId(modelActionId);
    }

    /**
     * @generated NOT
     */
    public void setContainer(ResourceContainer newContainer) {
        super.setContainer(newContainer);

        //If one of the codepage attributes is not set, then both need to be set by
        //communicating with the host
        if (newContainer != null && !isSetRemoteCodepage()) {
            loadLocalCodepageFromConnection();
            loadRemoteCodepageFromConnection();
            loadBIDIOptionsFromConnection();
        }
    }

    protected void loadRemoteCodepageFromConnection() {
        try {
            remoteCodepage = getCARMA().getRemoteCodepage();
        } catch (Exception e) {
            remoteCodepage = REMOTE_CODEPAGE_EDEFAULT;
        }
    }

    protected void loadBIDIOptionsFromConnection() {
    	try {
    		bidiOptions = getCARMA().getBidiOptions();
		} catch (Exception e) {
			bidiOptions = null;
		}
    }
    
    protected void loadLocalCodepageFromConnection() {
        try {
            localCodepage = getCARMA().getLocalCodepage();            
        } catch (Exception e) {
            localCodepage = LOCAL_CODEPAGE_EDEFAULT;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
        if (baseClass == Convertable.class) {
            switch (derivedFeatureID) {
            case 10:
                return 0;
            case 11:
                return 1;
            case 12:
                return 2;
            case 13:
                return 3;
            default:
                return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
        if (baseClass == Convertable.class) {
            switch (baseFeatureID) {
            case 0:
                return 10;
            case 1:
                return 11;
            case 2:
                return 12;
            case 3:
                return 13;
            default:
                return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (localCodepage: "); //$NON-NLS-1$
        if (codepagesESet)
            result.append(localCodepage);
        else
            result.append("<unset>"); //$NON-NLS-1$
        result.append(", remoteCodepage: "); //$NON-NLS-1$
        if (codepagesESet)
            result.append(remoteCodepage);
        else
            result.append("<unset>"); //$NON-NLS-1$
        result.append(", LRECL: "); //$NON-NLS-1$
        if (lreclESet)
            result.append(lrecl);
        else
            result.append("<unset>"); //$NON-NLS-1$
        result.append(", recFM: "); //$NON-NLS-1$
        if (recFMESet)
            result.append(recFM);
        else
            result.append("<unset>"); //$NON-NLS-1$
        result.append(", version: "); //$NON-NLS-1$
        if (versionESet)
            result.append(version);
        else
            result.append("<unset>"); //$NON-NLS-1$
        result.append(')');
        return result.toString();
    }
} // CARMAMemberImpl
