/*
 * Helpers for the end-to-end tests. They write dictionary rows over JDBC and run a generator's
 * main class in a child JVM inside a test directory, returning its exit code and output. The rows
 * persist between connections, so schema and example clear every table in TABLES before loading
 * new rows.
 */
package oracle.jpub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Runs the generators the way a user does, as a separate process on rows that a test puts into
 * the database stand-in (started by stubs/db/start.sh).
 */
class Jobs
{
  /**
   * The tables schema empties. A dictionary table missing from this list would keep rows from
   * earlier tests.
   */
  static final String[] TABLES = {"all_objects", "all_types", "all_type_attrs",
    "all_type_methods", "all_method_params", "all_method_results", "all_coll_types",
    "all_arguments"};

  /**
   * The child's exit code and its standard output and error, merged.
   */
  record Run(int exit, String out) {}

  static Connection connect() throws Exception
  {
    Class.forName("oracle.jdbc.OracleDriver");
    return DriverManager.getConnection("jdbc:oracle:thin:@localhost:5432:scott", "scott", "tiger");
  }

  /** Empties the dictionary, then runs the statements. */
  static void schema(String... sql) throws Exception
  {
    // The DELETEs run first and on the same statement as the new rows, so the new rows are never
    // cleared.
    String[] all = new String[TABLES.length + sql.length];
    for (int i = 0; i < TABLES.length; i++)
      all[i] = "DELETE FROM " + TABLES[i];
    System.arraycopy(sql, 0, all, TABLES.length, sql.length);
    execute(all);
  }

  static void execute(String... sql) throws Exception
  {
    try (Connection c = connect(); Statement s = c.createStatement())
    {
      for (String q : sql)
        s.execute(q);
    }
  }

  /** The README's example schema. */
  static void example() throws Exception
  {
    // The path is relative to the test JVM's working directory, and the whole file is sent as one
    // statement.
    schema(Files.readString(Path.of("example/scott.sql")));
  }

  /** The example, with PERSON not final and STUDENT (SCHOOL VARCHAR2) under it. */
  static void exampleWithSubtype() throws Exception
  {
    example();
    // PERSON becomes not final so that STUDENT can sit under it with its own attribute, numbered
    // 6.
    execute("UPDATE all_types SET final = 'NO' WHERE type_name = 'PERSON'",
            "INSERT INTO all_types (owner, type_name, typecode, final, instantiable, incomplete,"
            + " supertype_owner, supertype_name)"
            + " VALUES ('SCOTT', 'STUDENT', 'OBJECT', 'YES', 'YES', 'NO', 'SCOTT', 'PERSON')",
            "INSERT INTO all_type_attrs (owner, type_name, attr_name, attr_type_name, attr_no)"
            + " VALUES ('SCOTT', 'STUDENT', 'SCHOOL', 'VARCHAR2', 6)");
  }

  static Run run(Path dir, boolean c, String... args) throws Exception
  {
    // c chooses the C generator's main class; otherwise the Java generator runs.
    return runMain(dir, c ? "oracle.jpub.c.CMain" : "oracle.jpub.Doit", args);
  }

  static Run runMain(Path dir, String main, String... args) throws Exception
  {
    String[] cmd = new String[args.length + 4];
    // The child uses the same JDK and class path as the tests.
    cmd[0] = Path.of(System.getProperty("java.home"), "bin", "java").toString();
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = main;
    System.arraycopy(args, 0, cmd, 4, args.length);
    // The working directory is dir, so relative file names in options resolve there. stderr is
    // merged into the same stream as stdout.
    Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
    // All output is read before waitFor, so the child cannot block on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    return new Run(p.waitFor(), out);
  }

  /** A C run with a system configuration of the given lines under dir/orahome. */
  static Run runC(Path dir, String config, String... args) throws Exception
  {
    // The configuration file is rewritten on each call, so config "" gives an empty system
    // configuration rather than the last test's one.
    Path cfg = dir.resolve("orahome/precomp/admin/ottcfg.cfg");
    Files.createDirectories(cfg.getParent());
    Files.writeString(cfg, config);
    String[] all = new String[args.length + 2];
    all[0] = "userid=scott/tiger";
    // orahome is relative to dir, where the configuration was just written.
    all[1] = "orahome=orahome";
    System.arraycopy(args, 0, all, 2, args.length);
    return run(dir, true, all);
  }

  static String read(Path dir, String name) throws Exception
  {
    return Files.readString(dir.resolve(name));
  }

  static boolean exists(Path dir, String name)
  {
    return new File(dir.toFile(), name).exists();
  }
}
