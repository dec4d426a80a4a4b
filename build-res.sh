#!/bin/sh
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path (test-only ones in test-classes), and compiles the app's resources with
# each library's res/ as an overlay into R sources and the resource package Robolectric loads.
set -e
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aars/all/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar-x/$n
    unzip -q -o "$a" -d "$d"
    if [ -f "$T/aars/main/$n.aar" ]; then
        out=$T/classes
        [ -d "$d/res" ] && RES="$RES -S $d/res"
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    else
        out=$T/test-classes
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
aapt package -f -m --auto-add-overlay --no-crunch \
    -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=com.dalvivik.giovanni.diario
PROPS
