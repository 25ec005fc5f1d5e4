package oracle.jpub.c;

import java.io.File;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;
import oracle.jpub.reflect.SqlType;

/**
 * Controls the overall generation process.
 */
public class CPublisher extends Publisher
{
  private String        m_outtype;
  private String        m_errtype;
  private String        m_intype;
  private int           m_schemaNames;

  // initialization function parameters
  private static String m_initfunc;               // the method name to override JPub's default
  private static String m_initfile;               // control initialization function generation
  private int           m_code;

  /**
   * Like m_initfile and m_initfunc, these are static. Each CPublisher constructor and each static
   * setter overwrites the value that every getter caller sees.
   */
  private static String m_mapfile;                // controls generation of map functions
  private static String m_mapfunc;                // method name for OCCI TypeMap
  private boolean       m_unicode;
  private int           m_attrAccess;             // controls the attribute access method

  /**
   * The table is keyed by SqlType and is static, so writers registered by publish can be found
   * through getTypeWriter.
   */
  private static Hashtable m_Writers = new Hashtable();            // lookup table


  /**
   * Creates a new publisher for C.
   */
  public CPublisher(boolean transitive,
                    int caseOption,
                    int mapping,
                    int methods,
                    int language,
                    String directory,
                    int schema_names,
                    int code,
                    String intype,
                    String dHFile,
                    String outtype,
                    String errtype,
                    String initfile,
                    String initfunc,
                    String dCPPfile,
                    String mapfile,
                    String mapfunc,
                    boolean unicode,
                    int attraccess,
                    String cppsfx,
                    String compcharset,
                    String encoding)
      throws SQLException, JPubException
  {
    super(transitive, caseOption, mapping, methods, language, directory, encoding);                             // set Publisher attributes

    m_extension = "h";
    m_intype = intype;

    CName.setDefaultHfile(dHFile);
    CName.setCompCharSet(compcharset);
    CName.setCppFileSuffix(cppsfx);
    m_outtype = outtype;
    m_errtype = errtype;
    m_initfile = initfile;
    m_initfunc = initfunc;
    m_schemaNames = schema_names;
    m_code = code;
    CName.setDefaultCPPfile(dCPPfile);
    m_mapfile = mapfile;
    m_mapfunc = mapfunc;
    m_unicode = unicode;
    m_attrAccess = attraccess;
  }                                                            // CPublisher


  /**
   * Adds an extension to the file name if necessary.
   */
  private static String addExt(String name, String ext)
  {
    // Any dot in the file's own name counts as an extension. So "out" with ".typ" gives "out.typ"
    // and "dir.v1/out" gives "dir.v1/out.typ", while "out.x" is returned unchanged.
    if (name == null) return null;

    if (new File(name).getName().lastIndexOf('.') >= 0)
      return name;

    return name + ext;
  }                                                            


  /**
   * Returns the name of the init file .
   *
   * @return String value of m_initfile.
   *
   */
  public static String getInitFile()
  {
    return m_initfile;
  }                                                            


  /**
   * Returns the name of the method to override JPub's initialization method.
   *
   * @return String value of m_initfunc.
   *
   */
  public static String getInitFunc()
  {
    return m_initfunc;
  }                                                            


  /**
   * Returns the name of the map file.
   *
   * @return String value of m_mapfile.
   *
   */
  public static String getMapFile()
  {
    return m_mapfile;
  }                                                            



  /**
   * Returns the name of the method that is the entry point to the TypeMap.
   *
   * @return String value of m_mapfunc.
   *
   */
  public static String getMapFunc()
  {
    return m_mapfunc;
  }                                                            



  /**
   * For a SQL type [represented as an <code>SqlType</code> object], determine the type writer [represented as a <code>CWriter</code> object]. The
   * <code>m_Writers</code> field of the CPublisher contains this information in a hashtable.
   */
  public static CWriter getTypeWriter(SqlType st)
  {
    // Returns null for a type with no registered writer. That includes array, table and ref types
    // when m_code is CODE_CPP, and types whose writer construction threw.
    return ( (CWriter) m_Writers.get(st));
  }                                                            // getTypeWriter


  public void handleException(Exception e)
  {
    // Errors are reported through Messages and not rethrown, so publishing goes on after a
    // failure.
    Messages.getMessages().handleException(e);
  }                                                            // handleException


  /**
   * Handles reflection, template selection and output file generation.
   *
   * @param verbose
   *          Verbose setting passed to the .h file writers.
   * @return String array containing the file names.
   */
  public String[] publish(boolean verbose)
  {
    Publisher.setPublisher(this);

    if (m_mapping == C_TYPES)
      CMap.mapInit(m_mapping);
    else
      CppMap.mapInit(m_mapping);

    // These messages do not stop publishing; writer creation and file output still run.
    if (SqlType.noUserTypes())
    {
      OTTMessages msg = (OTTMessages)Messages.getMessages(); 
      if (m_intype == null)
      {
        msg.printError(msg.noTypesInSchema());
      }
      else if (m_noTypesParsed)
      {
        msg.printError(msg.noType());
      }
    }

// Create TypeWriter for each SqlType and register it in Writer index
    if ( m_code == COptions.CODE_CPP )
      CPPObjectWriter.setAttrAccess(m_attrAccess);
      
    // A single accessor instance is shared by every object writer created below.
    Accessor acc = ( m_code == COptions.CODE_CPP )? new CPPFieldAccessor() : new FieldAccessor();

    VectorIterator types = oracle.jpub.reflect.SqlType.userTypes();
    while (types.hasNext())
    {
      // The try is per type, so a failure is handled and the loop moves on to the next type.
      try
      {
        SqlType type = (SqlType) types.next();
        String declClass = type.getSqlName().getDeclClass();
        if (type != null)
        {
          CWriter typeWriter = null;
          CMap map = (m_code == COptions.CODE_CPP )? new CppMap(type) : new CMap(type);

          // When m_code is CODE_CPP only struct types get a writer. Other kinds get none and produce
          // no C++ output.
          if ( m_code != COptions.CODE_CPP )
          {
            if (type.isArray())
              typeWriter = new CArrayWriter(declClass, type);
            else if (type.isTable())
              typeWriter = new CTableWriter(declClass, type);
            else if (type.isRef())
              typeWriter = new CRefWriter(declClass, type);
            else
              typeWriter = new CObjectWriter(declClass, type, map, acc);
          }
          else if ( type.isStruct() )
            typeWriter = new CPPObjectWriter(declClass, type, map, acc);

          if (typeWriter != null)
          {
            m_Writers.put(type, typeWriter);
          }
        }
      } catch (Exception e)
      {
        handleException(e);
      }
    }


// Generate the various output files

    FileWriter.setCode(m_code);

    // Header files are written before .cpp files. One try covers all outputs, so an exception
    // skips every later file in this block. The error-type file is still written afterwards.
    try
    {
      HFilesWriter.setVerbose(verbose);
      HFilesWriter.createFilesWriters(m_encoding);
      VectorIterator vh = HFilesWriter.userHFiles();

      while (vh.hasNext())
      {
        HFilesWriter hFilesWriter = (HFilesWriter) vh.next();
        hFilesWriter.writeFile();
      }
      HFilesWriter.removeHFiles();

      if ( m_code == COptions.CODE_CPP )
      {
        CPPFilesWriter.createFilesWriters(m_encoding);
        VectorIterator cv = CPPFilesWriter.userCPPFiles();

        while (cv.hasNext())
        {
          CPPFilesWriter cppFilesWriter = (CPPFilesWriter) cv.next();
          cppFilesWriter.writeFile();
        }

        CPPFilesWriter.removeCPPFiles();                  // clear out CPPFiles from list of such files to draw from
      }

      if ( (m_code != COptions.CODE_CPP) && (m_initfile != null) )
      {
        String initfileName = addExt(m_initfile, ".c");
        File initfile = new File(initfileName);
        InitFileWriter cfw = new InitFileWriter(initfileName, initfile, m_encoding);
        cfw.writeFile();
      }

      // The map file and its header are written only when m_code is CODE_CPP, and the init file
      // only when it is not. The map header takes its name from m_mapfile with the extension
      // replaced by ".h".
      if ( (m_code == COptions.CODE_CPP) && (m_mapfile != null) )
      {
        String mapfileName = addExt(m_mapfile, CName.getCppFileSuffix());
        File mapfile = new File(mapfileName);
        MapFileWriter mfw = new MapFileWriter(mapfileName, mapfile, m_encoding);
        mfw.writeFile();

        String maphFilename = FileWriter.removeExt(m_mapfile) + ".h";
        File maphfile = new File(maphFilename);
        MapHFileWriter mhw = new MapHFileWriter(maphFilename, maphfile, m_encoding);
        mhw.writeFile();
      }

      if (m_outtype != null)
      {
        String outtypeFileName = addExt(m_outtype, ".typ");
        File outfile = new File(outtypeFileName);
        OuttypeFileWriter otw = new OuttypeFileWriter(outtypeFileName, outfile, m_schemaNames, m_encoding);
        otw.writeFile();
      }
    }
    catch (Exception e)
    {
      handleException(e);
    }

    writeErrtype(m_errtype, m_intype, m_encoding);

    return finishPublishing();
  }                                                            // publish  


  /**
   * Set Initiate file
   */
  public static void setInitFile(String initfile)
  {
    CPublisher.m_initfile = initfile;
  }                                                            


  /**
   * Set Initializing Function Name
   */
  public static void setInitFunc(String initfunc)
  {
    CPublisher.m_initfunc = initfunc;
  }                                                            


  /**
   * Set Map file
   */
  public static void setMapFile(String mapfile)
  {
    CPublisher.m_mapfile = mapfile;
  }                                                            


  /**
   * Set Map Function Name
   */
  public static void setMapFunc(String mapfunc)
  {
    CPublisher.m_mapfunc = mapfunc;
  }                                                            


  /**
   * Take names for error-type file and input file, generate name of error-type file, pass to errtype writer, which will generate the file.
   *
   * @param errtypeName
   *          name for the error-type file
   * @param inName
   *          name of the input file given by the user
   * @param encoding
   *          encoding of the error-type file
   */
  public void writeErrtype(String errtypeName, String inName, String encoding)
  {
    // A null name means no error-type file is written. Failures are handled here, not passed to
    // publish.
    if (errtypeName != null)
    {
      try
      {
        errtypeName = addExt(errtypeName, ".tls");
        File errtypeFile = new File(errtypeName);
        ErrtypeFileWriter errw = new ErrtypeFileWriter(errtypeName, errtypeFile, inName, encoding);
        errw.writeFile();
      }
      catch (Exception e)
      {
        handleException(e);
      }
    }

  }                                                            // writeErrtype
}
