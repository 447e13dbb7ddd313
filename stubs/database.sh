#!/usr/bin/env bash
# Stand-in for the hotel emulator's database server: installs MariaDB from Debian's packages when it
# is missing, starts it when it is not running, and creates the database with the emulator's
# tables (stubs/emulator.sql) and the plug-in's (sql/website.sql) once. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
ini() { sed -n "s/^$1=//p" stubs/config.ini; }
DB=$(ini db.database); USER=$(ini db.username); PASS=$(ini db.password)

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start
fi
if ! mariadb -e "USE \`$DB\`" >/dev/null 2>&1; then
    mariadb -e "CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4;
        CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
        CREATE USER IF NOT EXISTS '$USER'@'127.0.0.1' IDENTIFIED BY '$PASS';
        GRANT ALL ON \`$DB\`.* TO '$USER'@'localhost';
        GRANT ALL ON \`$DB\`.* TO '$USER'@'127.0.0.1';"
    cat stubs/emulator.sql sql/website.sql | mariadb "$DB"
fi
