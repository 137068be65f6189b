#!/usr/bin/env bash
# Writes the source tree that the build compiles: every file of src/main/java whose path matches no pattern of
# build-excludes.txt, plus the library stand-ins of stubs/*/java (not the server stand-ins stubs/pbx, stubs/meeting,
# which are test sources), as hard links (copies where links can't be made) under <out>.
# build-excludes.txt: one pattern a line, a path under src/main/java (or under a stubs/<lib>/java folder) ("dir/" = the folder, "*" = any text), then the reason.
# Usage: select-sources.sh <basedir> <out>
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2
pats=()
if [ -f "$BASE/build-excludes.txt" ]; then
  while read -r pat _; do
    case "$pat" in ''|'#'*) continue ;; */) pat="$pat*" ;; esac
    pats+=("$pat")
  done < "$BASE/build-excludes.txt"
fi
excluded() {
  local p
  for p in "${pats[@]}"; do [[ $1 == $p ]] && return 0; done
  return 1
}
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
keep=()
while IFS= read -r -d '' f; do
  f=${f#./}
  excluded "$f" || keep+=("$f")
done < <(find . -type f \( -name '*.java' -o -name '*.kt' \) -print0)
[ ${#keep[@]} -eq 0 ] || printf '%s\0' "${keep[@]}" | xargs -0 cp --parents -l -t "$OUT" 2>/dev/null ||
  printf '%s\0' "${keep[@]}" | xargs -0 cp --parents -f -t "$OUT"
n=${#keep[@]}
for d in "$BASE"/stubs/*/java; do
  [ -d "$d" ] || continue
  case "$d" in */stubs/pbx/java|*/stubs/meeting/java) continue ;; esac
  cd "$d"; keep=()
  while IFS= read -r -d '' f; do
    f=${f#./}
    excluded "$f" || keep+=("$f")
  done < <(find . -type f \( -name '*.java' -o -name '*.kt' \) -print0)
  [ ${#keep[@]} -eq 0 ] || printf '%s\0' "${keep[@]}" | xargs -0 cp --parents -l -t "$OUT" 2>/dev/null ||
    printf '%s\0' "${keep[@]}" | xargs -0 cp --parents -f -t "$OUT"
  n=$((n + ${#keep[@]}))
done
echo "[select-sources] $n source files (${#pats[@]} exclude patterns)"
