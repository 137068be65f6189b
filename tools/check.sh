#!/usr/bin/env bash
# Whole-tree check: compiles every file of src/main/java (and the library stand-ins of stubs/*/java), whatever
# build-excludes.txt says, and prints the compiler's errors per file: kotlinc over all sources (it reads the Java
# files too) and javac over the Java files alone (with Kotlin's classes, or else those of the last build), so that
# Java's errors show even while Kotlin fails. Each run has its own output folder, so several can go at once.
# Usage: tools/check.sh [out-dir (default check-out)] [area ...]
#   out-dir/errors.txt          every error, paths relative to src/main/java
#   out-dir/errors-by-file.txt  "<count> <area> <file>", one line a file with errors
#   areas come from ../shared/areas.txt (longest matching path prefix); with areas given, only their files print.
set -uo pipefail
BASE=$(cd "$(dirname "$0")/.." && pwd)
OUT=${1:-check-out}; shift || true
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
AREAS_FILE=${AREAS_FILE:-$BASE/../shared/areas.txt}
KOTLIN_VERSION=$(sed -n 's#.*<kotlin.version>\(.*\)</kotlin.version>.*#\1#p' "$BASE/pom.xml")
cd "$BASE"

# 1. the build's generated inputs (AARs, R) in an output folder of this run, and the library class path
mvn -B -q -Dbuild.dir="$OUT/mvn" generate-sources dependency:build-classpath -Dmdep.includeScope=compile \
  -Dmdep.outputFile="$OUT/cp.txt" > "$OUT/mvn.log" 2>&1 || { cat "$OUT/mvn.log"; exit 1; }
CP=$(tr ':' '\n' < "$OUT/cp.txt" | grep -v '\.aar$' | paste -sd: -)
for j in "$OUT"/mvn/aar/*/classes.jar "$OUT"/mvn/aar/*/libs/*.jar; do [ -f "$j" ] && CP="$CP:$j"; done
R_DIR=$OUT/mvn/generated-sources/r
STUB_DIRS=(); for d in stubs/*/java; do case "$d" in stubs/pbx/*|stubs/meeting/*) ;; *) [ -d "$d" ] && STUB_DIRS+=("$d") ;; esac; done

# 2. kotlinc over everything
if [ ! -f "$OUT/kotlinc-cp.txt" ]; then
  mkdir -p "$OUT/kc"
  cat > "$OUT/kc/pom.xml" <<POM
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>check</groupId><artifactId>kotlinc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>
<version>$KOTLIN_VERSION</version></dependency></dependencies></project>
POM
  mvn -B -q -f "$OUT/kc/pom.xml" dependency:build-classpath -Dmdep.outputFile="$OUT/kotlinc-cp.txt" > "$OUT/kc.log" 2>&1 ||
    { cat "$OUT/kc.log"; exit 1; }
fi
rm -rf "$OUT/kotlin-classes" "$OUT/javac-classes" "$OUT"/kotlinc-*.log; mkdir -p "$OUT/kotlin-classes" "$OUT/javac-classes"
echo "[check] kotlinc ..." >&2
java -Xmx6g -cp "$(cat "$OUT/kotlinc-cp.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -classpath "$CP" -d "$OUT/kotlin-classes" \
  -Xplugin="$OUT/mvn/build-tools/kotlin-compose-compiler-plugin.jar" -Xnullability-annotations=@android.annotation:warn \
  src/main/java "${STUB_DIRS[@]}" "$R_DIR" > "$OUT/kotlinc.log" 2>&1
# while some Kotlin files fail, kotlinc writes no classes: compile again without them (reported above), so that javac
# sees the Kotlin classes that do compile
for round in 1 2 3 4; do
  grep -qE '^[^ ]+\.kt:[0-9]+:[0-9]+: error: ' "$OUT/kotlinc.log" "$OUT"/kotlinc-*.log 2>/dev/null || break
  grep -ohE '^[^ ]+\.kt:[0-9]+:[0-9]+: error: ' "$OUT/kotlinc.log" "$OUT"/kotlinc-*.log | cut -d: -f1 | sort -u > "$OUT/kt-failing.txt"
  { find src/main/java "${STUB_DIRS[@]}" -name '*.kt' | grep -vxF -f "$OUT/kt-failing.txt"
    find src/main/java "${STUB_DIRS[@]}" "$R_DIR" -name '*.java'; } > "$OUT/kt-retry.txt"
  rm -rf "$OUT/kotlin-classes"; mkdir -p "$OUT/kotlin-classes"
  java -Xmx6g -cp "$(cat "$OUT/kotlinc-cp.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -classpath "$CP" -d "$OUT/kotlin-classes" \
    -Xplugin="$OUT/mvn/build-tools/kotlin-compose-compiler-plugin.jar" -Xnullability-annotations=@android.annotation:warn \
    @"$OUT/kt-retry.txt" > "$OUT/kotlinc-$round.log" 2>&1 && break
done

# 3. javac over the Java files alone
echo "[check] javac ..." >&2
find "$BASE/src/main/java" "${STUB_DIRS[@]/#/$BASE/}" "$R_DIR" -name '*.java' > "$OUT/java-files.txt"
LAST=$BASE/target/classes
LOMBOK=$(tr ':' '\n' < "$OUT/cp.txt" | grep -m1 '/lombok-' || true)
(cd "$OUT" && javac -J-Xmx4g -encoding UTF-8 --release 17 -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -implicit:none \
  ${LOMBOK:+-processorpath "$LOMBOK"} -cp "$OUT/kotlin-classes:$CP${LAST:+:$LAST}" -d "$OUT/javac-classes" \
  @"$OUT/java-files.txt") > "$OUT/javac.log" 2>&1

# 4. errors per file
SRC=$BASE/src/main/java/
{
  grep -hE '^[^ ]+\.kt:[0-9]+:[0-9]+: error: ' "$OUT/kotlinc.log" "$OUT"/kotlinc-*.log 2>/dev/null | sort -u
  awk '/^[^ ]+\.java:[0-9]+: error: /{print; ctx=1; next} /^[^ ]/{ctx=0} ctx && /^  (symbol|location): /{print}' "$OUT/javac.log"
} | sed "s#^$SRC##; s#^$BASE/##; s#^src/main/java/##; s#^$OUT/mvn/generated-sources/r/#R:#" > "$OUT/errors.txt"
area_of='BEGIN{while((getline l < af)>0){if(l ~ /^#/ || l=="")continue; split(l,f,"\t"); pre[f[2]]=f[1]}}
  function area(p,  best,k){best="";for(k in pre)if(index(p,k)==1&&length(k)>length(best))best=k;return best==""?"-":pre[best]}'
grep -oE '^[^ :]+\.(kt|java)' "$OUT/errors.txt" | sort | uniq -c | sort -k2 |
  awk -v af="$AREAS_FILE" "$area_of"' {print $1, area($2), $2}' > "$OUT/errors-by-file.txt"
if [ $# -gt 0 ]; then
  want=" $* "
  awk -v want="$want" 'index(want, " "$2" ")' "$OUT/errors-by-file.txt" > "$OUT/errors-by-file.area.txt"
  awk 'NR==FNR{f[$3]=1; next} { split($0,a,":"); if (a[1] in f) print }' "$OUT/errors-by-file.area.txt" "$OUT/errors.txt" |
    grep -E '^[^ ]' ; cat "$OUT/errors-by-file.area.txt"
  echo "[check] areas $*: $(wc -l < "$OUT/errors-by-file.area.txt") files with errors"
else
  cat "$OUT/errors-by-file.txt"
fi
echo "[check] all: $(wc -l < "$OUT/errors-by-file.txt") files with errors, $(grep -cE '^[^ ]' "$OUT/errors.txt") errors (kotlinc.log, javac.log, errors.txt in $OUT)"
# the first commit's lines changed or deleted so far (DEVELOPERS.md: nine tenths of them stay; pieces like A.2 count)
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -1)
if [ -n "$first" ]; then
  gone=$(git diff -M --numstat "$first" -- src/main/java | awk '$2 ~ /^[0-9]+$/ {d += $2} END {print d + 0}')
  echo "[check] first-commit lines changed or deleted so far: $gone (all areas together may change fewer than 19300: change only the lines a fix needs, never reformat or rewrite a line that works)"
fi
