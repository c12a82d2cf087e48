#!/bin/sh
# Called by Maven (maven-antrun-plugin, phase generate-sources).
#  1. unpacks every AAR that Maven resolved into target/aar/NN-name/,
#  2. copies the content of each compile AAR's classes.jar into target/classes (so it is on the
#     compile and test class paths) and each test AAR's into target/test-classes,
#  3. runs aapt once: R.java for the app package and, via --extra-packages, for the package of every
#     AAR that has resources (their classes read their own R at run time), and the compiled
#     resource package target/resources.ap_ that Robolectric loads.
# Usage: android-aars.sh TARGET_DIR COMPILE_AARS TEST_AARS   (AAR lists ':'-separated), run from the project directory
# Environment: AAPT (default aapt), FRAMEWORK_RES (default: Debian's android-framework-res),
#   EXTRA_PACKAGES (':'-separated packages of this project that import their own R)
set -eu
target=$1 aars=$2 test_aars=$3
aapt=${AAPT:-aapt}
framework_res=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$target/generated-sources/r

rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$gen"

set --          # collects the "-S <library res>" arguments for aapt
packages=${EXTRA_PACKAGES:-}
n=0
IFS='
'
for aar in $(printf '%s\n' "$aars" | tr ':' '\n' | sort); do
  [ -n "$aar" ] || continue
  n=$((n + 1))
  dir=$target/aar/$(printf '%02d' "$n")-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    set -- "$@" -S "$dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages=$packages${packages:+:}$pkg
  fi
done
for aar in $(printf '%s\n' "$test_aars" | tr ':' '\n'); do
  [ -n "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$target/aar/test-classes.jar"
  unzip -qo "$target/aar/test-classes.jar" -d "$target/test-classes"
done
unset IFS
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi
set -x
"$aapt" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$framework_res" \
  -S src/main/res "$@" \
  --extra-packages "$packages" \
  -J "$gen" \
  -F "$target/resources.ap_"
