#!/bin/sh
# Unpacks the AARs that Maven copied to $1/aar (default target): their classes go to $1/classes, and
# their resources are linked with src/main/res into $1/resources.ap_, with R.java for the app and each AAR.
set -e
t=${1:-target}
res="-S src/main/res"; pkgs=""
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ]; then
    # aapt reads ids declared as <item type="id">, not the shorter <id> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "com.calldorado.android${pkgs}" -F "$t/resources.ap_"
