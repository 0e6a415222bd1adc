#!/bin/bash
# Generate R.java (app package + every AAR package) and a binary resource apk for Robolectric
# with Debian's aapt (apt-get install aapt android-framework-res).
# usage: aapt.sh <manifest> <app res dir> <dir of unpacked AARs> <R.java out dir> <apk out file> [extra R packages, :-separated]
set -euo pipefail
manifest=$1 appres=$2 aars=$3 gen=$4 apk=$5 own=${6:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
args=(-S "$appres")            # first -S wins (app overrides libraries)
pkgs=(${own//:/ })
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "${d%/}/res"); fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then args+=(-A "${d%/}/assets"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$gen" "$(dirname "$apk")"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$FW" -J "$gen" -F "$apk" -A "$(dirname "$appres")/assets" --extra-packages "$extra" "${args[@]}"
