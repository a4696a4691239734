#!/usr/bin/env bash
# Starts the backend stand-in (Backend.java, the app's server replacement), waits until it says
# it is ready, runs the given command, then stops the stand-in. Port: $BACKEND_PORT (18080).
set -u
cd "$(dirname "$0")/../.."
port=${BACKEND_PORT:-18080}
mkdir -p target/backend
# The direct HTTPS listener on port 443 (for clients that ignore the JVM's proxy settings, see
# hosts) needs root; without it only the proxy port serves.
direct=""
[ "$(id -u)" = 0 ] && direct="-Dbackend.httpsPort=${BACKEND_HTTPS_PORT:-443}"
java -Dbackend.port=$port $direct stubs/backend/Backend.java > target/backend/backend.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 1 120); do
  grep -q "BACKEND READY" target/backend/backend.log 2>/dev/null && break
  kill -0 $pid 2>/dev/null || { cat target/backend/backend.log; exit 1; }
  sleep 1
done
grep -q "BACKEND READY" target/backend/backend.log || { echo "backend stand-in did not start"; cat target/backend/backend.log; exit 1; }
"$@"
