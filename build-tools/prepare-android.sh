#!/usr/bin/env bash
# Android part of the Maven build (phase generate-sources):
# unpacks each AAR's classes into the class path, compiles the resources with Debian's aapt
# (app and AAR resources against framework-res.apk), generates R for the app and each AAR
# package, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
BASE="$1"
TARGET="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS="$TARGET/aar"
EXPLODED="$TARGET/aar-exploded"
CLASSES="$TARGET/classes"
GEN="$TARGET/generated-sources/r"
mkdir -p "$EXPLODED" "$CLASSES" "$GEN" "$TARGET/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$EXPLODED/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$CLASSES" -x 'META-INF/*'; fi
    for jar in "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$GEN" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK" \
  -F "$TARGET/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=at.apa.pdfwlclient.suedtiroler
PROPS
