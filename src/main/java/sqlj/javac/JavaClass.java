package sqlj.javac;

import java.util.Vector;

import sqlj.framework.ClassResolver;
import sqlj.framework.JSClass;
import sqlj.framework.JSConstructor;
import sqlj.framework.JSField;
import sqlj.framework.JSMethod;
import sqlj.framework.error.JSError;
import sqlj.mesg.JavacErrors;
import sqlj.util.ClassDescriptor;
import sqlj.util.TypeDescriptor;

public class JavaClass extends JSClass {

    protected SimpleTypeNode m_class;

    // When this class is a nested class, this is the class
    // declaring it.

    protected JSClass declaringClass = JSClass.null_TYPE;

    // NOTE: superClass should not be accessed directly but rather
    // through getSuperclass()!
    private JSClass superClass = JSClass.null_TYPE;
    // NOTE: the following should not be accessed directly but rather
    // through their nearly identical getXXX() counterparts
    protected JSClass[] interfaces = null;
    protected JSField[] fields = null;
    protected JSMethod[] methods = null;
    private JSConstructor[] constructors = null;
    private JavaParserImpl javaParser;

    public JavaClass(SimpleTypeNode m_class, String name, int modifiers,
                        JavaParserImpl javaParser) {
        super(name, modifiers, m_class.getClassResolver());
        this.m_class = m_class;
        this.javaParser = javaParser;
    }


    /**
     * All three diagnostic helpers silently drop the message when no parser was supplied.
     */
    final void Warning(String s) {
       if (javaParser != null) javaParser.Warning(s);
    }

    final void Error(String s, int row, int col) {
       if (javaParser != null) javaParser.Error(s, row, col);
    }

    final void Error(String s) {	
       if (javaParser != null) javaParser.Error(s);
    }


    /**
     * Return the Class reflector for the super class of the class/interface
     * represented by this Class object.
     */
    public JSClass getSuperclass() {
        // null_TYPE means "not resolved yet", null means "no extends clause" and invalid_TYPE
        // means "lookup failed". Each outcome is cached, so a missing superclass is logged only
        // once.
        if (superClass == null_TYPE) {
            String superName = m_class.getSuperName();
            if (superName != null) {
                try {
                    superClass = m_class.getScope().getClassResolver().getClass(superName);
                }
                catch (ClassNotFoundException e1) {
                    try {
                        // Maybe it is not in an imported package, but is in
                        // the CLASSPATH anyway.
                        reflectSystemClass(Class.forName(superName));
                        superClass = m_class.getScope().getClassResolver().getClass(superName);
                    }
                    catch (ClassNotFoundException e2) {
                        m_class.getErrorLog().addEntry(new JSError(JavacErrors.superclassNotFound(
                                       superName, getName())),
                                       m_class.getSuperLine(),
                                       m_class.getSuperColumn());
                        superClass = JSClass.invalid_TYPE;
                    }
                }
            }
            else {
                // Cached as null rather than null_TYPE, so a class with no superclass is not
                // looked up again on later calls.
                superClass = null;
            }
        }
        return superClass;
    }

    /**
     * Return the Class reflectors for the interfaces implemented by the
     * class/interface represented by this Class object.
     */
    public JSClass[] getInterfaces() {
        // null means the array has not been built yet. An empty array is cached for classes that
        // declare no interfaces.
        if (interfaces == null) {
            Vector jInterfaces = m_class.getInterfaces();

            if (jInterfaces.size() > 0) {
                interfaces = new JSClass[jInterfaces.size()];
                // Look up the interfaces.
                ClassResolver classResolver = m_class.getScope().getClassResolver();
                for (int i = 0; i < jInterfaces.size(); i++) {
                    Object info[] = (Object[]) jInterfaces.elementAt(i);
                    // info[0] is the interface name, info[1] is the line, and
                    // info[2] is the column.
                    try {
                        interfaces[i] = classResolver.getClass((String) info[0]);
                    }
                    catch (ClassNotFoundException e1) {
                        // In mig mode the failure is not logged, but the slot is still set to
                        // invalid_TYPE below.
                        if (ASTCompilationUnit.mig()) {
                            if (ASTCompilationUnit.migDebug())
                                 System.out.println("mig HACK JavaClass cannot resolve "+info[0]);
                        } else {
                            m_class.getErrorLog().addEntry(new JSError(
                                             JavacErrors.interfaceNotFound((String) info[0], getName())),
                                             ((Integer) info[1]).intValue(),
                                             ((Integer) info[2]).intValue());
                        }
                        // Filling the failed slot keeps the array length equal to the number of
                        // declared interfaces, with no null elements.
                        interfaces[i] = invalid_TYPE;
                    }
                }
            }
            else {
                interfaces = new JSClass[0];
            }
        }
        return interfaces;
    }


    public JSClass getDeclaringClass() {
        // Same sentinel scheme as getSuperclass: null is cached for a class whose scope is not a
        // class.
        if(declaringClass == null_TYPE) {
            TypeDescriptor sd = m_class.getScope().getDescriptor();
            if( sd instanceof ClassDescriptor) {
                declaringClass = ((ClassDescriptor) sd).getReflection();
            } else {
                declaringClass = null; // not declared inside a class
            }
        }
        return declaringClass;
    }

    public JSClass[] getDeclaredClasses() {
        // Nested classes are not reported.
        return new JSClass[0];
    }

    /**
     * Obtain the fields declared by the class/interface represented by the
     * target Class object.  The elements in the array returned are JSField
     * objects.
     */

    public JSField[] getDeclaredFields() {
        if (fields == null) {
            Vector fieldList = m_class.getFields();
            if (fieldList.size() > 0) {
                fields = new JSField[fieldList.size()];
                for (int i = 0; i < fieldList.size(); i++) {
                    SymTabEntry ste = (SymTabEntry) fieldList.elementAt(i);
                    // Entries that are types get no JSField, so their slots stay null while the
                    // array keeps the full list length.
                    if (!ste.isType) {
                        fields[i] = ste.getJSField(this);
                        // When getJSField returns null, only a console message is printed and the
                        // slot stays null.
                        if(fields[i] == null) {
                            System.out.println("UNDEFINED FIELD TYPE: "+ste.typ.getName());
                        }
                    }
                }
            } else {
                fields = new JSField[0];
            }
        }
        return fields;
    }

    /**
     * Obtain the methods declared by the class/interface represented by the
     * target Class object.  The elements in the array returned are JSMethod
     * objects.

     */
    public JSMethod[] getDeclaredMethods() {
        if (methods == null) {
            Vector jMethods = m_class.getMethods();

            if (jMethods.size() > 0) {
                methods = new JSMethod[jMethods.size()];
                for (int i = 0; i < jMethods.size(); i++)
                    methods[i] = ((ASTMethodDeclaration) jMethods.elementAt(i)).getJSMethod(this);
            }
            else {
                methods = new JSMethod[0];
            }
        }
        return methods;
    }

    /**
     * Obtain the constructors declared by the class/interface represented
     * by the target Class object.  The elements in the array returned are
     * JSConstructor objects.
     */
    public JSConstructor[] getDeclaredConstructors() {
        if (constructors == null) {
            Vector jConstructors = m_class.getConstructors();

            if (jConstructors.size() > 0) {
                constructors = new JSConstructor[jConstructors.size()];
                for (int i = 0; i < jConstructors.size(); i++)
                    constructors[i] = ((ASTConstructorDeclaration) jConstructors.
                                       elementAt(i)).getJSConstructor(this);
            }
            else {
                constructors = new JSConstructor[0];
            }
        }
        return constructors;
    }

}
