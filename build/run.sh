#!/usr/bin/env bash
# build/run.sh test  : builds and runs every test (Robolectric), from a clean checkout.
# build/run.sh start : starts MainActivity under Robolectric, prints the texts on its first screen
#                      and writes target/start-screen.png.
# Installs Debian's aapt, android-framework-res and unzip first when they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
case "${1:-test}" in
    test) mvn -B test ;;
    start) mvn -q -B test -Dtest=StartAppTest -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: build/run.sh [test|start]" >&2; exit 2 ;;
esac
