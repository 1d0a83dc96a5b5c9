/*
 * Client-side proxy for a remote naming context. Each method of RemoteContextInterface is
 * forwarded over Java RMI through the inherited RemoteRef, and its return value or exception is
 * handed back to the caller. A static initializer runs once per class load and picks one of two
 * call protocols for every instance. If RemoteRef offers the reflective invoke(Remote, Method,
 * Object[], long), it resolves one Method object per interface operation and passes the arguments
 * as an array. Otherwise each call opens a RemoteCall by its index in the operations table, writes
 * the arguments to that call's stream and reads the reply back, and every method applies the same
 * exception policy to both paths.
 */
package nl.tudelft.simulation.naming;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Hashtable;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import nl.tudelft.simulation.naming.listener.RemoteContextListenerInterface;

/**
 * Declared final, so no subclass can alter how calls are marshalled. Both ref.invoke and
 * ref.newCall receive this stub as their Remote target, which is why the class also implements the
 * Remote marker next to the context interface.
 */
public final class RemoteContext_Stub
        extends RemoteStub
        implements RemoteContextInterface, Remote {
    /**
     * Operation table for the stream protocol. The position of each signature is the index that
     * the matching method passes to ref.newCall: lookup(String) is at 20 and unbind(Name) is at
     * 32. Entries are sorted by method name, with each String overload before its Name overload.
     * Inserting or reordering an entry therefore shifts every later index, and each hard-coded
     * index in the methods below would have to change with it.
     */
    private static final Operation[] operations = {
        new Operation("void addNamingListener(java.lang.String, int, nl.tudelft.simulation.naming.listener.RemoteContextListenerInterface)"),
        new Operation("void addNamingListener(javax.naming.Name, int, nl.tudelft.simulation.naming.listener.RemoteContextListenerInterface)"),
        new Operation("java.lang.Object addToEnvironment(java.lang.String, java.lang.Object)"),
        new Operation("void bind(java.lang.String, java.lang.Object)"),
        new Operation("void bind(javax.naming.Name, java.lang.Object)"),
        new Operation("void close()"),
        new Operation("java.lang.String composeName(java.lang.String, java.lang.String)"),
        new Operation("javax.naming.Name composeName(javax.naming.Name, javax.naming.Name)"),
        new Operation("nl.tudelft.simulation.naming.RemoteContextInterface createSubcontext(java.lang.String)"),
        new Operation("nl.tudelft.simulation.naming.RemoteContextInterface createSubcontext(javax.naming.Name)"),
        new Operation("void destroySubcontext(java.lang.String)"),
        new Operation("void destroySubcontext(javax.naming.Name)"),
        new Operation("java.util.Hashtable getEnvironment()"),
        new Operation("java.lang.String getNameInNamespace()"),
        new Operation("javax.naming.NameParser getNameParser(java.lang.String)"),
        new Operation("javax.naming.NameParser getNameParser(javax.naming.Name)"),
        new Operation("javax.naming.NamingEnumeration list(java.lang.String)"),
        new Operation("javax.naming.NamingEnumeration list(javax.naming.Name)"),
        new Operation("javax.naming.NamingEnumeration listBindings(java.lang.String)"),
        new Operation("javax.naming.NamingEnumeration listBindings(javax.naming.Name)"),
        new Operation("java.lang.Object lookup(java.lang.String)"),
        new Operation("java.lang.Object lookup(javax.naming.Name)"),
        new Operation("java.lang.Object lookupLink(java.lang.String)"),
        new Operation("java.lang.Object lookupLink(javax.naming.Name)"),
        new Operation("void rebind(java.lang.String, java.lang.Object)"),
        new Operation("void rebind(javax.naming.Name, java.lang.Object)"),
        new Operation("java.lang.Object removeFromEnvironment(java.lang.String)"),
        new Operation("void removeNamingListener(nl.tudelft.simulation.naming.listener.RemoteContextListenerInterface)"),
        new Operation("void rename(java.lang.String, java.lang.String)"),
        new Operation("void rename(javax.naming.Name, javax.naming.Name)"),
        new Operation("boolean targetMustExist()"),
        new Operation("void unbind(java.lang.String)"),
        new Operation("void unbind(javax.naming.Name)")
    };
    /**
     * Passed with every stream-protocol newCall next to the operation index. It is one value for
     * the whole interface, not one per method, and the reflective path does not use it; that path
     * sends a per-method long instead.
     */
    private static final long interfaceHash = 3693339914894794256L;
    /**
     * RemoteStub instances are serializable, and this pins the stream version of this class so
     * that matching copies can be deserialized.
     */
    private static final long serialVersionUID = 2;
    /**
     * Set once in the static initializer and read at the top of every method. True selects
     * ref.invoke with a Method and an argument array, and false selects the RemoteCall stream
     * path. Because the field is static, all instances loaded by the same class loader use the
     * same protocol.
     */
    private static boolean useNewInvoke;
    /**
     * One cached reflective handle per interface method, filled in the static initializer only
     * while the reflective protocol is available. Each forwarding method reads exactly the one
     * whose name and parameter types match its own, and only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method addNamingListenerStringMethod;
    private static java.lang.reflect.Method addNamingListenerNameMethod;
    private static java.lang.reflect.Method addToEnvironmentMethod;
    private static java.lang.reflect.Method bindStringMethod;
    private static java.lang.reflect.Method bindNameMethod;
    private static java.lang.reflect.Method closeMethod;
    private static java.lang.reflect.Method composeNameStringMethod;
    private static java.lang.reflect.Method composeNameNameMethod;
    private static java.lang.reflect.Method
            createSubcontextStringMethod;
    private static java.lang.reflect.Method
            createSubcontextNameMethod;
    private static java.lang.reflect.Method
            destroySubcontextStringMethod;
    private static java.lang.reflect.Method
            destroySubcontextNameMethod;
    private static java.lang.reflect.Method getEnvironmentMethod;
    private static java.lang.reflect.Method getNameInNamespaceMethod;
    private static java.lang.reflect.Method getNameParserStringMethod;
    private static java.lang.reflect.Method getNameParserNameMethod;
    private static java.lang.reflect.Method listStringMethod;
    private static java.lang.reflect.Method listNameMethod;
    private static java.lang.reflect.Method listBindingsStringMethod;
    private static java.lang.reflect.Method listBindingsNameMethod;
    private static java.lang.reflect.Method lookupStringMethod;
    private static java.lang.reflect.Method lookupNameMethod;
    private static java.lang.reflect.Method lookupLinkStringMethod;
    private static java.lang.reflect.Method lookupLinkNameMethod;
    private static java.lang.reflect.Method rebindStringMethod;
    private static java.lang.reflect.Method rebindNameMethod;
    private static java.lang.reflect.Method
            removeFromEnvironmentMethod;
    private static java.lang.reflect.Method
            removeNamingListenerMethod;
    private static java.lang.reflect.Method renameStringMethod;
    private static java.lang.reflect.Method renameNameMethod;
    private static java.lang.reflect.Method targetMustExistMethod;
    private static java.lang.reflect.Method unbindStringMethod;
    private static java.lang.reflect.Method unbindNameMethod;
    /**
     * Class handles shared by the static initializer. Each use site loads its class through
     * classForName only while the field is still null and reuses the handle afterwards. As a
     * result, a type named in many getMethod calls, such as RemoteContextInterface, is resolved
     * only once.
     */
    static Class remoteClass;
    static Class methodClass;
    /**
     * Filled from the JVM binary name for Object[], which is how Class.forName spells array types.
     * It is needed only to describe the third parameter of the probed invoke overload.
     */
    static Class objectArrayClass;
    static Class remoteRefClass;
    static Class stringClass;
    static Class remoteContextListenerInterfaceClass;
    static Class remoteContextInterfaceClass;
    static Class nameClass;
    static Class objectClass;

    static {
        // The whole initializer is a single try block, so the first NoSuchMethodException from any
        // lookup, the probe or a later interface lookup, ends it and jumps to the catch.
        try {
            // When the class initializes, these statics are still null, so this conditional loads
            // the class. The same null-check pattern at every site keeps each expression correct
            // whether or not an earlier site has already filled the field.
            remoteRefClass = remoteRefClass == null ? classForName(
                    "java.rmi.server.RemoteRef" ) : remoteRefClass;
            // This probes for the four-argument invoke overload. The returned Method is discarded;
            // all that matters is whether getMethod throws, which tells the stub that the runtime
            // lacks the reflective protocol.
            remoteRefClass.getMethod( "invoke",
                                      remoteClass = remoteClass == null
                    ? classForName( "java.rmi.Remote" ) : remoteClass,
                                      methodClass = methodClass == null
                    ? classForName( "java.lang.reflect.Method" )
                    : methodClass,
                                      objectArrayClass = objectArrayClass == null
                    ? classForName( "[Ljava.lang.Object;" )
                    : objectArrayClass,
                                      long.class );
            // Set only after the probe has succeeded. If a later interface lookup fails, the catch
            // sets it back to false, and any Method fields already filled are then ignored.
            useNewInvoke = true;
            // Resolves addNamingListener(String, int, RemoteContextListenerInterface). The scope
            // parameter must be given as int.class, because getMethod matches primitive and boxed
            // parameter types exactly and Integer.class would find nothing. stringClass and the
            // listener class are loaded here for the first time.
            addNamingListenerStringMethod = ( remoteContextInterfaceClass == null
                                              ?
                                              remoteContextInterfaceClass =
                                              classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                              remoteContextInterfaceClass ).getMethod(
                    "addNamingListener",
                    stringClass = stringClass == null ? classForName(
                    "java.lang.String" ) : stringClass, int.class,
                    remoteContextListenerInterfaceClass =
                    remoteContextListenerInterfaceClass == null
                    ? classForName(
                    "nl.tudelft.simulation.naming.listener.RemoteContextListenerInterface" )
                    : remoteContextListenerInterfaceClass );
            // The Name overload uses remoteContextListenerInterfaceClass without a null check, so
            // it relies on the previous statement having loaded that class. It is also the first
            // load of javax.naming.Name, which every later Name lookup reuses unchecked.
            addNamingListenerNameMethod = ( remoteContextInterfaceClass == null
                                            ?
                                            remoteContextInterfaceClass =
                                            classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                            remoteContextInterfaceClass ).getMethod(
                    "addNamingListener",
                    nameClass = nameClass == null ? classForName(
                    "javax.naming.Name" ) : nameClass, int.class,
                    remoteContextListenerInterfaceClass );
            // objectClass is loaded for the first time here. The bind and rebind lookups below use
            // it without a null check, so this statement has to run before them.
            addToEnvironmentMethod = ( remoteContextInterfaceClass == null ?
                                       remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                       remoteContextInterfaceClass ).getMethod(
                    "addToEnvironment",
                    stringClass, objectClass = objectClass == null
                    ? classForName( "java.lang.Object" ) : objectClass );
            // bind takes a String or Name and then an Object. Both parameter types are reused
            // unchecked from the loads above, so getMethod tells the two overloads apart only by
            // stringClass versus nameClass.
            bindStringMethod = ( remoteContextInterfaceClass == null ?
                                 remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                 remoteContextInterfaceClass ).getMethod(
                    "bind",
                    stringClass, objectClass );
            bindNameMethod = ( remoteContextInterfaceClass == null ?
                               remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                               remoteContextInterfaceClass ).getMethod( "bind",
                    nameClass, objectClass );
            // A lookup with no parameter types finds the zero-argument method. close,
            // getEnvironment, getNameInNamespace and targetMustExist are the methods resolved this
            // way.
            closeMethod = ( remoteContextInterfaceClass == null ?
                            remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                            remoteContextInterfaceClass ).getMethod( "close" );
            // Both parameters have the same type. The Name variant that follows differs only in
            // the Class objects passed, and that difference alone is how getMethod separates the
            // overloads.
            composeNameStringMethod = ( remoteContextInterfaceClass == null ?
                                        remoteContextInterfaceClass =
                                        classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                        remoteContextInterfaceClass ).getMethod(
                    "composeName",
                    stringClass, stringClass );
            composeNameNameMethod = ( remoteContextInterfaceClass == null ?
                                      remoteContextInterfaceClass =
                                      classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                      remoteContextInterfaceClass ).getMethod(
                    "composeName",
                    nameClass, nameClass );
            // The return type plays no part in getMethod; only the method name and parameter types
            // select it. createSubcontext(String) and createSubcontext(Name) are therefore
            // distinguished by their single parameter class.
            createSubcontextStringMethod = ( remoteContextInterfaceClass == null
                                             ?
                                             remoteContextInterfaceClass =
                                             classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                             remoteContextInterfaceClass ).
                                           getMethod( "createSubcontext",
                    stringClass );
            createSubcontextNameMethod = ( remoteContextInterfaceClass == null ?
                                           remoteContextInterfaceClass =
                                           classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                           remoteContextInterfaceClass ).
                                         getMethod( "createSubcontext",
                    nameClass );
            destroySubcontextStringMethod = ( remoteContextInterfaceClass == null ?
                                              remoteContextInterfaceClass =
                                              classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                              remoteContextInterfaceClass ).
                                            getMethod( "destroySubcontext",
                    stringClass );
            destroySubcontextNameMethod = ( remoteContextInterfaceClass == null ?
                                            remoteContextInterfaceClass =
                                            classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                            remoteContextInterfaceClass ).
                                          getMethod( "destroySubcontext",
                    nameClass );
            getEnvironmentMethod = ( remoteContextInterfaceClass == null ?
                                     remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                     remoteContextInterfaceClass ).getMethod(
                    "getEnvironment" );
            getNameInNamespaceMethod = ( remoteContextInterfaceClass == null ?
                                         remoteContextInterfaceClass =
                                         classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                         remoteContextInterfaceClass ).
                                       getMethod( "getNameInNamespace" );
            getNameParserStringMethod = ( remoteContextInterfaceClass == null ?
                                          remoteContextInterfaceClass =
                                          classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                          remoteContextInterfaceClass ).
                                        getMethod( "getNameParser",
                    stringClass );
            getNameParserNameMethod = ( remoteContextInterfaceClass == null ?
                                        remoteContextInterfaceClass =
                                        classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                        remoteContextInterfaceClass ).getMethod(
                    "getNameParser",
                    nameClass );
            listStringMethod = ( remoteContextInterfaceClass == null ?
                                 remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                 remoteContextInterfaceClass ).getMethod( "list",
                    stringClass );
            listNameMethod = ( remoteContextInterfaceClass == null ?
                               remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                               remoteContextInterfaceClass ).getMethod( "list",
                    nameClass );
            listBindingsStringMethod = ( remoteContextInterfaceClass == null ?
                                         remoteContextInterfaceClass =
                                         classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                         remoteContextInterfaceClass ).
                                       getMethod( "listBindings",
                    stringClass );
            listBindingsNameMethod = ( remoteContextInterfaceClass == null ?
                                       remoteContextInterfaceClass =
                                       classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                       remoteContextInterfaceClass ).getMethod(
                    "listBindings",
                    nameClass );
            lookupStringMethod = ( remoteContextInterfaceClass == null ?
                                   remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                   remoteContextInterfaceClass ).getMethod( "lookup",
                    stringClass );
            lookupNameMethod = ( remoteContextInterfaceClass == null ?
                                 remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                 remoteContextInterfaceClass ).getMethod( "lookup",
                    nameClass );
            lookupLinkStringMethod = ( remoteContextInterfaceClass == null ?
                                       remoteContextInterfaceClass =
                                       classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                       remoteContextInterfaceClass ).getMethod(
                    "lookupLink",
                    stringClass );
            lookupLinkNameMethod = ( remoteContextInterfaceClass == null ?
                                     remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                     remoteContextInterfaceClass ).getMethod(
                    "lookupLink",
                    nameClass );
            rebindStringMethod = ( remoteContextInterfaceClass == null ?
                                   remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                   remoteContextInterfaceClass ).getMethod( "rebind",
                    stringClass, objectClass );
            rebindNameMethod = ( remoteContextInterfaceClass == null ?
                                 remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                 remoteContextInterfaceClass ).getMethod( "rebind",
                    nameClass, objectClass );
            removeFromEnvironmentMethod = ( remoteContextInterfaceClass == null ?
                                            remoteContextInterfaceClass =
                                            classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                            remoteContextInterfaceClass ).
                                          getMethod( "removeFromEnvironment",
                    stringClass );
            // removeNamingListener takes only the listener and has no String or Name overload. Its
            // lookup reuses the listener class loaded during the first addNamingListener lookup.
            removeNamingListenerMethod = ( remoteContextInterfaceClass == null ?
                                           remoteContextInterfaceClass =
                                           classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                           remoteContextInterfaceClass ).
                                         getMethod( "removeNamingListener",
                    remoteContextListenerInterfaceClass );
            renameStringMethod = ( remoteContextInterfaceClass == null ?
                                   remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                   remoteContextInterfaceClass ).getMethod( "rename",
                    stringClass, stringClass );
            renameNameMethod = ( remoteContextInterfaceClass == null ?
                                 remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                 remoteContextInterfaceClass ).getMethod( "rename",
                    nameClass, nameClass );
            // targetMustExist has a primitive boolean result. Through the reflective path that
            // result comes back boxed, which is why its forwarding method unboxes it.
            targetMustExistMethod = ( remoteContextInterfaceClass == null ?
                                      remoteContextInterfaceClass =
                                      classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                      remoteContextInterfaceClass ).getMethod(
                    "targetMustExist" );
            unbindStringMethod = ( remoteContextInterfaceClass == null ?
                                   remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                   remoteContextInterfaceClass ).getMethod( "unbind",
                    stringClass );
            unbindNameMethod = ( remoteContextInterfaceClass == null ?
                                 remoteContextInterfaceClass = classForName(
                    "nl.tudelft.simulation.naming.RemoteContextInterface" ) :
                                 remoteContextInterfaceClass ).getMethod( "unbind",
                    nameClass );
        } catch ( NoSuchMethodException e ) {
            // Reached when the probe or any interface lookup finds no matching method. Every
            // instance then takes the RemoteCall path, so the operations table must list every
            // method. Class-loading failures never reach this catch, because classForName throws
            // an Error, and that makes initialization of this class fail instead.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves the inherited ref unset. A call made on such an instance before a reference is
     * supplied would dereference null at ref.invoke or ref.newCall.
     */
    public RemoteContext_Stub() {
    }

    /**
     * Stores the given reference in the inherited ref field. Every remote call made on this
     * instance goes through that reference.
     */
    public RemoteContext_Stub( RemoteRef ref ) {
        super( ref );
    }

    /**
     * Registers a listener on the remote context for a String name and a scope. On the reflective
     * path, scope is boxed into an Integer because the argument array holds only objects. The
     * stream path writes name, scope and listener in parameter order, with scope written as a raw
     * int through writeInt.
     */
    @Override
    public void addNamingListener( String name, int scope,
                                   RemoteContextListenerInterface
                                   listener ) throws RemoteException,
                                                     NamingException {
        try {
            if ( useNewInvoke ) {
                // The long literal is the value RemoteRef.invoke receives to represent this one
                // method. It belongs to the String overload only; the Name overload passes a
                // different literal, and the two must not be swapped.
                ref.invoke( this, addNamingListenerStringMethod,
                            new Object[] {
                            name, new Integer( scope ), listener },
                            9179197076634010990L );
            } else {
                // Index 0 selects the first operations entry, addNamingListener(String, int,
                // listener). interfaceHash goes with every stream-protocol call.
                RemoteCall call = ref.newCall( this, operations,
                                               0, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeInt( scope );
                    out.writeObject( listener );
                } catch ( IOException e ) {
                    // A failure while writing the arguments becomes a MarshalException. That is a
                    // RemoteException, so the outer catch rethrows it unchanged rather than
                    // wrapping it.
                    throw new MarshalException( "error marshalling arguments", e );
                }
                // This void method has no result to read, so done directly follows a successful
                // invoke to release the call.
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            // RuntimeException, RemoteException and NamingException reach the caller unchanged,
            // which includes MarshalException, UnmarshalException and any ClassCastException from
            // a result cast.
            throw e;
        } catch ( Exception e ) {
            // ref.invoke is declared to throw Exception, so any other checked exception is wrapped
            // in UnexpectedException. That keeps the method inside its declared throws clause of
            // RemoteException and NamingException.
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Same behaviour as the String overload, for a javax.naming.Name argument. It uses operations
     * index 1 on the stream path and its own literal on the reflective path.
     */
    @Override
    public void addNamingListener( Name name, int scope,
                                   RemoteContextListenerInterface listener) throws RemoteException,
                                                                                   NamingException {
        try {
            if ( useNewInvoke ) {
                // The argument array mirrors the parameter list: the Name, the boxed scope, then
                // the listener. invoke relies on this order matching the parameter types of
                // addNamingListenerNameMethod.
                ref.invoke( this, addNamingListenerNameMethod,
                            new Object[] {
                            name, new Integer( scope ), listener },
                            5053602188799244793L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               1, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    // scope again goes out as a primitive int between the two object writes,
                    // exactly as in the String overload.
                    out.writeInt( scope );
                    out.writeObject( listener );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Sets an environment property on the remote context and returns whatever the remote side
     * replies with. The declared return type is Object, so neither path needs a real cast, and a
     * null reply is returned as null.
     */
    @Override
    public Object addToEnvironment( String name,
                                    Object obj ) throws RemoteException,
                                                        NamingException {
        try {
            if ( useNewInvoke ) {
                // On the reflective path, ref.invoke both sends the call and returns the
                // already-unmarshalled result, so no stream handling appears here.
                Object result =
                        ref.invoke( this, addToEnvironmentMethod,
                                    new Object[] {
                                    name, obj },
                                    7423587362257126597L );
                return result;
            } else {
                // Index 2 is addToEnvironment(String, Object). The property name and then the
                // value are written in that order.
                RemoteCall call = ref.newCall( this, operations,
                                               2, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( obj );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                // The reply is read only after invoke returns. done sits in the finally block, so
                // the call is released whether reading succeeds, throws an IOException, or meets a
                // class the local loader cannot resolve.
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = ( Object ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    // Both read failures, stream errors and unknown classes, are reported as
                    // UnmarshalException. The outer catch passes that on unchanged, because it is
                    // a RemoteException.
                    throw new UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }

            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Binds obj to a String name in the remote context. It uses operations index 3, and the name
     * and then the object are written as the call arguments; nothing is read back.
     */
    @Override
    public void bind( String name, Object obj ) throws RemoteException,
                                                       NamingException {
        try {
            if ( useNewInvoke ) {
                // null values in the argument array are allowed. Whether a null name or object is
                // accepted is decided at the remote end, and any NamingException it reports
                // reaches the caller unchanged.
                ref.invoke( this, bindStringMethod,
                            new Object[] {
                            name, obj },
                            2512476498253195943L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               3, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( obj );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of bind. It differs from the String form only in its Method handle, its
     * literal and operations index 4; the argument order, name first and then the object, is the
     * same.
     */
    @Override
    public void bind( Name name, Object obj ) throws RemoteException,
                                                     NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, bindNameMethod,
                            new Object[] {
                            name, obj },
                            4746601859634963434L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               4, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( obj );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Closes the remote context. With no arguments, the reflective path passes null for the
     * argument array, and the stream path opens the call at index 5 and invokes it without
     * touching the output stream.
     */
    @Override
    public void close() throws RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                // A null argument array is how RemoteRef.invoke is given a zero-argument method.
                // getEnvironment, getNameInNamespace and targetMustExist do the same.
                ref.invoke( this, closeMethod,
                            null,
                            -4742752445160157748L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               5, interfaceHash );
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Composes a name with a prefix in the remote context's syntax and returns the result as a
     * String. It uses operations index 6, and the two arguments are written name first and then
     * prefix, matching the parameter order.
     */
    @Override
    public String composeName( String name,
                               String prefix ) throws RemoteException,
                                                      NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, composeNameStringMethod,
                                    new Object[] {
                                    name, prefix },
                                    -397955118207351708L );
                // If the remote side replies with something other than a String, the cast throws
                // ClassCastException. That is a RuntimeException, so it reaches the caller as is
                // rather than wrapped.
                return ( String ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               6, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( prefix );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    // On the stream path the cast is applied to the deserialized object. A null
                    // reply passes the cast and is returned as null.
                    String result = ( String ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name form of composeName, using operations index 7. The result is cast to Name on both
     * paths, so whatever Name implementation the reply deserializes into is what the caller
     * receives.
     */
    @Override
    public Name composeName( Name name, Name prefix ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, composeNameNameMethod,
                                    new Object[] {
                                    name, prefix },
                                    -4674196241299859862L );
                // The reflective path returns the same object the remote call produced, narrowed
                // to Name. No copy is made here.
                return ( Name ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               7, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( prefix );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    Name result = ( Name ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Creates a subcontext for a String name and returns it as RemoteContextInterface. It uses
     * operations index 8, and the single argument is the name.
     */
    @Override
    public RemoteContextInterface createSubcontext( String name ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, createSubcontextStringMethod,
                                    new Object[] {
                                    name },
                                    -6717789437514911157L );
                // The returned object is cast to the remote context interface. If the reply
                // deserializes to a stub like this one, further calls on it are sent through that
                // stub's own reference.
                return ( RemoteContextInterface ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               8, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    // Reading the reply can fail with ClassNotFoundException if the local loader
                    // cannot resolve the returned object's class. That case is reported as
                    // UnmarshalException.
                    RemoteContextInterface result =
                            ( RemoteContextInterface ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of createSubcontext, using operations index 9 and its own reflective literal.
     * The reply handling is the same as in the String form.
     */
    @Override
    public RemoteContextInterface createSubcontext( Name name ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, createSubcontextNameMethod,
                                    new Object[] {
                                    name },
                                    -5163627906617366579L );
                return ( RemoteContextInterface ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               9, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    RemoteContextInterface result =
                            ( RemoteContextInterface ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Removes the subcontext bound to a String name. It uses operations index 10, writes only the
     * name and reads nothing back, so success is shown only by the absence of an exception.
     */
    @Override
    public void destroySubcontext( String name ) throws RemoteException,
                                                        NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, destroySubcontextStringMethod,
                            new Object[] {
                            name },
                            -5484013438598057362L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               10, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of destroySubcontext, using operations index 11. Like the String form, it is a
     * void call whose only outcome besides normal return is an exception.
     */
    @Override
    public void destroySubcontext( Name name ) throws RemoteException,
                                                      NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, destroySubcontextNameMethod,
                            new Object[] {
                            name },
                            1989154285507206592L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               11, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Fetches the remote context's environment. It takes no arguments and uses operations index
     * 12. The result is cast to the raw Hashtable type, so the types of its keys and values are
     * not checked here.
     */
    @Override
    public Hashtable getEnvironment() throws RemoteException,
                                             NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, getEnvironmentMethod,
                                    null, 6831211682874889519L );
                // A reply that is not a Hashtable fails this cast with ClassCastException, which
                // is passed on unwrapped.
                return ( Hashtable ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               12, interfaceHash );
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    Hashtable result = ( Hashtable ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Returns the remote context's full name within its namespace. It takes no arguments and uses
     * operations index 13, so the stream path goes straight from newCall to invoke and then reads
     * the String reply.
     */
    @Override
    public String
            getNameInNamespace() throws RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, getNameInNamespaceMethod,
                                    null, -1194853037862003409L );
                return ( String ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               13, interfaceHash );
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    String result = ( String ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Returns the name parser that the remote side supplies for a String name. It uses operations
     * index 14, and the reply is cast to NameParser.
     */
    @Override
    public NameParser getNameParser( String name ) throws RemoteException,
                                                          NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, getNameParserStringMethod,
                                    new Object[] {
                                    name }, 5710977930164118855L );
                // The parser is the object the reply deserializes into. Whether it parses locally
                // or forwards its calls depends on the class the remote side returns.
                return ( NameParser ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               14, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    NameParser result = ( NameParser ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of getNameParser, using operations index 15. Apart from the argument type and
     * its own reflective literal, it matches the String form step for step.
     */
    @Override
    public NameParser getNameParser( Name name ) throws RemoteException,
                                                        NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, getNameParserNameMethod,
                                    new Object[] {
                                    name },
                                    -8896846450780974690L );
                return ( NameParser ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               15, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    NameParser result = ( NameParser ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Lists the names bound under a String name. It uses operations index 16, and the reply is
     * cast to the raw NamingEnumeration type, so the element type is unchecked here.
     */
    @Override
    public NamingEnumeration list( String name ) throws RemoteException,
                                                        NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, listStringMethod,
                                    new Object[] {
                                    name },
                                    7650658781653938493L );
                // The enumeration is whatever the remote call returned. Iterating it calls methods
                // on that object, not on this stub.
                return ( NamingEnumeration ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               16, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    NamingEnumeration result =
                            ( NamingEnumeration ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of list, using operations index 17. The request and reply handling is
     * identical to the String form except for the argument type.
     */
    @Override
    public NamingEnumeration list( Name name ) throws RemoteException,
                                                      NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, listNameMethod, new Object[] {
                                    name }, 1967945493319070025L );
                return ( NamingEnumeration ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               17, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    NamingEnumeration result =
                            ( NamingEnumeration ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Lists the bindings under a String name. It uses operations index 18, and like list it
     * returns a raw NamingEnumeration whose elements are not type-checked by this stub.
     */
    @Override
    public NamingEnumeration listBindings( String name ) throws RemoteException,
                                                                NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, listBindingsStringMethod,
                                    new Object[] {
                                    name },
                                    6904926823795646738L );
                return ( NamingEnumeration ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               18, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    NamingEnumeration result =
                            ( NamingEnumeration ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of listBindings, using operations index 19. The reply is cast and returned in
     * the same way as for the String form.
     */
    @Override
    public NamingEnumeration listBindings( Name name ) throws RemoteException,
                                                              NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, listBindingsNameMethod,
                                    new Object[] {
                                    name },
                                    378518927385056723L );
                return ( NamingEnumeration ) result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               19, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    NamingEnumeration result =
                            ( NamingEnumeration ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Looks up the object bound to a String name. It uses operations index 20, and the result is
     * returned without a cast because the declared type is Object.
     */
    @Override
    public Object lookup( String name ) throws RemoteException,
                                                NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, lookupStringMethod,
                                    new Object[] {
                                    name },
                                    -1898805598492908578L );
                // A null result is returned as is. This stub does not turn it into a
                // NamingException.
                return result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               20, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    // The cast to Object cannot fail. The only read failures possible here are
                    // stream errors or unresolvable classes, both reported as UnmarshalException.
                    Object result = ( Object ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of lookup, using operations index 21. It returns the deserialized object
     * uncast, exactly like the String form.
     */
    @Override
    public Object lookup( Name name ) throws RemoteException,
                                             NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, lookupNameMethod, new Object[] {
                                    name }, -790108502850547550L );
                return result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               21, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = ( Object ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Looks up a String name without following a final link. It uses operations index 22, and its
     * request and reply handling is the same as for lookup.
     */
    @Override
    public Object lookupLink( String name ) throws RemoteException,
                                                   NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, lookupLinkStringMethod,
                                    new Object[] {
                                    name },
                                    -7059825740248303745L );
                return result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               22, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = ( Object ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of lookupLink, using operations index 23. It is the last of the four lookup
     * variants, which sit at indices 20 to 23 in the operations table.
     */
    @Override
    public Object lookupLink( Name name ) throws RemoteException,
                                                 NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, lookupLinkNameMethod,
                                    new Object[] {
                                    name },
                                    -8326898712775774153L );
                return result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               23, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = ( Object ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Binds obj to a String name and replaces any existing binding. It uses operations index 24,
     * writes the name and then the object, and reads nothing back.
     */
    @Override
    public void rebind( String name, Object obj ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, rebindStringMethod,
                            new Object[] {
                            name, obj },
                            -129221743250872862L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               24, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( obj );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of rebind, using operations index 25. It has the same argument order as the
     * String form and is a void call.
     */
    @Override
    public void rebind( Name name, Object obj ) throws RemoteException,
                                                       NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, rebindNameMethod,
                            new Object[] {
                            name, obj },
                            8031864381464841478L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               25, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                    out.writeObject( obj );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Removes an environment property by name and returns what the remote side replies with,
     * uncast. It uses operations index 26, and its single argument is the property name.
     */
    @Override
    public Object removeFromEnvironment( String name ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, removeFromEnvironmentMethod,
                                    new Object[] {
                                    name },
                                    -7172282782142951249L );
                // A null reply is returned as null, with no further check.
                return result;
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               26, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = ( Object ) in.readObject();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } catch ( ClassNotFoundException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Unregisters a listener from the remote context. It uses operations index 27. The listener is
     * the only argument on both paths, with no name or scope, because no String or Name overload
     * exists.
     */
    @Override
    public void removeNamingListener(
            RemoteContextListenerInterface listener ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                // The array holds the listener exactly as given. Which registrations it matches is
                // decided at the remote end.
                ref.invoke( this, removeNamingListenerMethod,
                            new Object[] { listener },
                            9164040526369065167L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               27, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( listener );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Renames a binding from oldName to newName, both as Strings. It uses operations index 28, and
     * the arguments are written oldName first. Swapping the two writes or the array elements would
     * rename in the opposite direction.
     */
    @Override
    public void rename( String oldName,
                        String newName ) throws RemoteException,
                                                NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, renameStringMethod,
                            new Object[] {
                            oldName, newName },
                            2349483723651990964L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               28, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( oldName );
                    out.writeObject( newName );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of rename, using operations index 29. It keeps the same old-then-new order in
     * both the argument array and the stream writes.
     */
    @Override
    public void rename( Name oldName, Name newName ) throws
            RemoteException, NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, renameNameMethod,
                            new Object[] {
                            oldName, newName },
                            -1948007926874613057L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               29, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( oldName );
                    out.writeObject( newName );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Asks the remote context whether a target must exist. It takes no arguments and uses
     * operations index 30, and it returns a primitive boolean, which is why the two paths decode
     * it differently.
     */
    @Override
    public boolean targetMustExist() throws RemoteException,
                                            NamingException {
        try {
            if ( useNewInvoke ) {
                Object result =
                        ref.invoke( this, targetMustExistMethod,
                                    null, -2766650220085268527L );
                // The reflective path returns the boolean boxed as a Boolean. A null reply would
                // throw NullPointerException when unboxed, and that is passed on unwrapped as a
                // RuntimeException.
                return ( ( Boolean ) result ).booleanValue();
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               30, interfaceHash );
                ref.invoke( call );
                try {
                    ObjectInput in = call.getInputStream();
                    // The stream path reads a primitive with readBoolean instead of readObject. No
                    // class is resolved, so only IOException needs handling and there is no
                    // ClassNotFoundException catch.
                    boolean result = in.readBoolean();
                    return result;
                } catch ( IOException e ) {
                    throw new
                            UnmarshalException( "error unmarshalling return", e );
                } finally {
                    ref.done( call );
                }
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Removes the binding for a String name. It uses operations index 31, and the only argument is
     * the name, with no reply read.
     */
    @Override
    public void unbind( String name ) throws RemoteException,
                                             NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, unbindStringMethod,
                            new Object[] {
                            name },
                            7305022919901907578L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               31, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Name overload of unbind, using operations index 32. This is the last entry in the operations
     * table, so any operation added after it would take index 33.
     */
    @Override
    public void unbind( Name name ) throws RemoteException,
                                           NamingException {
        try {
            if ( useNewInvoke ) {
                ref.invoke( this, unbindNameMethod,
                            new Object[] {
                            name },
                            8176650517119097487L );
            } else {
                RemoteCall call = ref.newCall( this, operations,
                                               32, interfaceHash );
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject( name );
                } catch ( IOException e ) {
                    throw new MarshalException( "error marshalling arguments", e );
                }
                ref.invoke( call );
                ref.done( call );
            }
        } catch ( RuntimeException | RemoteException | NamingException e ) {
            throw e;
        } catch ( Exception e ) {
            throw new UnexpectedException(
                    "undeclared checked exception", e );
        }
    }

    /**
     * Loads a class by name for the static initializer and turns ClassNotFoundException into
     * NoClassDefFoundError, keeping only the message. Because that is an Error, it escapes the
     * initializer's NoSuchMethodException catch and propagates as is, leaving this class unusable;
     * later attempts to use it also fail with NoClassDefFoundError.
     */
    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

}
