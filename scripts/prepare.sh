#!/usr/bin/env bash
# Installs what the build needs before Maven runs: Debian's aapt and framework resources, the
# Android archives (AARs) packed into lib/android-aars.jar, and the resources compiled by aapt
# (R.java under build/generated/r, the resource APK for Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

if [ ! -f lib/android-aars.jar ] || [ scripts/aar-pom.xml -nt lib/android-aars.jar ]; then
    work=$(mktemp -d)
    mvn -q -B -f scripts/aar-pom.xml dependency:copy-dependencies -DoutputDirectory="$work/deps"
    mkdir -p "$work/classes" lib/aar-res
    for f in "$work"/deps/*; do
        case "$f" in
            *.aar)
                name=$(basename "$f" .aar)
                mkdir -p "$work/aar/$name"
                unzip -q -o "$f" -d "$work/aar/$name"
                [ -f "$work/aar/$name/classes.jar" ] && unzip -q -o "$work/aar/$name/classes.jar" -d "$work/classes"
                case "$name" in
                    immersionbar-*) rm -rf lib/aar-res/immersionbar && cp -r "$work/aar/$name/res" lib/aar-res/immersionbar ;;
                esac
                ;;
            */kotlin-stdlib-*.jar|*/annotations-13.0.jar) ;;  # the main pom has its own Kotlin
            *.jar) unzip -q -o "$f" -d "$work/classes" ;;
        esac
    done
    rm -rf "$work/classes/META-INF"
    jar cf lib/android-aars.jar -C "$work/classes" .
    rm -rf "$work"
fi

gen=build/generated/r
mkdir -p "$gen"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res -S lib/aar-res/immersionbar \
    --auto-add-overlay --extra-packages com.gyf.immersionbar "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F build/resources.ap_
