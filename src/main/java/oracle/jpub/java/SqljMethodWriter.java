package oracle.jpub.java;

import java.text.MessageFormat;

import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.MethodWriter;
import oracle.jpub.Publisher;
import oracle.jpub.Util;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.reflect.Method;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;
import oracle.jpub.reflect.Type;

/**
 * SqljMethodWriter generates SQLJ wrapper method declarations for stored procedures, functions,
 * and object type methods.
 *
 * OUT and INOUT parameters are declared as arrays and passed to SQL through their first element.
 * Calls to object type methods are issued in a PL/SQL block on a temporary copy of the instance;
 * if that instance is an OUT or INOUT parameter, the updated copy is returned by a procedure, or
 * stored in an extra "__jPt_out" array parameter of a function.
 *
 * Methods whose Java signatures would collide get a numeric suffix and pass their arguments
 * to SQL by name.
 */
public class SqljMethodWriter implements MethodWriter
{
  private boolean	m_namedMethodsOnly;

  private String	m_beginPrototype; // "\n  " + access + "{0} {1} ("

  // {0} type, {1} name, {2} array suffix
  private final String parameter0    = "\n    {0} {1}{2}";
  private final String parameterN    = ",\n    {0} {1}{2}";

  // ":" + {0} + {1} + {2}
  private final String passParameter0 = "\n      :{0}{1}{2}";
  private final String passParameterN = ",\n      :{0}{1}{2}";

  // {0} + " => :" + {1} + {2} + {3}
  private final String passNamedParameter0 = "\n      {0} => :{1}{2}{3}";
  private final String passNamedParameterN = ",\n      {0} => :{1}{2}{3}";

  /**
   * The modeString arrays are indexed by parameter mode: 2 is OUT, 3 is INOUT, and the two lower
   * modes add nothing. A mode outside 0..3 throws.
   */
  private final String[] modeArraySuffix =
  {
    "",
    "",
    "[]", // OUT
    "[]"  // INOUT
  };

  /**
   * Together with modeBindSuffix, wraps an OUT or INOUT bind so SQL sees the first array element,
   * e.g. "OUT (x[0])".
   */
  private final String[] modeBindPrefix =
  {
    "",
    "",
    "OUT (",          // OUT
    "INOUT ("         // INOUT
  };

  private final String[] modeBindSuffix =
  {
    "",
    "",
    "[0])", // OUT
    "[0])"  // INOUT
  };

  /**
   * Mode prefix used only for the SELF bind variable.
   */
  private final String[] modeSelfPrefix =
  {
    "",
    "",
    "OUT ", // OUT
    "INOUT "  // INOUT
  };

  /**
   * Each ending closes the text opened by the matching begin template. The copy variants hand back
   * the updated SELF copy, either directly or through __jPt_out[0].
   */
  private final String endProcedureCall  = ") };"  + "\n  }\n";
  private final String endFunctionCall   = ")) };" + "\n    return __jPt_result;\n  }\n";
  private final String endProcedureBlock = ");\n      END;\n    };\n  }\n";
  private final String copyEndProcedureBlock = ");\n      END;\n    };\n    return __jPt_temp;\n  }\n";
  private final String endFunctionBlock  = ");\n      END;\n    };\n    return __jPt_result;\n  }\n";
  private final String copyEndFunctionBlock = ");\n      END;\n    };\n    __jPt_out[0] = __jPt_temp;\n    return __jPt_result;\n  }\n";

  public SqljMethodWriter(boolean namedOnly)
  {
    m_namedMethodsOnly = namedOnly;
    m_beginPrototype = "\n  " + JavaPublisher.getAccess() + "{0} {1} (";
  }

  // find index of the next signature after i that is != null
  private static int _nextSignature (String[][] sigs, int i)
  {
    int n = sigs.length;

    // Returns sigs.length when no non-null entry remains, so callers loop while the result is in
    // range.
    while (++i < n && sigs[i] == null) {}

    return i;
  }

  /**
   * These templates go through MessageFormat, so literal braces are quoted as '{'. Any other
   * apostrophe added here would have to be doubled.
   */
  private String beginFunctionBlock()
  {
    return
      ")\n" +
      "  throws SQLException\n" +
      "  " + "'{'" + "\n" +
      "    {0} __jPt_temp = this;\n" +
      "    {1} __jPt_result;\n" +
      "    #sql [" + JavaConnectionWriter.CONTEXT() + "] " + "'{'" + "\n" +
      "      BEGIN\n" +
      "      :OUT __jPt_result := :{3}__jPt_temp." + "{2}(";
  }

  /**
   * Same as beginFunctionBlock but casts this to {0}. It is used when the instance type differs
   * from the declaring class.
   */
  private String beginFunctionBlockWithCast()
  {
    return
      ")\n" +
      "  throws SQLException\n" +
      "  " + "'{'" + "\n" +
      "    {0} __jPt_temp = ({0}) this;\n" +
      "    {1} __jPt_result;\n" +
      "    #sql [" + JavaConnectionWriter.CONTEXT() + "] " + "'{'" + "\n" +
      "      BEGIN\n" +
      "      :OUT __jPt_result := :{3}__jPt_temp." + "{2}(";
  }

  private String beginFunctionCall()
  {
    return
      ")\n" +
      "  throws SQLException\n" +
      "  " + "'{'" + "\n" +
      "    {0} __jPt_result;\n" +
      "    #sql [" + JavaConnectionWriter.CONTEXT() + "] __jPt_result = " + "'{'" + " VALUES(" + "{1}" + "(";
  }

  private String beginProcedureBlock()
  {
    return
      ")\n" +
      "  throws SQLException\n" +
      "  " + "'{'" + "\n" +
      "    {0} __jPt_temp = this;\n" +
      "    #sql [" + JavaConnectionWriter.CONTEXT() + "] " + "'{'" + "\n" +
      "      BEGIN\n" +
      "      :{2}__jPt_temp." + "{1}(";
  }

  private String beginProcedureBlockWithCast()
  {
    return
      ")\n" +
      "  throws SQLException\n" +
      "  " + "'{'" + "\n" +
      "    {0} __jPt_temp = ({0}) this;\n" +
      "    #sql [" + JavaConnectionWriter.CONTEXT() + "] " + "'{'" + "\n" +
      "      BEGIN\n" +
      "      :{2}__jPt_temp." + "{1}(";
  }

  private String beginProcedureCall()
  {
    return
      ")\n" +
      "  throws SQLException\n" +
      "  " + "'{'" + "\n" +
      "    #sql [" + JavaConnectionWriter.CONTEXT() + "] " + "'{'" + " CALL " + "{0}(";
  }

  // calculate overload numbers for method signatures
  private static int[] getOverloadNumbers(String[][] sigs, boolean[] selfParam)
  {
    // Zero means no number is needed. Only signatures identical in name, parameter types and SELF
    // use are numbered, in order within their group: foo(int), foo(String), foo(int) get 1, 0, 2.
    int[] ovl = new int[sigs.length];
    int n = sigs.length - 1;
    int jEnd;

    // continue after the last signature with the same member name
    for (int i = _nextSignature (sigs, -1); i < n; i = _nextSignature (sigs, jEnd))
    {
      String mbrName = sigs[i][0];
      jEnd=i;

      // Only adjacent signatures sharing a member name form a group; jEnd ends at the last of
      // them.
      for (int j = _nextSignature (sigs, jEnd);
           j <= n && mbrName.equals (sigs[j][0]);
           j = _nextSignature (sigs, j))
        jEnd = j;

      int ovlNr = 1;

      for (int j = i; j < jEnd; j = _nextSignature (sigs, j))
        if (ovl[j] == 0) // entry j has no overload number yet
          {
            String[] p = sigs[j];
            int len = p.length;

            for (int k = _nextSignature (sigs, j); k <= jEnd; k = _nextSignature (sigs, k))
            {
              if (ovl[k] == 0 && len == sigs[k].length)
                {
                  boolean eq = true; // sigs[j] and sigs[k] have same parameter list?
                  // Index 0 holds the name, already equal within the group.
                  for (int l = 1; l < len; l++)
                  {
                    if (!p[l].equals (sigs[k][l]))
                    {
                      eq = false;
                      break;
                    }
                  }

                  // A signature with a leading SELF and one without stay apart even when the types
                  // match.
                  if (selfParam[j] != selfParam[k])
                    eq = false;

                  if (eq) // signatures are the same, not just overloaded
                    {
                      if (ovl[j] == 0)
                        ovl[j] = ovlNr++;

                      ovl[k] = ovlNr++;
                    }
                } // if
            }
          } // if
    }

    return ovl;
  }

  // get array of Strings: first element is procedure name, others are parameter types
  // parameter SQL types are mapped to Java using map
  String[] getSignature (Method method, boolean ownJavaConnection, Map map, boolean[] selfParam)
  {
    String mbrName = map.getMemberName (method.getName (), false, m_namedMethodsOnly);

    if (mbrName == null)  // no generation for this member
      return null;

    Type[] in = method.getParameterTypes ();
    String[] inNames = method.getParameterNames ();
    int selfIndex = 0;

    // a leading SELF parameter is not included in the signature
    if (ownJavaConnection && inNames.length > 0 && inNames[0].equals ("SELF"))
      selfIndex = 1;

    if (selfIndex == 1)
      selfParam [0] = true;

    int l=in.length;
    // The name plus one entry per remaining parameter: three parameters with SELF give length 3.
    String types[] = new String[l - selfIndex + 1];
    types[0] = mbrName;

    for (int i=selfIndex; i<l; i++)
      types[i-selfIndex+1] = map.writeTypeName ((SqlType)in[i]);

    return types;
  }

  /**
   * generate method declaration for a method
   * @param methodName prefix for the called procedure name
   * @param method method descriptor
   * @param types member name followed by the Java types of the parameters
   * @param overload overload number to be attached to method name
   * @return the body of the new method declaration (incl. method header)
   * no exception. If a type is unsupported, it will output just the
   * comment indicating the reason.
   */
  String methodDeclaration
  (String methodName, Method method, String[] types, int overload, Map map)
  {
    String procName = method.getName ();
    String mbrName = types[0];

    // The literal string "null" marks a member excluded from generation.
    if (mbrName.equals ("null"))  // no generation for this member
      return("\n/* " + procName +
             ": no method generation per user's request */\n");

    Type[] in = method.getParameterTypes ();
    String[] inNames = method.getParameterNames ();
    String[] par = new String[inNames.length];
    int[] modes = method.getParameterModes ();

    // types holds the name plus one entry per non-SELF parameter. With 3 parameters, a length of 3
    // means SELF was dropped.
    int l=in.length;
    // 1 if the first parameter is the SELF instance, else 0
    int selfIndex = l + 1 - types.length;

    // Only calls without SELF get the methodName prefix; member calls go through the instance.
    if (selfIndex == 0 && methodName!=null && methodName.length()>0)
      procName = methodName + "." + procName;

    boolean unsupported = false;

    String objectInstanceDeclaringClassName = "";
    String objectInstanceSqlName = "";
    String objectInstanceType = "";
    // Modes 2 and 3 (OUT, INOUT) on SELF mean the changed instance must be handed back to the
    // caller.
    boolean arrayInOut = (selfIndex == 1 && modes[0] >= 2);
    boolean copyOut = false;

    if (selfIndex == 1)
    {
      SqlType selfParm = (SqlType)in[0];

      objectInstanceDeclaringClassName = selfParm.getSqlName ().getDeclClass ();
      objectInstanceSqlName = map.writeTypeName (selfParm);
      objectInstanceType = arrayInOut ? objectInstanceSqlName : objectInstanceDeclaringClassName;
    }

    SqlType out = (SqlType)method.getReturnType ();
    String retTypeString = "";

    if (out == null)
      retTypeString = arrayInOut ? objectInstanceSqlName : "void";
    else
    {
      // Typecode 1997 marks the method unsupported. The text is still built, then commented out
      // below.
      unsupported = (out.getJdbcTypecode () == 1997);
      retTypeString = map.writeTypeName (out);
      if (arrayInOut) copyOut = true; // instance is returned through __jPt_out
    }

    // Two entries per non-SELF parameter (declaration and bind), one for __jPt_out, plus
    // prototype, call start and call end. Two parameters with copyOut need 2*2+1+3 = 8.
    int paramEntries = (l-selfIndex)*2 + (copyOut?1:0);
    String parms[] = new String[paramEntries + 3];
    int pos = 0;

    // process arguments
    if (overload > 0)
      mbrName = mbrName + "_" + String.valueOf (overload);

    parms[pos++] = java.text.MessageFormat.format
      (m_beginPrototype, new String[] {retTypeString, mbrName});

    for (int i=selfIndex; i<l;)
    {
      par[i] = SqlName.sqlIdToJavaId (inNames[i], false);

      String type = types[i - selfIndex + 1];

      if (in[i].getJdbcTypecode () == 1997)
        unsupported = true;

      String parmInfo[] = { type, par[i], modeArraySuffix[modes[i]] };

      // The post-increment runs after the comparison, so only the first parameter omits the
      // leading comma.
      parms[pos++] = java.text.MessageFormat.format
        (i++==selfIndex?parameter0:parameterN, parmInfo);
    }

    if (copyOut)
    {
      String parmInfo[] = { objectInstanceSqlName, "__jPt_out", "[]" };

      // __jPt_out takes a leading comma only if other parameters precede it.
      parms[pos++] = java.text.MessageFormat.format
        (selfIndex >= l?parameter0:parameterN, parmInfo);
    }

              // ------ now: add begin and end of call
    if (out == null) // procedure
      if (selfIndex == 0)
      {
        String parmInfo[] = { procName };
        parms[pos++] = java.text.MessageFormat.format(beginProcedureCall(), parmInfo);
      }
      else
      {
        String parmInfo[] =
        { objectInstanceType, procName, modeSelfPrefix[modes[0]] };

        // When the mapped instance type differs from the declaring class, the block variant that
        // casts this is used.
        String methodBlock = objectInstanceDeclaringClassName.equals(objectInstanceType)?
            beginProcedureBlock():
            beginProcedureBlockWithCast();

        parms[pos++] = java.text.MessageFormat.format(methodBlock, parmInfo);
      }
    else // function
      if (selfIndex == 0)
      {
        String parmInfo[] = { retTypeString, procName };
        parms[pos++] = java.text.MessageFormat.format(beginFunctionCall(), parmInfo);
      }
      else
      {
        String parmInfo[] =
        { objectInstanceType, retTypeString, procName, modeSelfPrefix[modes[0]] };

        String methodBlock = objectInstanceDeclaringClassName.equals(objectInstanceType)?
            beginFunctionBlock():
            beginFunctionBlockWithCast();

        parms[pos++] = java.text.MessageFormat.format(methodBlock, parmInfo);
      }

    for (int i=selfIndex; i<l; i++)
    {
      map.writeTypeName ((SqlType)in[i]);
      // if method is overloaded with other signature
      // create named parameter association: name => :value
      if (overload == 0) // no overloading
      {
        String parmInfo[] = { modeBindPrefix[modes[i]], par[i], modeBindSuffix[modes[i]] };
        parms[pos++] = java.text.MessageFormat.format(i==selfIndex?passParameter0:passParameterN, parmInfo);
      }
      else
      {
        String parmInfo[] = { inNames[i], modeBindPrefix[modes[i]], par[i], modeBindSuffix[modes[i]] };
        parms[pos++] = java.text.MessageFormat.format(i==selfIndex?passNamedParameter0:passNamedParameterN, parmInfo);
      }
    }

    // The ending must pair with the begin chosen above. OUT or INOUT SELF uses the copy variants,
    // which return the updated instance.
    if (out == null)
      if (selfIndex == 0) // procedure
        parms[pos++] = endProcedureCall;
      else
        if (modes[0] < 2)
          parms[pos++] = endProcedureBlock;
        else
          parms[pos++] = copyEndProcedureBlock;
    else // function
      if (selfIndex == 0)
        parms[pos++] = endFunctionCall;
      else
        if (modes[0] < 2)
          parms[pos++] = endFunctionBlock;
        else
          parms[pos++] = copyEndFunctionBlock;

    String decl = Util.concat(parms);

    // The exception is thrown and caught at once so it reaches the publisher's handler while
    // generation goes on with the text commented out.
    if (unsupported)
      try {
        throw new JPubException
          (((JPubMessages) Messages.getMessages()).methodNotGenerated(mbrName));
      } catch (Exception ex) {
        Publisher.getPublisher().handleException(ex);
        decl = "\n/* Unable to generate method \"" + mbrName + "\"\n" +
         "   because it uses a type that is not supported\n" +
         decl + "*/\n";
      }

    return decl;
  }

  /**
   * generate method declarations for specified methods
   * @param methodInfo array of info about methods
   * @param ownJavaConnection true to leave a leading SELF parameter out of the signatures
   * @return the bodies of the new method declarations (incl. method headers)
   * If the generation of a method is unsupported, an exception will
   * be thrown. This exception will be trapped, and the method's code
   * will be output as a comment with an explanation.
   */
  public String methodDeclarations (String className, Method[] methodInfo,
          boolean ownJavaConnection, Map map)
  {
    int l = methodInfo.length;
    String[][] sigs = new String[l][];
    boolean[] selfParam = new boolean[l];

    for (int i=0; i<l; i++)
    {
      // A one-element array serves as an out parameter for getSignature.
      boolean[] selfParam1 = new boolean[1];
      sigs[i] = getSignature (methodInfo[i], ownJavaConnection, map, selfParam1);
      selfParam [i] = selfParam1 [0];
    }
    int[] ovl = getOverloadNumbers (sigs, selfParam);

    String[] text = new String[l];
    // Entries for skipped (null) signatures stay empty, so concatenation still works.
    for (int i=0; i<l; i++)
      text[i] = "";

    // Only non-null signatures are generated, since methodDeclaration needs the types array.
    for (int i = _nextSignature (sigs, -1); i < l; i = _nextSignature (sigs, i))
      text[i] = methodDeclaration (className, methodInfo[i], sigs[i], ovl[i], map);

    return Util.concat(text);
  }
}
