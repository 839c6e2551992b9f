package com.ibm.carma.model;

import com.ibm.carma.model.impl.ModelFactoryImpl;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.carma.model.ModelPackage
 * @generated
 */
public interface ModelFactory extends EFactory{
	String copyright = "5724-L44 Copyright IBM Corporation 2005, 2010. "; //$NON-NLS-1$

	/**
     * The singleton instance of the factory.
     */
    ModelFactory eINSTANCE =
    	ModelFactoryImpl.init();
    /**
     * Returns the singleton <code>CARMA</code> object representing the only
     * installation of CARMA on this system.
     * 
     * @return the <code>CARMA</code> object
     * @model
     * @see {@link CARMA}
     */
    CARMA createCARMA();

    /** 
     * Creates a new <code>CARMA</code> server on the system with the specified name,
     * location of the data store, and properties.
     * 
     * @param name The CARMA server name
     * @param location The location of the data store
     * @param properties The properties for the new server
     * @return The newly created CARMA server.
     * @throws Exception if the server could not be created
     * @model
     */
    CARMA createCARMA(
            String name, 
            String location, 
    		Map<String, ?> properties) throws Exception;

    /**
     * Returns a new object of class '<em>CARMA Member</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>CARMA Member</em>'.
     * @generated
     */
    CARMAMember createCARMAMember();

    /**
     * Returns a new object of class '<em>CARMA Member</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>CARMA Member</em>'.
     * @generated
     */
    CARMAMember createCARMAMember(
			String name,
			String uri,
			ResourceContainer theParent);

    /** 
	 * Create a CARMAMember with the specified name, uri, container, and
	 * properties.
	 * 
	 * @param name the name for this object
	 * @param uri the URI for this object which must be unique in the same 
	 *      scope
	 * @param theParent this parent we are going to add to
	 * @param properties the properties for this object or
	 *      <code>null</code> for the empty set.
	 * @return the CARMA member
	 * @model
	 */
	CARMAMember createCARMAMember(
			String name,
			String uri,
			ResourceContainer theParent,
			Map<String, ?> properties);

	/**
	 * Creates a new CARMA member with the specified name, URI, parent/container
	 * and version
	 * 	
	 * @param name the name for this object
	 * @param uri the URI for this object which must be unique in the same 
	 *      scope
	 * @param theParent this parent we are going to add to
	 * @param version the version of the new object in this container
	 * @param level the level of this new object in this container
	 * @return the CARMA member
	 */
	CARMAMember createCARMAMember(
			String name,
			String uri,
			ResourceContainer theParent,
			String version,
			int level);

	/**
     * Returns a new object of class '<em>Repository Instance</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Repository Instance</em>'.
     * @generated
     */
    RepositoryInstance createRepositoryInstance();

    /**
     * Returns a new object of class '<em>Repository Instance</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Repository Instance</em>'.
     * @generated
     */
    RepositoryInstance createRepositoryInstance(
			String name,
			String uri);

    /**
	 * Create a new Object of class '<em>Repository Instance</em>' with the specified name
	 * and URI with the properties given.
	 * 
	 * @param uri the URI of the class of the container we are creating
	 * @param name the name for this object
	 * @param properties the properties for this object or
	 *      <code>null</code> for the empty set.
	 *   
	 * @return a new object of class '<em>Repository Instance</em>'.
	 * @model
	 */
    RepositoryInstance createRepositoryInstance(
			String uri,
			String name,
			Map<String, ?> properties);

	/**
     * Returns a new object of class '<em>Repository Manager</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Repository Manager</em>'.
     * @generated
     */
    RepositoryManager createRepositoryManager();

    /**
	 * Create a new object of class '<em>Repository Manager</em>' with the
	 * given information.
	 *
	 * @param managerId
	 * @param uniqueId
	 * @param name
	 * @param version
	 * @param level
	 * @return a new object of class '<em>Repository Manager</em>'.
	 * @model
	 */
	RepositoryManager createRepositoryManager(
		String managerId,
		String uniqueId,
		String name,
		String version,
		String level);

	/**
     * Returns a new object of class '<em>Action</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Action</em>'.
     * @generated
     */
    Action createAction();

    /**
	 * Creates a new object of class '<em>Action</em>' with the specified
	 * attributes.
	 * 
	 * @param theActionId the action id
	 * @param name the action name
	 * @param needsParms whether the action needs parameters
	 * @param location the action location
	 * @param customParms the custom parameters of the action
	 * @param returnValues the return values of the action
	 * 
	 * @return a new object of class '<em>Action</em>'.
	 * @see Action
	 * @model
	 */
	Action createAction(
			String theActionId,
			String name,
			boolean needsParms,
			String location,
			List<CustomParameter> customParms,
			List<ReturnValue> returnValues);

	/**
     * Returns a new object of class '<em>Field</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Field</em>'.
     * @generated
     */
    Field createField();

    /**
	 * Create a new object of class '<em>Field</em>' with the specified
	 * parameters. Set the value and default value literal to the values given as
	 * well.
	 * 
	 * @param parameterId
	 * @param name
	 * @param description
	 * @param variableType
	 * @param length
	 * @param value
	 * @param literal
	 * 
	 * @return a new object of class '<em>Field</em>'.
	 * @model
	 */
	Field createField(
			String parameterId,
			String name,
			String description,
			VariableType variableType,
			int length,
			Object value,
			String literal);

	/**
	 * Create a new object of class '<em>Field</em>' with the given parameter
	 * object and value and defaultValueLiteral.
	 * 
	 * @param toCopy the parameter object to create the new object from.
	 * @param value the value to set the new object to
	 * @param defaultValueLiteral the literal representing the default value
	 *        for the new object's <code>ValueChangeHandler</code>.
	 * 
	 * @return a new object of class '<em>Field</em>'.
	 * @model
	 */
	Field createField(
			Parameter toCopy,
			Object value,
			String defaultValueLiteral);

	/**
     * Returns a new object of class '<em>CARMA Container</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>CARMA Container</em>'.
     * @generated
     */
    CARMAContainer createCARMAContainer();

    /**
     * Returns a new object of class '<em>CARMA Container</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>CARMA Container</em>'.
     * @generated
     */
    CARMAContainer createCARMAContainer( 
			String name,
			String uri,
			ResourceContainer parent);

    /**
     * Returns a CARMA container with the given name, uri, parent, and 
     * properties.
     * 
     * @param name The name of the new CARMAContainer
     * @param uri The uri of the new CARMAContainer
     * @param theParent The parent of this object
     * @param properties The properties to place on this object or
     *      <code>null</code> for the empty set. 
     * @return The CARMAContainer
     * @model
     */
    CARMAContainer createCARMAContainer(
			String name,
			String uri,
			ResourceContainer theParent,
			Map<String, ?> properties);

    /**
     * Returns a new object of class '<em>Return Value</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Return Value</em>'.
     * @generated
     */
    ReturnValue createReturnValue();

    /**
	 * Creates a new object of class '<em>Return Value</em>' with the
	 * specified parameters.
	 * 
	 * @param parameterId
	 * @param name
	 * @param description
	 * @param variableType
	 * @param values the length of the return value
	 * 
	 * @return a new object of class '<em>Return Value</em>'.
	 * @model
	 */
	ReturnValue createReturnValue(
		String parameterId,
		String name,
		String description,
		VariableType variableType,
		int values);

	/**
	 * Creates a new object of class '<em>Return Value</em>' from the
	 * specified target parameter.
	 * 
	 * @param target
	 * 
	 * @return a new object of class '<em>Return Value</em>'.
	 * @model
	 */
	ReturnValue createReturnValue(Parameter target);

	/**
     * Returns a new object of class '<em>Custom Parameter</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Custom Parameter</em>'.
     * @generated
     */
    CustomParameter createCustomParameter();

    /**
     * Returns a new object of class '<em>CARMA Return</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>CARMA Return</em>'.
     * @generated
     */
    CARMAReturn createCARMAReturn();

    /**
     * Returns a new object of class '<em>CARMA Member Version</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>CARMA Member Version</em>'.
     * @generated
     */
    CARMAMemberVersion createCARMAMemberVersion();

    /**
	 * Creates a new object of class '<em>CARMA Member Version</em>' with
	 * the specified parameters.
	 * 
	 * @param uri
	 * @param versionID
	 * @param name
	 * @param level
	 * @param properties A <code>Map<String, ?></code> of properties to be
	 *      applied to this object or <code>null</code> for the empty set.
	 * @return the CARMA member version
	 * @model
	 */
	CARMAMemberVersion createCARMAMemberVersion(
			String uri,
			String versionID,
			String name,
			int level,
			Map<String, ?> properties);

	/**
     * Returns a <code>CARMAReturn</code> with a <code>Map</code> of return values to
     * set to the created object.
     * 
     * @param resultValues a <code>Map</code> of return values to
     *   set to the created object.
     * @return a <code>CARMAReturn</code> with a <code>Map</code> of return values to
     *   set to the created object.
     * @model
     * @see {@link ModelFactory#createReturnValue()}
     */
    CARMAReturn createCARMAReturn(Map<ReturnValue, ?> resultValues);

	/**
	 * Create a new object of class '<em>Custom Parameter</em>' with the
	 * specified parameters.
	 * 
	 * @param parameterId
	 * @param name
	 * @param description
	 * @param variableType
	 * @param values the length of the parameter
	 * @param literal The default value to be set for this
	 *      <code>CustomParameter</code> also to be set for it's 
	 *      <code>ValueChangeHandler</code>
	 * @param value The initial value for the <code>CustomParameter</code>'s
	 *      <code>ValueChangeHandler</code> or <code>null</code> for no value.
	 * @param required <code>true</code> if the attribute is required, or
	 *                 <code>false</code> otherwise
	 * 
	 * @return a new object of class '<em>Custom Parameter</em>'.
	 * @model
	 */
	CustomParameter createCustomParameter(
			String parameterId,
			String name,
			String description,
			VariableType variableType,
			int values,
			String literal,
			Object value,
			boolean required);

	/**
	 * Create a new object of class '<em>Custom Parameter</em>' with
	 * the value and default value specified 
	 * 
	 * @param theParameter Parameter to copy on create
	 * @param literal The default value to be set for this
	 *      <code>CustomParameter</code> also to be set for it's
	 *      <code>ValueChangeHandler</code>
	 * @param value The initial value for the <code>CustomParameter</code>'s
	 *      <code>ValueChangeHandler</code> or <code>null</code> for no value.
	 * @param required <code>true</code> if the attribute is required, or
	 *                 <code>false</code> otherwise
	 * 
	 * @return a new object of class '<em>Custom Parameter</em>'.
	 * @model 
	 */
	CustomParameter createCustomParameter(
			Parameter theParameter,
			String literal,
			Object value,
			boolean required);

	/**
	 * Create a new object of class '<em>Custom Parameter</em>' which is a
	 * copy of the specified source custom parameter.
	 * 
	 * @param source the source custom parameter of this custom parameter copy
	 * 
	 * @return a new object of class '<em>Custom Parameter</em>'.
	 * @model
	 */
	CustomParameter createCustomParameter(CustomParameter source);

    /**
     * Returns the package supported by this factory. 
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the package supported by this factory.
     * @generated
     */
    ModelPackage getModelPackage();

}
