-- Stand-in for the vendor database's data dictionary, on PostgreSQL: the DUAL view, the DECODE,
-- NVL and NLS_CHARSET_ID functions, and tables named after the dictionary views that the
-- generators read. A schema to generate from is described by inserting rows into the tables.
-- Names are unquoted, so they fold to lower case and the program's upper-case SQL matches them.
-- Loading this file again drops and recreates everything, rows included.

DROP VIEW IF EXISTS dual;
CREATE VIEW dual AS SELECT CAST('X' AS varchar(1)) AS dummy;

-- DECODE(expr, search, result, default) and DECODE(expr, search1, result1, search2, result2):
-- the result of the first search equal to expr (NULL equals NULL), else the default (or NULL).
DROP FUNCTION IF EXISTS decode(anyelement, anyelement, anycompatible, anycompatible);
CREATE FUNCTION decode(anyelement, anyelement, anycompatible, anycompatible)
  RETURNS anycompatible LANGUAGE sql IMMUTABLE
  AS $$ SELECT CASE WHEN $1 IS NOT DISTINCT FROM $2 THEN $3 ELSE $4 END $$;
DROP FUNCTION IF EXISTS decode(anyelement, anyelement, anycompatible, anyelement, anycompatible);
CREATE FUNCTION decode(anyelement, anyelement, anycompatible, anyelement, anycompatible)
  RETURNS anycompatible LANGUAGE sql IMMUTABLE
  AS $$ SELECT CASE WHEN $1 IS NOT DISTINCT FROM $2 THEN $3
                    WHEN $1 IS NOT DISTINCT FROM $4 THEN $5 END $$;

-- NVL(a, b): a unless it is NULL, else b.
DROP FUNCTION IF EXISTS nvl(anycompatible, anycompatible);
CREATE FUNCTION nvl(anycompatible, anycompatible)
  RETURNS anycompatible LANGUAGE sql IMMUTABLE
  AS $$ SELECT coalesce($1, $2) $$;

-- NLS_CHARSET_ID(name): the id of a character set, NULL for one not known. The same ids are in
-- stubs/java/oracle/sql/CharacterSet.java.
DROP FUNCTION IF EXISTS nls_charset_id(text);
CREATE FUNCTION nls_charset_id(text)
  RETURNS integer LANGUAGE sql IMMUTABLE
  AS $$ SELECT c.id FROM (VALUES ('US7ASCII', 1), ('WE8ISO8859P1', 31), ('WE8MSWIN1252', 178),
                                 ('UTF8', 871), ('AL32UTF8', 873), ('AL16UTF16', 2000))
                         AS c(name, id)
        WHERE c.name = upper($1) $$;

DROP TABLE IF EXISTS all_objects, all_types, all_type_attrs, all_type_methods,
  all_method_params, all_method_results, all_coll_types, all_arguments;

CREATE TABLE all_objects (
  OWNER varchar(128), OBJECT_NAME varchar(128), SUBOBJECT_NAME varchar(128), OBJECT_ID integer,
  OBJECT_TYPE varchar(23), CREATED timestamp, LAST_DDL_TIME timestamp,
  STATUS varchar(7) DEFAULT 'VALID');

CREATE TABLE all_types (
  OWNER varchar(128), TYPE_NAME varchar(128), TYPE_OID varchar(32), TYPECODE varchar(128),
  ATTRIBUTES integer, METHODS integer, PREDEFINED varchar(3) DEFAULT 'NO', INCOMPLETE varchar(3),
  FINAL varchar(3), INSTANTIABLE varchar(3), SUPERTYPE_OWNER varchar(128),
  SUPERTYPE_NAME varchar(128), LOCAL_ATTRIBUTES integer, LOCAL_METHODS integer,
  TYPEID varchar(32));

CREATE TABLE all_type_attrs (
  OWNER varchar(128), TYPE_NAME varchar(128), ATTR_NAME varchar(128), ATTR_TYPE_MOD varchar(7),
  ATTR_TYPE_OWNER varchar(128), ATTR_TYPE_NAME varchar(128), LENGTH integer, PRECISION integer,
  SCALE integer, CHARACTER_SET_NAME varchar(44), ATTR_NO integer,
  INHERITED varchar(3) DEFAULT 'NO');

CREATE TABLE all_type_methods (
  OWNER varchar(128), TYPE_NAME varchar(128), METHOD_NAME varchar(128), METHOD_NO integer,
  METHOD_TYPE varchar(6), PARAMETERS integer, RESULTS integer, FINAL varchar(3),
  INSTANTIABLE varchar(3), OVERRIDING varchar(3), INHERITED varchar(3) DEFAULT 'NO');

CREATE TABLE all_method_params (
  OWNER varchar(128), TYPE_NAME varchar(128), METHOD_NAME varchar(128), METHOD_NO integer,
  PARAM_NAME varchar(128), PARAM_NO integer, PARAM_MODE varchar(6), PARAM_TYPE_MOD varchar(7),
  PARAM_TYPE_OWNER varchar(128), PARAM_TYPE_NAME varchar(128), CHARACTER_SET_NAME varchar(44));

CREATE TABLE all_method_results (
  OWNER varchar(128), TYPE_NAME varchar(128), METHOD_NAME varchar(128), METHOD_NO integer,
  RESULT_TYPE_MOD varchar(7), RESULT_TYPE_OWNER varchar(128), RESULT_TYPE_NAME varchar(128),
  CHARACTER_SET_NAME varchar(44));

CREATE TABLE all_coll_types (
  OWNER varchar(128), TYPE_NAME varchar(128), COLL_TYPE varchar(128), UPPER_BOUND integer,
  ELEM_TYPE_MOD varchar(7), ELEM_TYPE_OWNER varchar(128), ELEM_TYPE_NAME varchar(128),
  LENGTH integer, PRECISION integer, SCALE integer, CHARACTER_SET_NAME varchar(44),
  ELEM_STORAGE varchar(7), NULLS_STORED varchar(3));

-- OVERLOAD is numeric here: the program binds it with setInt.
CREATE TABLE all_arguments (
  OWNER varchar(128), OBJECT_NAME varchar(128), PACKAGE_NAME varchar(128), OBJECT_ID integer,
  OVERLOAD integer, ARGUMENT_NAME varchar(128), POSITION integer, SEQUENCE integer,
  DATA_LEVEL integer DEFAULT 0, DATA_TYPE varchar(30), DEFAULT_VALUE text,
  DEFAULT_LENGTH integer, IN_OUT varchar(9), DATA_LENGTH integer, DATA_PRECISION integer,
  DATA_SCALE integer, RADIX integer, CHARACTER_SET_NAME varchar(44), TYPE_OWNER varchar(128),
  TYPE_NAME varchar(128), TYPE_SUBNAME varchar(128), TYPE_LINK varchar(128),
  PLS_TYPE varchar(128));
