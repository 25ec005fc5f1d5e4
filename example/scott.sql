-- The README's example schema: rows that describe, in the dictionary stand-in, the object types
-- ADDRESS and PERSON (with a REF to another PERSON and a member function AGE), the VARRAY
-- PHONE_LIST, the package EMP_PKG and the top-level function TAX.
-- Load it after stubs/db/start.sh:
--   PGPASSWORD=tiger psql -h 127.0.0.1 -U SCOTT -d scott -f example/scott.sql

INSERT INTO all_types (owner, type_name, typecode, attributes, methods, incomplete, final, instantiable)
VALUES ('SCOTT', 'ADDRESS', 'OBJECT', 3, 0, 'NO', 'YES', 'YES'),
       ('SCOTT', 'PERSON', 'OBJECT', 5, 1, 'NO', 'YES', 'YES'),
       ('SCOTT', 'PHONE_LIST', 'COLLECTION', 0, 0, 'NO', 'YES', 'YES');

INSERT INTO all_type_attrs (owner, type_name, attr_name, attr_type_mod, attr_type_owner, attr_type_name, attr_no)
VALUES ('SCOTT', 'ADDRESS', 'STREET', NULL, NULL, 'VARCHAR2', 1),
       ('SCOTT', 'ADDRESS', 'CITY', NULL, NULL, 'VARCHAR2', 2),
       ('SCOTT', 'ADDRESS', 'ZIP', NULL, NULL, 'NUMBER', 3),
       ('SCOTT', 'PERSON', 'NAME', NULL, NULL, 'VARCHAR2', 1),
       ('SCOTT', 'PERSON', 'BIRTH_DATE', NULL, NULL, 'DATE', 2),
       ('SCOTT', 'PERSON', 'HOME', NULL, 'SCOTT', 'ADDRESS', 3),
       ('SCOTT', 'PERSON', 'PHONES', NULL, 'SCOTT', 'PHONE_LIST', 4),
       ('SCOTT', 'PERSON', 'MANAGER', 'REF', 'SCOTT', 'PERSON', 5);

INSERT INTO all_coll_types (owner, type_name, coll_type, upper_bound, elem_type_owner, elem_type_name, length)
VALUES ('SCOTT', 'PHONE_LIST', 'VARYING ARRAY', 10, NULL, 'VARCHAR2', 20);

INSERT INTO all_type_methods (owner, type_name, method_name, method_no, method_type, parameters, results)
VALUES ('SCOTT', 'PERSON', 'AGE', 1, 'PUBLIC', 1, 1);
INSERT INTO all_method_params (owner, type_name, method_name, method_no, param_name, param_no, param_mode, param_type_owner, param_type_name)
VALUES ('SCOTT', 'PERSON', 'AGE', 1, 'SELF', 1, 'IN', 'SCOTT', 'PERSON');
INSERT INTO all_method_results (owner, type_name, method_name, method_no, result_type_name)
VALUES ('SCOTT', 'PERSON', 'AGE', 1, 'NUMBER');

INSERT INTO all_objects (owner, object_name, object_type)
VALUES ('SCOTT', 'EMP_PKG', 'PACKAGE'),
       ('SCOTT', 'TAX', 'FUNCTION');

INSERT INTO all_arguments (owner, object_name, package_name, overload, argument_name, position, sequence, data_type, in_out, pls_type)
VALUES ('SCOTT', 'RAISE_SALARY', 'EMP_PKG', NULL, 'EMPNO', 1, 1, 'NUMBER', 'IN', 'NUMBER'),
       ('SCOTT', 'RAISE_SALARY', 'EMP_PKG', NULL, 'AMOUNT', 2, 2, 'NUMBER', 'IN', 'NUMBER'),
       ('SCOTT', 'EMP_NAME', 'EMP_PKG', NULL, NULL, 0, 1, 'VARCHAR2', 'OUT', 'VARCHAR2'),
       ('SCOTT', 'EMP_NAME', 'EMP_PKG', NULL, 'EMPNO', 1, 2, 'NUMBER', 'IN', 'NUMBER'),
       ('SCOTT', 'TAX', NULL, NULL, NULL, 0, 1, 'NUMBER', 'OUT', 'NUMBER'),
       ('SCOTT', 'TAX', NULL, NULL, 'SALARY', 1, 2, 'NUMBER', 'IN', 'NUMBER');
