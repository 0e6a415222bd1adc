#!/bin/bash
# usage: unpack-aars.sh <dir with *.aar> <unpack dir> <classes dest dir> [jetifier class path]
# Unpacks each AAR into <unpack dir>/<name>/ and its classes.jar + libs/*.jar into <classes dest dir>.
# With a jetifier class path, pagerslidingtabstrip and the Facebook SDK (still built on android.support) are rewritten to androidx first.
set -euo pipefail
src=$1 out=$2 dest=$3 jcp=${4:-}
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out" "$dest"
shopt -s nullglob
for f in "$src"/*.aar; do
  n=$(basename "$f" .aar); d="$out/$n"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    if [ -n "$jcp" ] && [[ $n == pagerslidingtabstrip* || $n == facebook-* ]]; then
      java -cp "$jcp" "$here/Jetify.java" "$f" "$d.jetified.aar"
      (cd "$d" && jar xf "$d.jetified.aar")
    else
      (cd "$d" && jar xf "$f")
    fi
    rm -f "$d.jetified.aar"
    # aapt2-only syntax -> aapt1: <id name="x"/> becomes <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
  done
done
exit 0
