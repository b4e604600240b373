#!/bin/sh
# Build step run by pom.xml before compiling: Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aars is unpacked and its classes.jar goes into target/classes; then
# Debian's aapt compiles src/main/res (with each AAR's res/) into R.java and a resource APK for Robolectric.
set -e
out=target
mkdir -p $out/aars/x $out/classes $out/generated-sources/r
res_args=''; packages=''
for aar in $out/aars/*.aar; do
    dir=$out/aars/x/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf "../../$(basename "$aar")")
    [ -f "$dir/classes.jar" ] && (cd $out/classes && jar xf "../aars/x/$(basename "$dir")/classes.jar")
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        res_args="$res_args -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
rm -rf $out/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_args \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/resources.ap_
