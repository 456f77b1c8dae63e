#!/usr/bin/env bash
# Stand-in host's start command (the device is not available): builds, starts the stand-in server and launches the app under Robolectric (stubs/host Start); screenshots go to target/screens/.
# Extra JVM options (e.g. -Dstart.user=13800000001 -Dstart.pass=123456 -Dstart.code=10001) go in START_OPTS.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile
mvn -q dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts \
    -Djavax.net.ssl.trustStore=target/server.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -Dfile.encoding=UTF-8 ${START_OPTS:-} \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.miriria.repast.host.Start
