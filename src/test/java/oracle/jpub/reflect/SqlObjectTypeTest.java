package oracle.jpub.reflect;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.jpub.Konnection;
import oracle.jpub.mesg.JPubMessages;

import org.junit.jupiter.api.Test;

import sqlj.runtime.ref.DefaultContext;

/** Reflection of an object type's fields, supertype, modifiers and methods from the dictionary. */
class SqlObjectTypeTest
{
  @Test
  void reflectsSubtypeAndMethods() throws Exception
  {
    Class.forName("oracle.jdbc.OracleDriver");
    Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:5432:scott", "scott", "tiger");
    try (Statement s = c.createStatement())
    {
      for (String t : new String[] {"all_types", "all_type_attrs", "all_type_methods",
                                    "all_method_params", "all_method_results", "all_coll_types"})
        s.execute("DELETE FROM " + t);
      s.execute("INSERT INTO all_types (owner, type_name, typecode, final, instantiable, incomplete,"
        + " supertype_owner, supertype_name) VALUES"
        + " ('SCOTT', 'P', 'OBJECT', 'NO', 'NO', 'NO', NULL, NULL),"
        + " ('SCOTT', 'S', 'OBJECT', 'YES', 'YES', 'NO', 'SCOTT', 'P'),"
        + " ('SCOTT', 'NUMS', 'COLLECTION', 'YES', 'YES', 'NO', NULL, NULL)");
      s.execute("INSERT INTO all_type_attrs (owner, type_name, attr_name, attr_type_mod,"
        + " attr_type_owner, attr_type_name, attr_no, inherited) VALUES"
        + " ('SCOTT', 'P', 'NAME', NULL, NULL, 'VARCHAR2', 1, 'NO'),"
        + " ('SCOTT', 'S', 'NAME', NULL, NULL, 'VARCHAR2', 1, 'YES'),"
        + " ('SCOTT', 'S', 'FRIEND', 'REF', 'SCOTT', 'P', 3, 'NO'),"
        + " ('SCOTT', 'S', 'SCORES', NULL, 'SCOTT', 'NUMS', 2, 'NO')");
      s.execute("INSERT INTO all_coll_types (owner, type_name, coll_type, elem_type_name)"
        + " VALUES ('SCOTT', 'NUMS', 'TABLE', 'NUMBER')");
      s.execute("INSERT INTO all_type_methods (owner, type_name, method_name, method_no,"
        + " method_type, parameters, results, inherited) VALUES"
        + " ('SCOTT', 'S', 'RANK', 1, 'MAP', 1, 1, 'NO'),"
        + " ('SCOTT', 'S', 'MOVE', 2, 'PUBLIC', 3, 0, 'NO')");
      s.execute("INSERT INTO all_method_params (owner, type_name, method_name, method_no,"
        + " param_name, param_no, param_mode, param_type_owner, param_type_name) VALUES"
        + " ('SCOTT', 'S', 'RANK', 1, 'SELF', 1, 'IN', 'SCOTT', 'S'),"
        + " ('SCOTT', 'S', 'MOVE', 2, 'SELF', 1, 'IN OUT', 'SCOTT', 'S'),"
        + " ('SCOTT', 'S', 'MOVE', 2, 'D', 2, 'OUT', NULL, 'DATE')");
      s.execute("INSERT INTO all_method_results (owner, type_name, method_name, method_no,"
        + " result_type_name) VALUES ('SCOTT', 'S', 'RANK', 1, 'NUMBER')");
    }
    DefaultContext.setDefaultContext(new DefaultContext(c));
    Konnection.Pre9i.setDefaultContext(new Konnection.Pre9i(c));
    new JPubMessages();
    SqlType.sqlTypeInit();
    SqlName.setTargetLang(3);
    SqlName.setDefaultSchema("SCOTT");
    SqlType.setTransitive(true);

    SqlType s = SqlType.addSqlUserType(null, "s", 3, true, 1, 1);
    Field[] fields = s.getFields();
    assertEquals(3, fields.length);
    assertEquals("NAME", fields[0].getName());
    assertEquals("SCORES", fields[1].getName());
    assertTrue(((SqlType) fields[1].getType()).isTable());
    assertEquals(SqlType.NUMBER_TYPE, fields[1].getType().getComponentType());
    assertTrue(((SqlType) fields[2].getType()).isRef());
    assertEquals(2, s.getDeclaredFields().length);
    SqlType p = (SqlType) s.getSupertype();
    assertEquals("SCOTT.P", p.getSqlName().toString());
    assertTrue(Modifier.isFinal(s.getModifiers()));
    assertTrue(Modifier.isAbstract(p.getModifiers()));
    assertFalse(Modifier.isFinal(p.getModifiers()));

    Method[] m = s.getDeclaredMethods();
    assertEquals(2, m.length);
    assertEquals("RANK", m[0].getName());
    assertEquals(0x80000001, m[0].getModifiers());
    assertEquals(SqlType.NUMBER_TYPE, m[0].getReturnType());
    assertNull(m[1].getReturnType());
    assertArrayEquals(new int[] {3, 2}, m[1].getParameterModes());
    assertArrayEquals(new String[] {"SELF", "D"}, m[1].getParameterNames());
    assertEquals(SqlType.DATE_TYPE, m[1].getParameterTypes()[1]);
    assertTrue(SqlType.userTypes().getVector().contains(p), "transitive types are published");
    c.close();
  }
}
