#!/usr/bin/env bash
# Unpack the AARs copied by maven-dependency-plugin, put their classes on the class path
# (target/classes, target/test-classes), run aapt over app + library res, and write
# Robolectric's binary-resources config. Run by exec-maven-plugin in generate-sources.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # $1 = copied .aar, $2 = where its classes go
  local d=${1%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
RES=() PKGS=()
for d in $T/aar/main/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "${d}res")
  # every library whose R.txt is non-empty gets its own R class (library code reads <pkg>.R)
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -I $FW \
  -F $T/resources.ap_ -J $T/generated-sources/r --output-text-symbols $T \
  --extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.pelvinix.cashloan
PROPS
