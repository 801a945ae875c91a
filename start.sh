#!/usr/bin/env bash
# Starts the app from Splash under Robolectric (the phone), with the wallpaper service's
# replacement on loopback; you act on it by typing lines (see README.md).
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test 2>&1 | grep -v libpng >&2 || true
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Djava.awt.headless=true \
	-cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/classpath.txt)" in.ramazan.wallpapers.Start
