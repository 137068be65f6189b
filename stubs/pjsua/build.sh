#!/usr/bin/env bash
# Builds the stand-in for the native pjsua library, used for running the app on the JVM: <outdir>/libpjsua.so,
# with empty but loadable libopus.so and libwebrtc.so beside it (no audio is processed). Usage: build.sh <outdir>
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=${1:?usage: build.sh <outdir>}
mkdir -p "$out"

jdk=${JAVA_HOME:-}
[ -n "$jdk" ] && [ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
[ -f "$jdk/include/jni.h" ] || { echo "build.sh: no JDK with include/jni.h (set JAVA_HOME or put javac on PATH)" >&2; exit 1; }

# true when $1 exists and is newer than every other argument
fresh() {
    local target=$1 src
    shift
    [ -f "$target" ] || return 1
    for src in "$@"; do [ "$src" -nt "$target" ] && return 1; done
    return 0
}

if ! fresh "$out/libpjsua.so" "$here"/*.c "$here/build.sh"; then
    gcc -shared -fPIC -pthread -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
        -o "$out/libpjsua.so.tmp$$" "$here"/*.c
    mv -f "$out/libpjsua.so.tmp$$" "$out/libpjsua.so"
fi
for lib in opus webrtc; do
    if ! fresh "$out/lib$lib.so" "$here/build.sh"; then
        echo "/* empty stand-in for lib$lib: the pjsua stand-in processes no audio */" |
            gcc -shared -fPIC -x c -o "$out/lib$lib.so.tmp$$" -
        mv -f "$out/lib$lib.so.tmp$$" "$out/lib$lib.so"
    fi
done
