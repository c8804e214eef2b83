#!/usr/bin/env bash
# Unzips the AndroidX classes into target/classes and compiles the resources with aapt into R and an apk for Robolectric.
set -e
out=target
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
# Libraries built on the old support library are rewritten to AndroidX once.
jet=$(ls $out/aar/core-0.9.6.0.aar $out/aar/ratingdialog-*.aar 2>/dev/null || true)
if [ -n "$jet" ] && [ ! -f $out/jetified ]; then
  mvn -B -q -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/$out/jetifier.cp >/dev/null
  for a in $jet; do java -cp "$(cat $out/jetifier.cp)" build/jetifier/Jetify.java "$a" "$a.new" 2>/dev/null && mv "$a.new" "$a"; done
  touch $out/jetified
fi
for a in $out/aar/*.aar; do d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" classes.jar "res/*" AndroidManifest.xml -d "$d" 2>/dev/null || true; [ -d "$d/res" ] && find "$d/res" -name "*.xml" -path "*values*" -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g; s/<id name="([^"]*)"\/>/<item type="id" name="\1"\/>/g' {} +; [ -d "$d/res" ] && find "$d/res" -name "*.xml" -path "*layout*" -exec sed -i 's#"@id/#"@+id/#g' {} +; rm -f "$d"/res/layout*/md_*progress*.xml; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out/classes;  done
for a in $out/aar-test/*.aar; do if [ ! -f "$out/aar/${a##*/}" ]; then unzip -p "$a" classes.jar > $out/t.jar && unzip -qo $out/t.jar -d $out/test-classes; fi; done
res=(); pk=()
for d in $out/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -F $out/resources.ap_
# aapt stores no folder entries; Robolectric lists an asset folder's subfolders only from them.
(cd src/main && find assets -type d | sed 's#$#/#' | zip -q ../../$out/resources.ap_ -@)
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evrelix.telreno
P
