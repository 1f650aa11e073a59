#!/usr/bin/env bash
# Starts the app in its host: builds it, then runs AppStart, which starts the backend stand-in and
# launches the manifest's launcher activity under Robolectric. Type `help` for the commands.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.ellaza.tooltaixiuai.AppStart
