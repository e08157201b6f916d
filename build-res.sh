#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the .aar files
# (it cannot unpack them: plexus-archiver has no "aar" unarchiver):
#  - every AAR's classes.jar (+ libs/*.jar) -> target/classes (test-only AARs -> target/test-classes)
#  - app res + every AAR's res -> aapt -> target/resources.ap_ and R.java for app + library packages
#  - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.cyvovex.t.myapplication
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"

res_args=(-S src/main/res)
pkgs=()
for f in "$B"/aar/all/*.aar; do
  name=$(basename "$f" .aar)
  d=$B/aar/x/$name/
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  if [ -f "$B/aar/main/$name.aar" ]; then out=$B/classes; else out=$B/test-classes; fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  [ "$out" = "$B/classes" ] || continue
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then res_args+=(-S "$d"res); fi
  if [ -s "$d"R.txt ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res_args[@]}" -A src/main/assets \
  -J "$B/generated-sources/r" --extra-packages "$extra" \
  -F "$B/resources.ap_"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=$APP_PKG
PROPS
