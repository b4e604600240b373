#!/bin/sh
# Build step run by pom.xml before compiling: Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aars is unpacked and its classes.jar goes into target/classes; then
# Debian's aapt compiles src/main/res (with each AAR's res/) into R.java and a resource APK for Robolectric.
set -e
t=target
mkdir -p $t/aars/x $t/classes $t/generated-sources/r
s=''; p=''
for a in $t/aars/*.aar; do
    d=$t/aars/x/$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "../../$(basename "$a")")
    [ -f "$d/classes.jar" ] && (cd $t/classes && jar xf "../aars/x/$(basename "$d")/classes.jar")
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        s="$s -S $d/res"
        p="$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $s \
    --extra-packages "${p#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
