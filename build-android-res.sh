#!/bin/bash
# build-android-res.sh <basedir> <builddir>: run by exec-maven-plugin (generate-sources) right after
# maven-dependency-plugin wrote aapt/aars-main.txt (compile-scope AARs) and aapt/aars-all.txt (all AARs).
set -euo pipefail
BASE=$1 OUT=$2 W=$2/aapt GEN=$2/generated-sources/aapt2-r
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$W/aar" "$W/flat" "$GEN"; mkdir -p "$W/aar" "$W/flat" "$GEN" "$OUT/classes" "$OUT/test-classes"
mapfile -t MAIN < <(tr ':' '\n' < "$W/aars-main.txt" | sed '/^$/d')
mapfile -t ALL < <(tr ':' '\n' < "$W/aars-all.txt" | sed '/^$/d')
classes() { # unpack an AAR's classes.jar (+ libs/*.jar) into dir $2
  local t; t=$(mktemp -d); unzip -qo "$1" classes.jar 'libs/*.jar' -d "$t" 2>/dev/null || true
  for j in "$t"/classes.jar "$t"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2"; fi; done
  rm -rf "$t"; }
OVL=() PKGS=()
for (( i=${#MAIN[@]}-1; i>=0; i-- )); do   # reverse class path order: deepest dep = lowest overlay priority
  a=${MAIN[$i]}; n=$(basename "$a" .aar); d=$W/aar/$n
  classes "$a" "$OUT/classes"
  mkdir -p "$d"; unzip -qo "$a" AndroidManifest.xml R.txt 'res/*' -d "$d" 2>/dev/null || true
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then   # library code reads <its package>.R at run time
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  if [ -d "$d/res" ]; then aapt2 compile --dir "$d/res" -o "$W/flat/$n.zip"; OVL+=(-R "$W/flat/$n.zip"); fi
done
for a in "${ALL[@]}"; do   # test-only AARs (androidx.test:monitor, espresso-idling-resource): classes only
  printf '%s\n' "${MAIN[@]}" | grep -qxF "$a" || classes "$a" "$OUT/test-classes"; done
aapt2 compile --dir "$BASE/src/main/res" -o "$W/flat/app.zip"
aapt2 link -o "$W/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" -A "$BASE/src/main/assets" \
  --auto-add-overlay "${OVL[@]}" -R "$W/flat/app.zip" --java "$GEN" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"
echo "aapt2: $W/resources.ap_ + R.java for the app and ${#PKGS[@]} AAR packages"
