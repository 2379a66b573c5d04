#!/bin/sh
# Usage: pack-resources.sh <android-all jar> <androidx.test:monitor aar>
set -e
mkdir -p target/npm target/res/drawable target/res/raw
unzip -oq "$2" classes.jar -d target/monitor
awk '/ class /{t=$5} / int /{n=$4; if (t == "style") gsub("_", ".", n); sub(";", "", $6); print "com.obnoto.mangaharb3.dev_preview:" t "/" n " = " $6}' \
  src/main/java/com/obnoto/mangaharb3/dev_preview/R.java > target/ids.txt
cd target/npm
for p in @expo/vector-icons@14.1.0 expo-router@4.0.22 @react-navigation/elements@2.9.47; do
  mkdir -p "node_modules/${p%@*}"
  tar xzf "$(npm pack -q "$p")" -C "node_modules/${p%@*}" --strip-components=1
done
find node_modules -name '*.png' -o -name '*.ttf' | while read -r f; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  t=raw; [ "${f##*.}" = png ] && t=drawable
  if grep -q "$t/$n = " ../ids.txt; then cp "$f" "../res/$t/$n.${f##*.}"; fi
done
cd ../..
aapt2 compile --dir src/main/res -o target/main-res.zip
aapt2 compile --dir target/res -o target/npm-res.zip
aapt2 link -o target/resources.ap_ -I "$1" --manifest src/main/AndroidManifest.xml --stable-ids target/ids.txt target/main-res.zip target/npm-res.zip
