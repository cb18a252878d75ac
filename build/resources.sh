#!/bin/bash
# Unpacks the AAR libraries that Maven copied (their classes go on the class path) and runs
# Debian's aapt once over the app's and the libraries' resources: R.java for every package and
# the resource apk that Robolectric reads. Called by the pom with the build folder.
set -e
BUILD=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
AARS=$BUILD/aars
GEN=$BUILD/generated-sources/r
mkdir -p "$GEN" "$BUILD/classes" "$BUILD/test-classes"
res=()
pkgs=()
for kind in main test; do
    dest=$BUILD/classes
    [ "$kind" = test ] && dest=$BUILD/test-classes
    for aar in "$AARS/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
            done
        fi
        [ "$kind" = test ] && continue
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && pkgs+=("$pkg")
        case $(basename "$dir") in
            androidx.core.core-1*|androidx.coordinatorlayout.*) ;;  # aapt1 rejects their attrs next to support 28's
            *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
        esac
    done
done
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$ROOT/src/main/res" "${res[@]}" "${assets[@]}" \
    -J "$GEN" -F "$BUILD/resources.ap_" \
    --custom-package com.pellefen.hotel --extra-packages "$extra"
# the app keeps its own Manifest.java
rm -f "$GEN/com/pellefen/hotel/Manifest.java"
