#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes), compiles
# the app's resources with them through aapt into target/resources.ap_, and writes R.java for the
# app's R package and for each AAR's package.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/r-tmp"
mkdir -p "$t/aar-x" "$t/generated-sources/r" "$t/classes" "$t/r-tmp"
res=()
packages=(com.rgvip.ibo4k)
for aar in "$t"/aar/*.aar; do
    dir="$t/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$t/classes"; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -J "$t/r-tmp" -F "$t/resources.ap_"
r=$(find "$t/r-tmp" -name R.java | head -1)
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
    mkdir -p "$t/generated-sources/r/${p//.//}"
    sed "s/^package .*;/package $p;/" "$r" > "$t/generated-sources/r/${p//.//}/R.java"
done
