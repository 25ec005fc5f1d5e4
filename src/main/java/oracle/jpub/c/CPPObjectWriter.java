package oracle.jpub.c;

import java.sql.SQLException;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.Util;
import oracle.jpub.reflect.SqlType;

/**
 * This class generates C++ code for an object type.
 */
public class CPPObjectWriter extends ObjectWriter
{
  /**
   * Holds the attribute access designated by -attraccess. A value of 1 causes the attributes to be declared private, the get and
   * set methods for the attributes to be written into the C++ header file and an implementation of the get and set methods to be
   * written into the C++ cpp file; any other value declares the attributes protected and writes no get and set methods.
   */
  public static int     m_attraccess;

  /**
   * Creates a new object writer for the object type described by <code>type</code>.
   *
   * @param declClass
   *          Database object type name.
   * @param type
   *          Object type descriptor.
   */
  public CPPObjectWriter(String declClass, SqlType type, Map mapper, Accessor acc) throws SQLException, JPubException
  {
    super(declClass, type, mapper, acc);
  }                                                              // CPPObjectWriter

  /**
   * Constructs the accessor and mutator declarations for the internal attributes.
   *
   * @return Completed declarations for the public accessor and mutator methods for the internal attributes.
   */
  String getAccessorMutatorDecls()
  {
    // The cast requires every entry of m_accs to be a CPPFieldAccessor; any other accessor throws
    // ClassCastException. One getter/setter pair is built per attribute, in m_accs order.
    String accDecls[] = new String[m_accs.length];
    for (int i = 0; i < m_accs.length; i++)
    {
      String attrTypeName = m_accs[i].getJavaTypeName();
      String attrLocalName = m_accs[i].getDeclaration2();
      int attrType = ((CPPFieldAccessor) m_accs[i]).getTypecode();
      accDecls[i] = "\n" + getterDecl(attrTypeName, attrLocalName, attrType) + "\n" + setterDecl(attrTypeName, attrLocalName,
          attrType);
    }
    return Util.concat(accDecls);
  }                                                              


  /**
   * Constructs the accessor and mutator implementations for the internal attributes.
   *
   * @return Completed implementations for the public accessor and mutator methods for the internal attributes.
   */
  String getAccessorMutatorImpls()
  {
    String accImpls[] = new String[m_accs.length];
    // The generated class name qualifies each definition, so attribute "CITY" in class "Addr"
    // gives "Addr::getCity()".
    String name = getGenerateName();
    for (int i = 0; i < m_accs.length; i++)
    {
      String attrTypeName = m_accs[i].getJavaTypeName();
      String attrLocalName = m_accs[i].getDeclaration2();
      int attrType = ((CPPFieldAccessor) m_accs[i]).getTypecode();
      accImpls[i] = "\n" + getterImpl(name, attrTypeName, attrLocalName, attrType) + "\n" + setterImpl(name, attrTypeName,
          attrLocalName, attrType);
    }
    return Util.concat(accImpls);
  }

  /**
   * Constructs the code that reads the object's internal attributes from the SQL stream.
   *
   * @return Complete statements for retrieving the attribute data from SQL.
   */
  private String getAttributeGets()
  {
    String gets[] = new String[m_accs.length];
    for (int i = 0; i < m_accs.length; i++)
    {
      int typecode = ((CPPFieldAccessor) m_accs[i]).getTypecode();
      String attrName = m_accs[i].getDeclaration2();
      String jtypeName = m_accs[i].getJavaTypeName();
      gets[i] = "\n" + readSqlGet(jtypeName, attrName, typecode);
    }
    return Util.concat(gets);
  }                                                              

  /**
   * Constructs the code that initializes the object's internal attributes.
   *
   * @return Complete statements for initializing the attribute data.
   */
  private String getAttributeInits()
  {
    String inits[] = new String[m_accs.length];
    for (int i = 0; i < m_accs.length; i++)
    {
      int typecode = ((CPPFieldAccessor) m_accs[i]).getTypecode();
      String attrName = m_accs[i].getDeclaration2();
      String jtypeName = m_accs[i].getJavaTypeName();

      // Only object attributes get an initializer, 0 cast to their type. Other attributes add an
      // empty string, so the constructor body leaves them to their default construction.
      if ( typecode == 51 )                                       // Object
        inits[i] = "\n   " + attrName + " = (" + jtypeName + ") 0;";
      else                                                        // Non-object
        inits[i] = "";                                                
    }
    return Util.concat(inits);
  }                                                              

  /**
   * Constructs the code that writes the object's internal attributes to the SQL stream.
   *
   * @return Complete statements for writing the attribute data to SQL.
   */
  private String getAttributeSets()
  {
    String sets[] = new String[m_accs.length];
    for (int i = 0; i < m_accs.length; i++)
    {
      int typecode = ((CPPFieldAccessor) m_accs[i]).getTypecode();
      String attrName = m_accs[i].getDeclaration2();
      String jtypeName = m_accs[i].getJavaTypeName();
      sets[i] = "\n" + writeSqlSet(jtypeName, attrName, typecode);
    }
    return Util.concat(sets);
  }

  /**
   * Generates the declaration comment for the .h file.
   *
   * @return Completed comment.
   */
  private String getDeclComment()
  {
    String dbName = getDBName();
    return Util.concat(new String[]{"\n/************************************************************/", 
                  "\n//  generated declarations for the ", dbName, " object type." 
                , "\n/************************************************************/\n"});
  }                                                              // getDeclComment

  /**
   * Generates the default constructor for the initializing a new instance.
   *
   * @return Completed declaration.
   */
  private String getDefConstructor()
  {
    String name = getGenerateName();
    return Util.concat(new String[]{"\n\n"
                , name, "::", name, "()\n{", getAttributeInits(), "\n}"
                });
  }                                                              // getDefConstructor

  /**
   * Generate the method declarations -- accessors and mutators for the attributes, operator new methods, getSQLTypeName,
   * constructors, readSQL and writeSQL.
   *
   * @return Complete method declarations.
   */
  private String getMethodDecls()
  {
    String name = getGenerateName();
    // The public section follows the private or protected attribute block from getTypeDeclaration.
    // Accessors are declared only when m_attraccess is 1, the same test writeMethods uses for
    // their definitions. The context constructor forwards ctxOCCI_ to the supertype, which is
    // oracle::occi::PObject when there is none.
    return Util.concat(new String[]{"\n\npublic:\n"
          , m_attraccess == 1 ? getAccessorMutatorDecls() : ""
          , "\n   void *operator new(size_t size);"
          , "\n\n   void *operator new(size_t size, "
              , "const oracle::occi::Connection * sess,"
              , "\n      const OCCI_STD_NAMESPACE::string& table);"
          , "\n\n   OCCI_STD_NAMESPACE::string getSQLTypeName() const;\n\n   "
              , name, "();\n\n   "
              , name, "(void *ctxOCCI_) : ", getSupertypeName(), " (ctxOCCI_) { };"
          , "\n\n   static void *readSQL(void *ctxOCCI_);"
          , "\n\n   virtual void readSQL(oracle::occi::AnyData& streamOCCI_);"
          , "\n\n   static void writeSQL(void *objOCCI_, void *ctxOCCI_);"
          , "\n\n   virtual void writeSQL(oracle::occi::AnyData& streamOCCI_);"
          , "\n\n};\n"
          });
  }                                                              
  /**
   * Builds the getter, setter method name suffix: the first character is kept, the rest is converted to lower case.
   *
   * @param s
   *          String name of the attribute as specified in the values.
   * @return String with the first character unchanged and the rest in lowercase.
   */
  private String getMethodName(String s)
  {
    // The name must be at least one character long; substring throws
    // StringIndexOutOfBoundsException on an empty string. For example, "CITY" gives "City" and
    // "zipCode" gives "Zipcode".
    return s.substring(0, 1) + s.substring(1, s.length()).toLowerCase();
  }                                                              

  /**
   * Generates the methods comment for the .cpp file.
   *
   * @return Completed methods comment.
   */
  private String getMethodsComment()
  {
    String dbName = getDBName();
    return Util.concat(new String[]{"\n/*****************************************************************/", 
                  "\n//  generated method implementations for the ", dbName, " object type." 
                , "\n/*****************************************************************/\n"});
  }                                                              // getMethodsComment

  /**
   * Generates the implementations of the operator new methods.
   *
   * @return Complete new methods.
   */
  private String getNewMethods()
  {
    String name = getGenerateName();
    // Unlike the one-argument form, the connection and table form of operator new also passes this
    // full database type name to PObject.
    String dbName = getFullDBName(1);
    return Util.concat(new String[]{"\nvoid *", name, "::operator new(size_t size)"
                  ,        "\n{\n  return oracle::occi::PObject::operator new(size);\n}"
                  ,                      "\n\nvoid *", name, "::operator new(size_t size, "
                  ,                          "const oracle::occi::Connection * sess,\n  const OCCI_STD_NAMESPACE::string& table)"
                  ,       "\n{\n  return oracle::occi::PObject::operator new(size, sess, "
                  ,   "table, \n            (char *) \"", dbName, "\");\n}"
              });
  }                                                              // getNewMethods

  /**
   * Generates the SQL type name method for the .cpp file.
   *
   * @return Completed SQL type name method.
   */
  private String getSqlTypeName()
  {
    String name = getGenerateName();
    String dbName = getFullDBName(1);
    return Util.concat(new String[]{"\n\n", "OCCI_STD_NAMESPACE::string ", name, "::getSQLTypeName() const"
                  ,   "\n{\n  return OCCI_STD_NAMESPACE::string(\"", dbName, "\");\n}"
              });
  }                                                              // getSqlTypeName

  /**
   * Writes statements for retrieving the attribute data from SQL into the object; generates the (static) readSQL method.
   *
   * @return Complete static readSQL method.
   */
  private String getStaticReadSql()
  {
    String name = getGenerateName();

    // In the generated code, a SQL null stream yields an object marked null and no attributes are
    // read. On SQLException the partly built object is deleted, the error context is recorded and
    // NULL is returned.
    return Util.concat(new String[]{"\n\nvoid *",   name, "::readSQL(void *ctxOCCI_)"
                  ,  "\n{\n  ", name, " *objOCCI_ = new ", name, "(ctxOCCI_);"
                  ,  "\n  oracle::occi::AnyData streamOCCI_(ctxOCCI_);"
                  ,  "\n\n  try\n  {\n    if (streamOCCI_.isNull())"
                  , "\n      objOCCI_->setNull();\n    "
                  ,  "else\n      objOCCI_->readSQL(streamOCCI_);\n  }"
                  , "\n  catch (oracle::occi::SQLException& excep)\n  {"
                  , "\n    delete objOCCI_;\n    excep.setErrorCtx(ctxOCCI_);"
                  , "\n    return (void *)NULL;\n  }"
                  , "\n  return (void *)objOCCI_;\n}"
                });
  }                                                              // getStaticReadSql

  /**
   * Writes statements for writing the object's attribute data to SQL; generates the (static) writeSQL method.
   *
   * @return Complete static writeSQL method.
   */
  private String getStaticWriteSql()
  {
    String name = getGenerateName();
    // In the generated code, a null object writes a SQL null. A SQLException is only recorded with
    // setErrorCtx and is not rethrown, so the caller of writeSQL sees no exception.
    return Util.concat(new String[]{         "\n\nvoid ", name, "::writeSQL(void *objectOCCI_, void *ctxOCCI_)"
                   ,   "\n{\n  ", name, " *objOCCI_ = (", name, " *) objectOCCI_;"
                   ,   "\n  oracle::occi::AnyData streamOCCI_(ctxOCCI_);"
                   ,     "\n\n  try\n  {\n    if (objOCCI_->isNull())"
                   ,     "\n      streamOCCI_.setNull();\n    "
                   ,     "else\n      objOCCI_->writeSQL(streamOCCI_);\n  }"
                   ,     "\n  catch (oracle::occi::SQLException& excep)\n  {"
                   ,     "\n    excep.setErrorCtx(ctxOCCI_);\n  }"
                   ,     "\n  return;\n}"
                   });
  }                                                              // getStaticWriteSql

  /**
   * Constructs the call to the supertype's method, if there is a supertype.
   *
   * @return Call to the supertype's method, or an empty string.
   */
  private String getSupercall(String method)
  {
    // With supertype class "Base" and method "::readSQL(streamOCCI_);" this yields "\n
    // Base::readSQL(streamOCCI_);". Without a supertype the generated body has no supertype call.
    if (m_supertype == null)
      return "";
    else
      return "\n   " + m_supertype.getSqlName().getDeclClass() + method;
  }                                                              // getSupercall

  /**
   * Return the name of the C++ superclass
   */
  String getSupertypeName()
  {
    String supertypename = super.getSupertypeName();

    // super.getSupertypeName() must not return null, since equals is called on it. An empty name
    // means a root type, and its class derives from oracle::occi::PObject.
    if ( supertypename.equals("") )
      return "oracle::occi::PObject";
    else
      return supertypename;
  }

  /**
   * Returns the OCCI data type for 'getters' and 'setters'
   *
   * @return The OCCI data type.
   */
  private String getType2(String jtypeName, int typecode)
  {
    String type2 = jtypeName;

    // The result is placed after "get" or "set" to name a stream method or an oracle::occi helper.
    // For example, "String" gives streamOCCI_.getString and "Vector" gives
    // oracle::occi::getVector.
    if ( typecode == 50 )                                           // Ref
      type2 = "Ref";
    else if ( typecode == 49 )                                      // Vector
      type2 = "Vector";
    else if ( typecode == 52 )                                      // Vector of Refs
      type2 = "VectorOfRefs";
    else if ( typecode == 51 )                                      // Object
      type2 = "Object";
    else if ( typecode == 47 )                                      // String
      type2 = "String";
    else if ( typecode == 48 )                                      // UString
      type2 = "UString";
    else if ( type2.startsWith("oracle::occi::"))                    // Numeric child class
    {
      // "oracle::occi::" is 14 characters long. So "oracle::occi::Number" gives "Number", and
      // "oracle::occi::Date *" gives "Date" once the pointer suffix is cut.
      type2 = type2.substring(14);
      if ( type2.endsWith(" *") )
        type2 = type2.substring(0, type2.indexOf(" *"));
    }
    
    return type2;
  }                                                              

  /**
   * Generate the type declaration for the whole class
   */
  public String getTypeDeclaration()
  {
    String name = getGenerateName();

    // Attributes are private when m_attraccess is 1, because the generated get and set methods
    // then provide access. Otherwise they are protected and have no accessors.
    return Util.concat(new String[]{getDeclComment(), "\nclass ", name, " : public ", getSupertypeName(), " {\n"
                  , (m_attraccess == 1 ? "\nprivate:\n" : "\nprotected:\n"), getAttributeDeclarations()
                  , getMethodDecls()
                  });
  }                                                              // getTypeDeclaration

  /**
   * Writes statements for retrieving the attribute data from SQL into the object; generates the (virtual) readSQL method.
   *
   * @return Complete virtual readSQL method.
   */
  private String getVirtualReadSql()
  {
    String name = getGenerateName();
    // The supertype's attributes are read before this type's, in m_accs order. getVirtualWriteSql
    // writes in the same order, and the two orders must stay identical for a stream to read back
    // what was written.
    return Util.concat(new String[]{         "\n\nvoid ", name, "::readSQL(oracle::occi::AnyData& streamOCCI_)\n{"
                                , getSupercall("::readSQL(streamOCCI_);")
                                , getAttributeGets()
                                , "\n}"
                  });
  }                                                              // getVirtualReadSql

  /**
   * Writes statements for writing the object's attribute data to SQL; generates the (virtual) writeSQL method.
   *
   * @return Complete virtual writeSQL method.
   */
  private String getVirtualWriteSql()
  {
    String name = getGenerateName();
    return Util.concat(new String[]{         "\n\nvoid ", name, "::writeSQL(oracle::occi::AnyData& streamOCCI_)\n{"
                                , getSupercall("::writeSQL(streamOCCI_);")
                                , getAttributeSets()
                                , "\n}\n"
              });
  }                                                              // getVirtualWriteSql

  /**
   * Constructs the public accessor declarations for the internal attributes.
   *
   * @param jtypeName
   *          String name of the attribute type.
   * @param attr
   *          String name of the attribute as specified in the values.
   * @param attrType
   *          Internal integer identification for SQL types designated by OCCI.
   * @return Completed declarations of a public accessor method for the internal attributes.
   */
  private String getterDecl(String jtypeName, String attr, int attrType)
  {
    // A collection "ITEMS" of type T gives "T& getItems();" plus "const T& getItems() const;". Any
    // other attribute "PRICE" gives "T getPrice() const;". getterImpl must produce matching
    // signatures.
    String _return = "   " + jtypeName + (isCollection(attrType) ? "& " : " ") + "get" + getMethodName(attr) + "()" + (isCollection(
        attrType) ? ";\n" : " const;\n");

    if (isCollection(attrType))
      _return += "\n   const " + jtypeName + "& get" + getMethodName(attr) + "() const;\n";

    return _return;
  }                                                              

  /**
   * Constructs the accessor implementations for the internal attributes.
   *
   * @param name
   *          String name of the current class.
   * @param jtypeName
   *          String name of the attribute type.
   * @param attribute
   *          String name of the attribute as specified in the values.
   * @param attrType
   *          Internal integer identification for SQL types designated by OCCI.
   * @return Completed accessor implementations for the internal attributes.
   */
  private String getterImpl(String name, String jtypeName, String attribute, int attrType)
  {
    String _return = jtypeName + (isCollection(attrType) ? "& " : " ") + name + "::get" + getMethodName(attribute) + "() " + (
        isCollection(attrType) ? "\n" : "const\n") + "{\n  return " + attribute + ";\n}\n";

    if (isCollection(attrType))
      _return += "\nconst " + jtypeName + "& " + name + "::get" + getMethodName(attribute) + "() const\n{\n  return " + attribute
          + ";\n}\n";

    return _return;
  }                                                              

  /**
   * Returns an indication of whether the specified OCCI type represents a collection type.
   *
   * @return true for a Vector or a Vector of Refs.
   */
  private static boolean isCollection(int attrType)
  {
    // 49 and 52 are the Vector and Vector of Refs codes tested in getType2. These attributes go
    // through oracle::occi::getVector/setVector-style helpers that take the stream as an argument,
    // not through stream methods.
    return (attrType == 49 || attrType == 52);
  }                                                              

  /**
   * Completes the code that retrieves attribute data from the database.
   *
   * @param jtypeName
   *          String name of the attribute type.
   * @param attrName
   *          String name of the attribute as specified in the values.
   * @param typecode
   *          Internal integer identification for SQL types designated by OCCI.
   * @return Completed statement.
   */
  private String readSqlGet(String jtypeName, String attrName, int typecode)
  {
    String jtypeName2 = getType2(jtypeName, typecode);
    String str;

    // A collection "items" of code 49 gives "   oracle::occi::getVector(streamOCCI_, items);".
    if ( isCollection(typecode) )                          // Vector, Vector of Refs
      str = "   " + "oracle::occi::get" + jtypeName2 + "(streamOCCI_, " + attrName + ");";
    else                                                   // Non-Vector
    {
      // The value read for an object attribute is cast to the attribute type. For example, "
      // addr = (Addr *) streamOCCI_.getObject();".
      if ( typecode == 51 )                                  // Object       
        str = " = (" + jtypeName + ") streamOCCI_.get";
      else                                                 // Non-object
        str = " = streamOCCI_.get";
        
      str = "   " + attrName + str + jtypeName2 + "();" ;      

    }

    return str;
  }                                                              

  /**
   * Sets the access level for the object attributes only.
   *
   * @param type
   *          Access method
   */
  public static void setAttrAccess(int type)
  {
    // m_attraccess is static, so this setting applies to every CPPObjectWriter. It must be set
    // before any declaration or method text is generated, and left unchanged until both have been.
    m_attraccess = type;
  }                                                              

  /**
   * Constructs the public mutator declarations for the internal attributes.
   *
   * @param jtypeName
   *          String name of the attribute type.
   * @param attr
   *          String name of the attribute as specified in the values.
   * @param attrType
   *          Internal integer identification for SQL types designated by OCCI.
   * @return Completed declarations of a public mutator method for the internal attributes.
   */
  private String setterDecl(String jtypeName, String attr, int attrType)
  {
    // Object attributes are taken by value, all others by const reference. setterImpl builds the
    // same parameter list so that the definition matches this declaration.
    return "   void set"
         + getMethodName(attr)
         + ( (attrType == 51) ? "(" + jtypeName + " " : "(const " + jtypeName + " &")
         + "value);\n";
  }                                                              

  /**
   * Constructs the mutator implementations for the internal attributes.
   *
   * @param name
   *          String name of the generated object.
   * @param jtypeName
   *          String name of the attribute type.
   * @param attr
   *          String name of the attribute as specified in the values.
   * @param attrType
   *          Internal integer identification for SQL types designated by OCCI.
   * @return Completed mutator implementations for the internal attributes.
   */
  private String setterImpl(String name, String jtypeName, String attr, int attrType)
  {
    return "void " + name + "::set"
                  + getMethodName(attr)
                  + ( (attrType == 51) ? "(" + jtypeName + " " : "(const " + jtypeName + " &")
                  + "value)\n" + "{\n  " + attr + " = value;\n}\n";
  }                                                              

  /**
   * Constructs the statement that registers the readSQL and writeSQL functions in the TypeMap.
   *
   * @return Complete statement.
   */
  public String writeMapStmt()
  {
    String generateName = getGenerateName();
    String dbName = getFullDBName(1);

    // If getFullDBName(1) returns "S.ADDR" and the class is "Addr", this gives "\n
    // mapOCCI_->put("S.ADDR", Addr::readSQL, Addr::writeSQL);".
    return "\n  mapOCCI_->put(\"" + dbName + "\", " + generateName + "::readSQL, " + generateName + "::writeSQL);";
  }                                                              // writeMapStmt  

  /**
   * Returns a concatenation of the component method statements.
   *
   * @return Completed methods.
   */
  public String writeMethods()
  {
    // Accessor definitions appear only when m_attraccess is 1, matching getMethodDecls. All other
    // parts are always emitted, in this order.
    return Util.concat(new String[]{ getMethodsComment()
                , m_attraccess == 1 ? getAccessorMutatorImpls() : ""
                , getNewMethods()
                , getSqlTypeName()                   
                , getDefConstructor()
                , getStaticReadSql()
                , getVirtualReadSql()
                , getStaticWriteSql()
                , getVirtualWriteSql()
                });
  }


  /**
   * Completes the code that sets data to attribute.
   *
   * @param jtypeName
   *          String name of the attribute type.
   * @param attrName
   *          String name of the attribute as specified in the values.
   * @param typecode
   *          Internal integer identification for SQL types designated by OCCI.
   * @return Completed statement.
   */
  private String writeSqlSet(String jtypeName, String attrName, int typecode)
  {
    String jtypeName2 = getType2(jtypeName, typecode);

    if (jtypeName2.equals("UString"))                         // UString values are written with setString
      jtypeName2 = "String";

    // A collection "items" of code 49 gives "   oracle::occi::setVector(streamOCCI_, items);". A
    // non-collection "price" of type Number gives "   streamOCCI_.setNumber(price);".
    return ( isCollection(typecode) ? "   oracle::occi::set" : "   streamOCCI_.set")
             + jtypeName2 + "("
             + ( isCollection(typecode) ? "streamOCCI_, " + attrName : attrName ) + ");";
  }
}                                                              // class CPPObjectWriter
