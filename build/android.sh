#!/bin/sh
# Android build steps that Maven has no plugin for: unpacks the support AARs, makes the raw zips
# from stubs/raw, runs Debian's aapt (R classes and the resources apk Robolectric reads) and builds
# the native ixrevel_utils library. Called by maven-antrun-plugin at generate-sources.
set -e
base="$1"; target="$2"
aars="$target/aar"; mkdir -p "$aars/x" "$target/classes" "$target/aar-test-classes"

# compile AARs: classes into target/classes, res/ as aapt overlays, packages for --extra-packages
res_args=""; packages="com.ixrevel.kr.android"
for aar in "$aars"/compile/*.aar; do
  name=$(basename "$aar" .aar); dir="$aars/x/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res_args="$res_args -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
# test-only AARs (androidx.test monitor, brought by Robolectric): classes for the test class path
for aar in "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$aars/compile/$name.aar" ] && continue
  dir="$aars/x/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/aar-test-classes" -x 'META-INF/*'
done

# raw zips made from the text sources under stubs/raw/<name>/
sh "$base/stubs/make-raw.sh" "$base/stubs/raw" "$target/generated-res/raw"

mkdir -p "$target/generated-sources/aapt"
assets=""; [ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" -S "$target/generated-res" $res_args $assets \
  -J "$target/generated-sources/aapt" \
  --custom-package com.ixrevel.kr.demo --extra-packages "$packages" \
  -F "$target/resources.ap_"

# native library, loaded through java.library.path
if [ -d "$base/src/main/c" ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p "$target/native"
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -I/usr/include/minizip \
    "$base"/src/main/c/*.c -lminizip -o "$target/native/libixrevel_utils.so"
fi
