#!/bin/sh
# Stand-in for the MSSQL server (not a real one): H2 (com.h2database:h2) in its MSSQLServer mode, run as a TCP
# server from the jar in target/lib, with its files under target/h2-data so that data survives a restart.
# It starts the stand-in, then the registry with the datasource settings pointing at it (kind mssql stays).
# Usage: stubs/mssql/run-registry.sh [extra java options]   (after the README's build command)
set -e
cd "$(dirname "$0")/../.."
H2_PORT="${H2_PORT:-9092}"
mkdir -p target/h2-data
java -cp "$(ls target/lib/h2-*.jar)" org.h2.tools.Server -tcp -tcpPort "$H2_PORT" -ifNotExists -baseDir target/h2-data &
H2_PID=$!
trap 'kill $H2_PID 2>/dev/null; wait $H2_PID || true' EXIT
sleep 2
# The registry runs in the background so that SIGTERM or SIGINT (Ctrl-C) to this script is passed on to it at once;
# once it has stopped, the EXIT trap stops the stand-in.
java -Dquarkus.datasource.jdbc.driver=org.h2.Driver \
     -Dquarkus.datasource.jdbc.url="jdbc:h2:tcp://localhost:$H2_PORT/./registry;MODE=MSSQLServer" \
     "$@" -jar target/schema-registry-runner.jar &
APP_PID=$!
trap 'kill $APP_PID 2>/dev/null' INT TERM
wait $APP_PID || wait $APP_PID
