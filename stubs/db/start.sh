#!/bin/bash
# Stand-in for the vendor's database server: starts the local PostgreSQL cluster (installing
# Debian's postgresql where it is missing) on loopback, port 5432, creates the role SCOTT
# (password tiger) and its database scott, and loads schema.sql into it. Safe to run again;
# each run reloads the schema, which empties its tables.
set -e
here=$(cd "$(dirname "$0")" && pwd)

server_versions() { ls -d /usr/lib/postgresql/*/bin/postgres 2>/dev/null | cut -d/ -f5 | sort -n; }
if [ -z "$(server_versions)" ] || ! command -v pg_ctlcluster >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
ver=$(server_versions | tail -1)
if ! pg_lsclusters -h | awk '{print $1, $2}' | grep -qx "$ver main"; then
  pg_createcluster "$ver" main
fi
if ! pg_ctlcluster "$ver" main status >/dev/null 2>&1; then
  pg_ctlcluster "$ver" main start -- -o "-c listen_addresses=localhost -c port=5432"
fi

as_postgres() { (cd / && runuser -u postgres -- "$@"); }
as_postgres psql -q -v ON_ERROR_STOP=1 -d postgres <<'SQL'
SELECT 'CREATE ROLE "SCOTT" LOGIN' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'SCOTT')
\gexec
ALTER ROLE "SCOTT" LOGIN PASSWORD 'tiger';
SELECT 'CREATE DATABASE scott OWNER "SCOTT"' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'scott')
\gexec
SQL
PGOPTIONS="-c client_min_messages=warning" PGPASSWORD=tiger psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p 5432 -U SCOTT -d scott \
  -f "$here/schema.sql"
echo "database: jdbc:oracle:thin:@localhost:5432:scott, user scott/tiger"
