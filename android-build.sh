#!/usr/bin/env bash
# Build step that Maven runs before compiling (antrun, generate-sources): unpacks the AARs onto the
# class path, makes R and the binary resources with Debian's aapt, and stages src/main/java less the
# files listed in build-excludes.txt.
set -euo pipefail
target=$1 framework_res=$2
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  mkdir -p "$out"
  for f in "$target"/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$target/aar/$scope/$(basename "$f" .aar)
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qn "$j" -d "$out"; fi
    done
  done
done

res=(-S src/main/res) pkgs=()
for d in "$target"/aar/main/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --custom-package com.drasavio -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -I "$framework_res" -F "$target/resources.ap_"

rm -rf "$target/src-main" && cp -r src/main/java "$target/src-main"
sed '/^#/d; /^$/d' build-excludes.txt | while read -r f; do rm "$target/src-main/$f"; done
