#!/usr/bin/env bash
# Start one program as its users do: bash run.sh exam | bash run.sh bmks
# Builds, starts the stand-in server and the program's launcher activity under Robolectric, lets
# its start-up routing run and prints the screen it lands on.
set -euo pipefail
cd "$(dirname "$0")"
case "${1:-}" in
  exam) launcher=com.valmenix.fzai.exam.activity.SplashActivity ;;
  bmks) launcher=com.lanveno.bmks.ui.activity.SplashActivity ;;
  *) echo "usage: bash run.sh exam|bmks" >&2; exit 2 ;;
esac
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/run-classpath.txt
cp=$(cat target/run-classpath.txt)
android_all=$(tr ':' '\n' <<<"$cp" | grep '/org/robolectric/android-all/')
exec java -cp "target/test-classes:target/classes:$cp" \
  -Drobolectric.offline=true -Drobolectric.dependency.dir="$(dirname "$android_all")" \
  -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dlauncher="$launcher" launcher.StartApp
