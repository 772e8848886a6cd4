#!/bin/sh
# Build step (run by Maven at generate-sources): unpacks the support library's AARs, puts their
# classes into target/classes and has aapt make R for this app and for each AAR that has resources.
set -e
cd target
rm -rf aar-x && mkdir -p aar-x classes generated-sources/r
res="" packages=""
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "../../$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd classes && jar xf "../$dir/classes.jar" && rm -rf META-INF)
  fi
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res="$res -S target/$dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="${packages:+$packages:}$pkg"
  fi
done
cd ..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
