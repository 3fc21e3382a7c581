#!/usr/bin/env bash
# The README's start: builds the app, then runs it on the device stand-in against the server
# stand-in, reading commands from standard input (the build is kept off it).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" host.Start
