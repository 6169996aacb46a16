#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries that dependency:copy-dependencies
# put in target/aars, puts their classes on the class path and links the app's resources with theirs
# through Debian's aapt, which writes R.java for the app and for every library package.
#   $1 target directory, $2 framework-res.apk
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
out=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes" "$target/android"

unpack() { # $1 aar, $2 class output
  local dir=$out/$(basename "$1" .aar)
  rm -rf "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
  rm -f "$2/module-info.class"
  # aapt1 reads only <item type="id" .../>, the older spelling of aapt2's <id name="x"/>.
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
}

res_args=()
packages=app.files
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$out/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
for aar in "$target"/test-aars/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$target/test-classes"; fi
done

# androidx.core uses android:lStar (API 31), which the older framework-res lacks: a tiny package
# named android declares it under its real id, passed to the main link as a second -I.
ext=$target/android/lstar
mkdir -p "$ext/res/values"
cat > "$ext/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$ext/res/values/attrs.xml" <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$ext/AndroidManifest.xml" -S "$ext/res" -F "$target/android/lstar.apk"

# aapt warns once per lookup of the added attribute; those lines are dropped.
{ aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -I "$target/android/lstar.apk" \
  -J "$gen" --custom-package com.dravolor.app --extra-packages "$packages" \
  -F "$target/android/resources.ap_" 2>&1 1>&3 | { grep -v '^ResourceType W' || true; } >&2; } 3>&1
