#!/usr/bin/env bash
# Makes R from the app's resources with aapt and unpacks the classes of each aar library
# (javac cannot read an aar): main ones into target/classes, test-only ones into
# target/test-classes.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes $T/aar/jars $T/aar/res/values
# The ids the main aar libraries look up in their own R (e.g. the view-tree owner tags that
# androidx's activities set) are declared as app resources, with an R for each such library.
AAR_PACKAGES=""
for aar in $T/aar/main/*.aar; do
  if unzip -p "$aar" R.txt 2>/dev/null | grep -q '^int id '; then
    AAR_PACKAGES="$AAR_PACKAGES:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
  fi
done
for aar in $T/aar/main/*.aar; do unzip -p "$aar" R.txt 2>/dev/null || true; done \
  | awk '$1 == "int" && $2 == "id" {print $3}' | sort -u \
  | awk 'BEGIN {print "<resources>"} {print "    <item name=\"" $1 "\" type=\"id\" />"} END {print "</resources>"}' \
  > $T/aar/res/values/aar_ids.xml
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ \
  --auto-add-overlay --extra-packages org.cocos2dx.lib:com.cmcm.cmgame:com.obraren.sceneadsdk$AAR_PACKAGES
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && dest=$T/classes
  if [ ! -f "$T/aar/jars/$name.done" ]; then
    unzip -q -o -p "$aar" classes.jar > "$T/aar/jars/$name.jar" 2>/dev/null || true
    [ -s "$T/aar/jars/$name.jar" ] && unzip -q -o "$T/aar/jars/$name.jar" -d "$dest" -x 'META-INF/*'
    touch "$T/aar/jars/$name.done"
  fi
done
